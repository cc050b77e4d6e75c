/*
 * Gathers shared preference keys and fixed values together with static helpers that read and write
 * them through SharedPreferenceUtils. The helpers save and clear login data, keep the stored high
 * score and level, toggle sound, set up fullscreen, manage one shared progress dialog, show toasts
 * and a no-internet alert, check connectivity and look up the current fragment. Score updates
 * reach the database only when the top fragment is a GameFragment. The sound setting is stored as
 * the button's own label, SOUND_ON or SOUND_OFF, so the saved value and the visible text share one
 * string.
 */
package com.eltavio.snakefight.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.eltavio.snakefight.fragment.GameFragment;
import com.eltavio.snakefight.model.User;

import java.util.List;

public class Constants {

    public static final boolean LEVEL = true;
    public static final boolean NOT_LEVEL = false;
    public static final String KEY_SEETING_SOUND = "key_setting_sound";
    /**
     * Only one progress dialog is tracked. showPorgess overwrites this reference, so
     * dismissProgress closes only the most recent dialog.
     */
    private static ProgressDialog pDialog;
    public static final String SOUND_ON = "Sound ON";
    public static final String SOUND_OFF = "Sound OFF";
    public static final String PREFERENCE = "snake_fight_prefrence";
    public static final String KEY_PLAYER_UID = "key_uid";
    public static final String KEY_PLAYER_EMAIL = "key_email";
    public static final String KEY_PLAYER_NAME = "key_display_name";
    public static final String KEY_PLAYER_PHONE_NUBER = "key_phone_number";
    public static final String KEY_PLAYER_IMAGE = "key_player_image";
    public static final String KEY_LOGIN_GUEST = "key_guest";
    public static final String LOGIN = "login";
    public static final int DRAW_SIZE = 52;
    public static final String FACBOOK_IMAGE_TYPE = "?type=large";
    public static final String KEY_PLAYER_NAME2 = "key_player_name2";
    public static final String KEY_PLAYER_HIGH_SCORE = "key_player_high_score";
    public static final String FACBOOK_URL = "https://graph.facebook.com/";
    public static final String NOT_LOGIN_NOT_GUEST = "not_login_not_guest";
    public static final String KEY_PLAYER_LEVEL = "key_player_level";
    public static final String KEY_LEVEL = "key_play_level";

    public static final int PLAYER1 = 1;
    public static final int PLAYER2 = 2;
    public static final String GUEST = "guest";
    public static final String KEY_PLAYER_COUNT = "key_player_count";
    public static final String KEY_LEVEL_POINT = "key_level_point";
    public static final int LEVEL_COUNT = 0;


    public static void updateScore(FragmentActivity fActivity, String displayName, long score, long level) {
        // When nothing is stored, the score defaults to 0 and the level to 1.
        long storeScore = SharedPreferenceUtils.getInstance(fActivity).getLongValue(Constants.KEY_PLAYER_HIGH_SCORE, 0);
        long storeLevel = SharedPreferenceUtils.getInstance(fActivity).getLongValue(Constants.KEY_PLAYER_LEVEL, 1);
        // Either a higher score or a higher level triggers the update, and then both the score and
        // the level passed in are stored locally and sent on.
        if (score > storeScore || level > storeLevel) {
            Fragment objFragment = Constants.getCurrentFragment(fActivity);
            // The database write goes through the GameFragment's helper, so it is skipped when
            // another fragment is on top. The local preferences below are written either way.
            if (objFragment != null && objFragment instanceof GameFragment) {
                GameFragment objGameFragment = (GameFragment) objFragment;
                String uid = SharedPreferenceUtils.getInstance(fActivity).getStringValue(Constants.KEY_PLAYER_UID, "");
                String isGuestLogin = SharedPreferenceUtils.getInstance(fActivity).getStringValue(KEY_LOGIN_GUEST, "");
                // A missing uid or guest flag is passed on as an empty string.
                objGameFragment.objSnakeFightDataBase.updateHighScoreAndLevel(uid, score, level, isGuestLogin);
            }

            SharedPreferenceUtils.getInstance(fActivity).setValue(KEY_PLAYER_NAME, "" + displayName);
            SharedPreferenceUtils.getInstance(fActivity).setValue(KEY_PLAYER_HIGH_SCORE, score);
            SharedPreferenceUtils.getInstance(fActivity).setValue(KEY_PLAYER_LEVEL, level);
        }
    }

