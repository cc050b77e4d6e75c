/*
 * Loads three sounds into one SoundPool when built and plays them on request, each play first
 * checking the sound setting through Constants, so the setting is read again at every play rather
 * than once. Only the winner sound keeps its stream id and a wanted flag, so that it can be
 * stopped later or started by the load listener if it was asked for before it had loaded. After
 * onDestroy the pool is null, and from then on every play and stop does nothing.
 */
package com.eltavio.snakefight.sound;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;

import com.eltavio.snakefight.R;
import com.eltavio.snakefight.util.Constants;

/**
 * SoundPlayer - the game's sounds. Each plays only while the Settings screen says sound is on.
 */
public class SoundPlayer {
    private Activity activity;
    private SoundPool soundPool;
    private int appleSound, hitSound, winnerSound;
    private int winnerStream;
    private boolean winnerWanted;

    public SoundPlayer(Activity activity) {
        this.activity = activity;
        // Up to three streams may play at the same time, on the music stream.
        soundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
        appleSound = soundPool.load(activity, R.raw.apple, 1);
        hitSound = soundPool.load(activity, R.raw.hit, 1);
        winnerSound = soundPool.load(activity, R.raw.winner, 1);
        // A sound asked for before it has loaded plays once it has: the splash screen asks for
        // the winner sound right away.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // A winnerStream of 0 means no stream is playing: play returns 0 when the setting
                // is off or the pool cannot play yet, so once the winner sound has really started,
                // its load finishing later does not start it a second time.
                if (sampleId == winnerSound && winnerWanted && winnerStream == 0) {
                    playWinnerSound();
                }
            }
        });
    }

    private int play(int sound) {
        if (soundPool != null && Constants.getSoundSetting(activity)) {
            return soundPool.play(sound, 1, 1, 1, 0, 1);
        }
        return 0;
    }

    public void playAppleSound() {
        play(appleSound);
    }

    public void playHit() {
        play(hitSound);
    }

    public void playWinnerSound() {
        winnerWanted = true;
        winnerStream = play(winnerSound);
    }

    public void stopWinnerSound() {
        winnerWanted = false;
        if (soundPool != null && winnerStream != 0) {
            soundPool.stop(winnerStream);
            winnerStream = 0;
        }
    }

    public void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
