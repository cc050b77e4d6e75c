/*
 * Robolectric tests of the screen reached from Home's start button, where the player picks a game
 * type and then enters names. The game type decides the title and whether the second name field is
 * shown. The name fields are validated before GameFragment opens, and the entered names are
 * remembered for the next visit. The tests also cover the page order after the activity is
 * rebuilt, and keyboard Done handling.
 */
package com.eltavio.snakefight.fragment;

import static com.eltavio.snakefight.TestApp.enterNames;
import static com.eltavio.snakefight.TestApp.game;
import static com.eltavio.snakefight.TestApp.idle;
import static com.eltavio.snakefight.TestApp.launchHome;
import static com.eltavio.snakefight.TestApp.openHome;
import static com.eltavio.snakefight.TestApp.text;
import static com.eltavio.snakefight.TestApp.topFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.eltavio.snakefight.R;
import com.eltavio.snakefight.activity.SplashScreenActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentPrepareDetailTest {

    /**
     * Returns a View visibility constant so it can be compared directly with View.GONE or
     * View.VISIBLE.
     */
    private static int visibility(SplashScreenActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void eachChoiceOpensEnterDetailWithItsTitleAndFields() {
        SplashScreenActivity activity = openHome();
        activity.findViewById(R.id.game_menu_button_start).performClick();
        idle(0);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals("Select Game", tabs.getTabAt(0).getText());
        assertEquals("Enter Detail", tabs.getTabAt(1).getText());
        // The details tab is disabled, so only a game choice can move the pager to page 1.
        assertFalse(tabs.getTabAt(1).view.isEnabled());

        // Parallel arrays: entry i of titles and second belongs to choices[i]. Only Multiplayer
        // shows the second name field and the "VS" label.
        int[] choices = {R.id.single_player, R.id.multiplePlayer, R.id.playLevel};
        String[] titles = {"Single player", "Multiplayer", "Play level"};
        int[] second = {View.GONE, View.VISIBLE, View.GONE};
        for (int i = 0; i < choices.length; i++) {
            // Each choice is clicked from the selection page, so every pass starts there.
            pager.setCurrentItem(0);
            activity.findViewById(choices[i]).performClick();
            assertEquals(1, pager.getCurrentItem());
            assertEquals(titles[i], text(activity, R.id.tvTitile));
            assertEquals(second[i], visibility(activity, R.id.choose_player2));
            assertEquals(second[i], visibility(activity, R.id.tvVS));
            assertEquals("Player 1", text(activity, R.id.choose_player1));
            // The second field keeps its default text even while it is hidden.
            assertEquals("Player 2", text(activity, R.id.choose_player2));
        }
    }

    @Test
    public void aRebuiltActivityStartsTheChoiceAgain() {
        ActivityController<SplashScreenActivity> controller = launchHome();
        // A whitespace-only name leaves the screen on the details page before the rebuild.
        enterNames(controller.get(), R.id.single_player, " ");
        controller.recreate();
        SplashScreenActivity activity = controller.get();
        // After recreate the pager is back on the selection page rather than the details page it
        // was on.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        activity.findViewById(R.id.multiplePlayer).performClick();
        assertEquals("Multiplayer", text(activity, R.id.tvTitile));
        assertEquals(View.VISIBLE, visibility(activity, R.id.choose_player2));
        // Running five seconds of delayed work must still leave FragmentPrepareDetail on top.
        idle(5000);
        assertEquals("FragmentPrepareDetail", topFragment(activity));
    }

    @Test
    public void doneWithBothNamesStartsTheGameAndRemembersThem() {
        SplashScreenActivity activity = openHome();
        // A second name of only spaces counts as missing, so the toast appears and no game starts.
        enterNames(activity, R.id.multiplePlayer, "Ann", "  ");
        assertEquals("Please enter both player name", ShadowToast.getTextOfLatestToast());
        assertEquals("FragmentPrepareDetail", topFragment(activity));

        ((EditText) activity.findViewById(R.id.choose_player2)).setText("Bob");
        activity.findViewById(R.id.btnDone).performClick();
        idle(0);
        assertEquals("GameFragment", topFragment(activity));
        // The name typed after the rejection is the one handed to the game.
        assertEquals("Bob", game(activity).playerName2);

        // Back and then Exit leave the game for Home. Reopening the start screen shows both stored
        // names prefilled.
        activity.onBackPressed();
        activity.findViewById(R.id.btnExit).performClick();
        idle(0);
        activity.findViewById(R.id.game_menu_button_start).performClick();
        idle(0);
        assertEquals("Ann", text(activity, R.id.choose_player1));
        assertEquals("Bob", text(activity, R.id.choose_player2));
    }

    @Test
    public void keyboardDoneChecksOnlyTheNamesThatThePlayerCountNeeds() {
        SplashScreenActivity activity = openHome();
        enterNames(activity, R.id.single_player, " ");
        assertEquals("Please enter both player name", ShadowToast.getTextOfLatestToast());
        EditText player1 = activity.findViewById(R.id.choose_player1);
        ((EditText) activity.findViewById(R.id.choose_player2)).setText("");
        player1.setText("Ann");
        player1.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(0);
        assertEquals("GameFragment", topFragment(activity));

        activity = openHome();
        enterNames(activity, R.id.multiplePlayer, "Ann", "");
        player1 = activity.findViewById(R.id.choose_player1);
        // In Multiplayer, Done on the first field moves focus to the second field instead of
        // starting the game.
        player1.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(activity.findViewById(R.id.choose_player2).isFocused());
        ((EditText) activity.findViewById(R.id.choose_player2)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(0);
        assertEquals("FragmentPrepareDetail", topFragment(activity));
    }
}