    public static boolean checkIsLogin(Activity objActivity) {
        String isGuestLogin = SharedPreferenceUtils.getInstance(objActivity).getStringValue(KEY_LOGIN_GUEST, "");
        // Returns true only when the guest key holds LOGIN in any letter case. A missing key
        // yields an empty string and therefore false.
        if (isGuestLogin != null && !isGuestLogin.equalsIgnoreCase("") && isGuestLogin.equalsIgnoreCase(LOGIN))
            return true;
        else
            return false;
    }

    public static void settHighScore(Activity objActivity, TextView textView) {
        String displayName = SharedPreferenceUtils.getInstance(objActivity).
                getStringValue(KEY_PLAYER_NAME, "No User");
        long score = SharedPreferenceUtils.getInstance(objActivity).
                getLongValue(KEY_PLAYER_HIGH_SCORE, 0);
        textView.setText(displayName + " your high score is " + score);
    }

    public static boolean getSoundSetting(Activity objActivity) {
        // A missing key counts as sound on, because SOUND_ON is the default.
        if (SharedPreferenceUtils.getInstance(objActivity).getStringValue(KEY_SEETING_SOUND, SOUND_ON).equalsIgnoreCase(SOUND_ON)) {
            return true;
        } else
            return false;
    }

    public static void setSoundText(Activity objActivity, Button textView) {
        if (Constants.getSoundSetting(objActivity)) {
            textView.setText(Constants.SOUND_ON);
        } else {
            textView.setText(Constants.SOUND_OFF);
        }
    }

    public static void UpdateSound(Activity objActivity, Button textView) {
        // Toggles from the button's current label rather than the stored value, writing the new
        // state to both the label and the preferences. Any text other than SOUND_ON turns sound
        // on.
        if (textView.getText().toString().trim().equalsIgnoreCase(Constants.SOUND_ON)) {
            textView.setText(Constants.SOUND_OFF);
            SharedPreferenceUtils.getInstance(objActivity).setValue(KEY_SEETING_SOUND, SOUND_OFF);
        } else {
            textView.setText(Constants.SOUND_ON);
            SharedPreferenceUtils.getInstance(objActivity).setValue(KEY_SEETING_SOUND, SOUND_ON);
        }

    }

