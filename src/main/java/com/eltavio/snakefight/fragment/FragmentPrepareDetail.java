/*
 * Runs a two-step setup screen: a tabbed pager whose first page picks the game mode and whose
 * second page takes player names. Swiping is blocked and the second tab is disabled, so going
 * forward depends on a button on the first page. That button stores the player count and level
 * flag, then moves the pager to page 1. The page-change listener copies that choice into the name
 * page and shows or hides the second name field. The name page checks the names, saves them to
 * shared preferences, and opens either level selection or the game with a Bundle of the choices.
 */
package com.eltavio.snakefight.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.eltavio.snakefight.R;
import com.eltavio.snakefight.util.Constants;
import com.eltavio.snakefight.util.SharedPreferenceUtils;

import java.util.ArrayList;

/**
 * Hosts the pager, and its child fragment manager owns both pages; the adapter's page list must be
 * filled before the adapter is attached.
 */
public class FragmentPrepareDetail extends Fragment {

    public static final String TAG = "FragmentPrepareDetail";
    ViewPager viewPager;
    /**
     * Tab titles indexed by page position; getPageTitle reads them directly.
     */
    String[] Title = {"Select Game", "Enter Detail"};
    /**
     * Kept as a field so the page-change listener can reach the two page instances through its
     * pages list.
     */
    ChooseGamePlayerDetailAdapter objChooseGamePlayerDetailAdapter;

    /**
     * The arguments Bundle is empty; nothing in this file reads it.
     */
    public static FragmentPrepareDetail newInstance() {
        FragmentPrepareDetail fragment = new FragmentPrepareDetail();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A rebuilt screen starts again at Select Game: the pages that the system restored, and
        // with them the choice, are dropped (the pager keeps no state either).
        if (savedInstanceState != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment page : getChildFragmentManager().getFragments()) {
                transaction.remove(page);
            }
            // commitNow applies the removal at once, so the old pages are gone before
            // onViewCreated builds a new adapter with new pages.
            transaction.commitNow();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_choose_game_player_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.view_pager);
        viewPager.setSaveEnabled(false);
        // Linked before the adapter exists; the tabs are built from the adapter's titles once
        // setAdapter runs below.
        tabLayout.setupWithViewPager(viewPager);
        objChooseGamePlayerDetailAdapter = new ChooseGamePlayerDetailAdapter(
                getChildFragmentManager());
        // Must run before setAdapter, because getItem reads from the pages list.
        objChooseGamePlayerDetailAdapter.setObjects(viewPager);
        viewPager.setAdapter(objChooseGamePlayerDetailAdapter);

        // Disable second tab if any first tab not clicked till now.
        View viewTab = tabLayout.getTouchables().get(1);
        viewTab.setEnabled(false);

