/*
 * Robolectric tests of the level picker reached through the Play level choice. It lists 50 levels,
 * opens only those up to the stored player level, never opens a level above 10, and shows a toast
 * for a locked level. The opens helper returns to the picker after each successful open, so calls
 * can be chained within one test.
 */
package com.eltavio.snakefight.fragment;

import static com.eltavio.snakefight.TestApp.enterNames;
import static com.eltavio.snakefight.TestApp.game;
import static com.eltavio.snakefight.TestApp.idle;
import static com.eltavio.snakefight.TestApp.openHome;
import static com.eltavio.snakefight.TestApp.topFragment;
import static org.junit.Assert.assertEquals;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.eltavio.snakefight.R;
import com.eltavio.snakefight.activity.SplashScreenActivity;
import com.eltavio.snakefight.util.SharedPreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectLevelFragmentTest {

    /**
     * Asserts SelectLevelFragment is on top, so a wrong navigation fails here rather than in a
     * later lookup.
     */
    private static SplashScreenActivity openLevels() {
        SplashScreenActivity activity = openHome();
        enterNames(activity, R.id.playLevel, "Ann");
        assertEquals("SelectLevelFragment", topFragment(activity));
        return activity;
    }

    private static Button level(SplashScreenActivity activity, int level) {
        RecyclerView levels = activity.findViewById(R.id.rvSelectLevel);
        // Adapter positions are zero-based, so level 50 is position 49. Scrolling and idling make
        // its view holder bound, because findViewHolderForAdapterPosition finds only laid-out
        // items.
        levels.scrollToPosition(level - 1);
        idle(0);
        return levels.findViewHolderForAdapterPosition(level - 1).itemView.findViewById(R.id.btnLevel);
    }

    /**
     * Whether tapping the level starts its game; a locked one toasts instead.
     */
    private static boolean opens(SplashScreenActivity activity, int level) {
        // Clearing old toasts keeps an earlier "locked" message from satisfying the check for this
        // tap.
        ShadowToast.reset();
        level(activity, level).performClick();
        idle(0);
        if ("GameFragment".equals(topFragment(activity))) {
            // The game's level position equals the tapped level number, so tapping level 3 starts
            // level 3.
            assertEquals(level, game(activity).objGameStatus.getLevelPosition());
            // Leaves the game and enters the picker again, so the next call starts from the
            // picker.
            activity.onBackPressed();
            activity.findViewById(R.id.btnExit).performClick();
            idle(0);
            enterNames(activity, R.id.playLevel, "Ann");
            return true;
        }
        assertEquals("Level Is Locked !!", ShadowToast.getTextOfLatestToast());
        return false;
    }

    @Test
    public void fiftyLevelsOfWhichOnlyTheFirstIsOpenAtFirst() {
        SplashScreenActivity activity = openLevels();
        assertEquals(50, ((RecyclerView) activity.findViewById(R.id.rvSelectLevel)).getAdapter().getItemCount());
        assertEquals("Level 1", level(activity, 1).getText().toString());
        assertEquals("Level 50", level(activity, 50).getText().toString());
        assertEquals(false, opens(activity, 2));
        assertEquals(true, opens(activity, 1));
        activity.findViewById(R.id.ivSHBack).performClick();
        idle(0);
        assertEquals("FragmentPrepareDetail", topFragment(activity));
    }

    @Test
    public void levelsUpToTheStoredOneOpenButNoneAboveTen() {
        // Written before the activity opens. With a stored level of 3, level 3 opens and level 4
        // is locked.
        SharedPreferenceUtils.getInstance(RuntimeEnvironment.getApplication()).setValue("key_player_level", 3L);
        SplashScreenActivity activity = openLevels();
        assertEquals(true, opens(activity, 3));
        assertEquals(false, opens(activity, 4));

        // A stored level of 12 still opens only up to level 10, and level 11 stays locked.
        SharedPreferenceUtils.getInstance(activity).setValue("key_player_level", 12L);
        activity = openLevels();
        assertEquals(true, opens(activity, 10));
        assertEquals(false, opens(activity, 11));
    }
}