    public static void switchFullscreen(Activity objActivity) {
        // requestWindowFeature has to run before the activity's content view is set, so this must
        // be called early in onCreate.
        objActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        objActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    public static void saveLoginData(Activity objActivity, User object) {
        // The empty-string prefix turns a null field into the text "null" instead of storing null.
        SharedPreferenceUtils.getInstance(objActivity).setValue(Constants.KEY_PLAYER_UID, "" + object.getUid());
        SharedPreferenceUtils.getInstance(objActivity).setValue(Constants.KEY_PLAYER_EMAIL, "" + object.getEmail());
        SharedPreferenceUtils.getInstance(objActivity).setValue(Constants.KEY_PLAYER_NAME, "" + object.getDisplayname());
        SharedPreferenceUtils.getInstance(objActivity).setValue(Constants.KEY_PLAYER_PHONE_NUBER, "" + object.getPhonenumber());
        // Builds the profile picture address from the Graph base URL constant, the user's profile
        // image value and the large-size query.
        SharedPreferenceUtils.getInstance(objActivity).setValue(Constants.KEY_PLAYER_IMAGE, Constants.FACBOOK_URL + object.getProfileimage() + Constants.FACBOOK_IMAGE_TYPE);
        SharedPreferenceUtils.getInstance(objActivity).setValue(Constants.KEY_PLAYER_HIGH_SCORE, object.getHighScore());
        // getLevel is unboxed by longValue, so a user without a level makes this throw
        // NullPointerException.
        SharedPreferenceUtils.getInstance(objActivity).setValue(Constants.KEY_PLAYER_LEVEL, object.getLevel().longValue());
    }

    public static void showPorgess(Context activity, String message) {
        pDialog = new ProgressDialog(activity);
        pDialog.setMessage(message);
        // The dialog is not cancelable, so it stays on screen until dismissProgress is called.
        pDialog.setCancelable(false);
        pDialog.show();

    }

    public static void dismissProgress() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }

    }

    public static void showToast(Context activity, String message) {
        try {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Logs the player out locally by deleting the profile, score, level, player count and sound
     * keys. KEY_LEVEL and KEY_LEVEL_POINT are not removed, so they survive a logout.
     */
    public static void removeKeys(Activity objActivity) {
        SharedPreferenceUtils.getInstance(objActivity).removeKey(Constants.KEY_PLAYER_UID);
        SharedPreferenceUtils.getInstance(objActivity).removeKey(Constants.KEY_PLAYER_EMAIL);
        SharedPreferenceUtils.getInstance(objActivity).removeKey(Constants.KEY_PLAYER_NAME);
        SharedPreferenceUtils.getInstance(objActivity).removeKey(Constants.KEY_PLAYER_PHONE_NUBER);
        SharedPreferenceUtils.getInstance(objActivity).removeKey(Constants.KEY_PLAYER_IMAGE);
        SharedPreferenceUtils.getInstance(objActivity).removeKey(Constants.KEY_LOGIN_GUEST);
        SharedPreferenceUtils.getInstance(objActivity).removeKey(Constants.KEY_PLAYER_NAME2);
        SharedPreferenceUtils.getInstance(objActivity).removeKey(Constants.KEY_PLAYER_HIGH_SCORE);
        SharedPreferenceUtils.getInstance(objActivity).removeKey(Constants.KEY_PLAYER_COUNT);
        SharedPreferenceUtils.getInstance(objActivity).removeKey(Constants.KEY_SEETING_SOUND);
        SharedPreferenceUtils.getInstance(objActivity).removeKey(Constants.NOT_LOGIN_NOT_GUEST);
        SharedPreferenceUtils.getInstance(objActivity).removeKey(Constants.KEY_PLAYER_LEVEL);
    }

    public static void showInternetAlert(Activity activity) {
        // Uses the platform Material alert theme. The Ok button only cancels the dialog, and
        // nothing retries the request.
        AlertDialog.Builder alertRestore = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
        alertRestore.setTitle("Internet Connection Required");
        alertRestore.setMessage("Please connect to internet and try again");
        alertRestore.setPositiveButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertRestore.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        alertRestore.show();
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivity = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network, which yields false. A
        // network that exists but is not connected also yields false.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public static Fragment getCurrentFragmentFromBackStack(FragmentActivity fActivity) {

        FragmentManager fm = fActivity.getSupportFragmentManager();
        // Uses the newest back stack entry's name as the fragment tag, so fragments must be added
        // to the back stack with their tag as the entry name. An empty back stack makes the index
        // -1, which throws.
        String tag = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1).getName();
        return fm.findFragmentByTag(tag);
    }

    public static Fragment getCurrentFragment(FragmentActivity fActivity) {
        List<Fragment> fragmentList = fActivity.getSupportFragmentManager().getFragments();
        // Takes the last fragment in the manager's list as the current one, and that list order
        // decides which fragment updateScore sees. An empty list throws IndexOutOfBoundsException.
        return fragmentList.get(fragmentList.size() - 1);
    }
}