        // Disable swipe detection callback.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // update allowed player number
                if (i == 1) {
                    // These casts rely on setObjects having put ChooseGame at index 0 and
                    // EnterPlayerDetail at index 1.
                    ChooseGame objChooseGame = (ChooseGame) objChooseGamePlayerDetailAdapter.pages.get(0);
                    EnterPlayerDetail objEnterPlayerDetail = (EnterPlayerDetail) objChooseGamePlayerDetailAdapter.pages.get(1);
                    // The views used below are assigned in EnterPlayerDetail.onViewCreated, so
                    // page 1 must already have its view; ViewPager keeps the neighbouring page
                    // built, which is page 1 here.
                    objEnterPlayerDetail.setDetail(objChooseGame.playercount, objChooseGame.isLevel);
                    if (objChooseGame.playercount == 1) {
                        // single player
                        objEnterPlayerDetail.tvTitile.setText(getResources().getString(R.string.single_player));
                        objEnterPlayerDetail.edPlayer2.setVisibility(View.GONE);
                        objEnterPlayerDetail.tvVS.setVisibility(View.GONE);
                        // Overwrites the single-player title set just above when a level game was
                        // chosen.
                        if (objChooseGame.isLevel) {
                            objEnterPlayerDetail.tvTitile.setText(getResources().getString(R.string.playlevel));
                        }
                    } else {
                        // multiplayer
                        objEnterPlayerDetail.tvTitile.setText(getResources().getString(R.string.multiplayer));
                        objEnterPlayerDetail.edPlayer2.setVisibility(View.VISIBLE);
                        objEnterPlayerDetail.tvVS.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });// onPageChangeListener
    }

    /**
     * Serves stored page instances instead of creating new ones, and also builds those pages
     * through PassDetail.
     */
    public class ChooseGamePlayerDetailAdapter extends FragmentStatePagerAdapter implements ChooseGame.PassDetail {

        /**
         * Position in the pager equals index in this list.
         */
        ArrayList<Fragment> pages = new ArrayList<Fragment>();

        public ChooseGamePlayerDetailAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // Returns the same instance on each call for a position; an empty list, before
            // setObjects, throws for any position.
            return pages.get(pos);
        }

        @Override
        public int getCount() {
            // Must match the size of pages and the length of Title, or getItem and getPageTitle go
            // out of range.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int pos) {
            return Title[pos];
        }

        @Override
        public void setObjects(ViewPager pager) {
            pages.add(new ChooseGame(pager));
            pages.add(new EnterPlayerDetail());
        }
    }

    /**
     * This fragment will ask for player number.
     */
    public static class ChooseGame extends Fragment implements View.OnClickListener {
        public static final String TAG = "Select Game";
        /**
         * Set by the one-argument constructor that setObjects uses; onClick needs it to be
         * non-null.
         */
        public ViewPager pager;
        /**
         * Stays 0 until one of the buttons is pressed.
         */
        public int playercount;
        public boolean isLevel;

        public ChooseGame() {
        }

        public ChooseGame(ViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void onClick(View view) {
            // Each case sets both fields before setCurrentItem, because moving to page 1 fires
            // onPageSelected, which reads them straight away.
            switch (view.getId()) {
                case R.id.single_player:
                    // Set player count
                    playercount = 1;
                    isLevel = false;
                    // Change the page to EnterPlayerDetails
                    pager.setCurrentItem(1);
                    break;
                case R.id.multiplePlayer:
                    playercount = 2;
                    isLevel = false;
                    pager.setCurrentItem(1);
                    break;
                case R.id.playLevel:
                    playercount = 1;
                    isLevel = true;
                    pager.setCurrentItem(1);
                    break;
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_choose_game, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            Button single_player, multiplePlayer, playLevel;
            single_player = view.findViewById(R.id.single_player);
            multiplePlayer = view.findViewById(R.id.multiplePlayer);
            playLevel = view.findViewById(R.id.playLevel);

            single_player.setOnClickListener(this);
            multiplePlayer.setOnClickListener(this);
            playLevel.setOnClickListener(this);
        }

        /**
         * Implemented by the adapter, so it can be asked to build its pages for a given pager.
         */
        interface PassDetail {
            void setObjects(ViewPager pager);
        }
    }

    /**
     * Collects player names, then opens the next screen. Its mode fields arrive through setDetail,
     * and its views are adjusted by the parent's page listener.
     */
    public static class EnterPlayerDetail extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {
        public static final String TAG = "EnterPlayerDetail";
        public static final String DETAIL = "Enter Detail";
        /**
         * A value of 1 needs only the first name; any other value needs both.
         */
        public int playercount;
        public boolean isLevel;
        public TextView tvVS;
        public TextView tvTitile;
        public EditText edPlayer1;
        public EditText edPlayer2;

        public void setDetail(int playercount, boolean isLevel) {
            this.playercount = playercount;
            this.isLevel = isLevel;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_enter_player_detail, container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // read the previous store result
            // The same keys are written by proceedToNavigate, so the last names entered come back
            // here. "Player 1" and "Player 2" are used when nothing is stored yet.
            String player1 = SharedPreferenceUtils.getInstance(getActivity()).getStringValue(Constants.KEY_PLAYER_NAME, "Player 1");
            String player2 = SharedPreferenceUtils.getInstance(getActivity()).getStringValue(Constants.KEY_PLAYER_NAME2, "Player 2");
            // These view fields are also used by the parent's onPageSelected to set the title and
            // visibility.
            tvTitile = view.findViewById(R.id.tvTitile);
            edPlayer1 = view.findViewById(R.id.choose_player1);
            edPlayer2 = view.findViewById(R.id.choose_player2);
            edPlayer1.setText(player1);
            edPlayer2.setText(player2);
            edPlayer1.setOnEditorActionListener(this);
            edPlayer2.setOnEditorActionListener(this);
            tvVS = view.findViewById(R.id.tvVS);
            Button btnDone = view.findViewById(R.id.btnDone);
            btnDone.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnDone:
                    proceedToNavigate();
                    break;
            }
        }

        private void proceedToNavigate() {
            String player1 = edPlayer1.getText().toString();
            String player2 = edPlayer2.getText().toString();
            Bundle data = new Bundle();

            // The count travels as a String, while the level flag travels as a boolean.
            data.putString(Constants.KEY_PLAYER_COUNT, "" + playercount);
            data.putString(Constants.KEY_PLAYER_NAME, "" + player1);
            data.putString(Constants.KEY_PLAYER_NAME2, "" + player2);
            data.putBoolean(Constants.KEY_LEVEL, isLevel);

            boolean isBlankPlayer = false;
            // Single player checks only player1; any other count checks both. For example, with
            // count 2 and player2 "  ", trim gives length 0, so the toast shows and nothing opens.
            if (playercount == 1) {
                if (player1.trim().length() <= 0) {
                    isBlankPlayer = true;
                }
            } else {

                if (player1.trim().length() <= 0 || player2.trim().length() <= 0) {
                    isBlankPlayer = true;
                }
            }

            if (!isBlankPlayer) {
                // Save the last inputs for future.
                SharedPreferenceUtils.getInstance(getActivity()).setValue(Constants.KEY_PLAYER_NAME, player1);
                SharedPreferenceUtils.getInstance(getActivity()).setValue(Constants.KEY_PLAYER_NAME2, player2);

                // The level flag alone picks the destination; both receive the same Bundle.
                if (isLevel) {
                    SelectLevelFragment fragment = new SelectLevelFragment();
                    fragment.setArguments(data);
                    navigateToFragment(fragment, SelectLevelFragment.TAG);
                } else {
                    GameFragment fragment = new GameFragment();
                    fragment.setArguments(data);
                    navigateToFragment(fragment, GameFragment.TAG);
                }
            } else {
                Toast.makeText(getActivity(), "Please enter both player name", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Uses the activity's fragment manager, not the child one, and adds rather than replaces,
         * so this screen stays underneath. The back-stack entry named by Tag lets Back return
         * here.
         */
        public void navigateToFragment(Fragment fragment, String Tag) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fragmentHolder, fragment, Tag);
            transaction.addToBackStack(Tag);
            transaction.commit();
        }

        @Override
        public boolean onEditorAction(TextView textView, int mode, KeyEvent keyEvent) {

            switch (textView.getId()) {
                case R.id.choose_player1:
                    // Reacts to a hardware Enter key or the keyboard's Done action; single player
                    // submits, while two players moves focus to the second field.
                    if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                            || mode == EditorInfo.IME_ACTION_DONE) {
                        if (playercount == 1) {
                            proceedToNavigate();
                        } else {
                            edPlayer2.requestFocus();
                        }
                    }
                    break;
                case R.id.choose_player2:
                    // Any editor action on the second field submits, whatever the mode or key.
                    proceedToNavigate();
                    break;
            }
            // Returning false leaves the action to the default handling as well.
            return false;
        }
    }
}
