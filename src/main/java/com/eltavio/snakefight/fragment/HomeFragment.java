/*
 * Shows the home menu and sends the player on to the other screens. onViewCreated reads two
 * dimension resources, looks up the logo and the three buttons, wires the buttons, then asks for a
 * banner ad. Each button builds a new fragment and hands it to navigateToFragment. That method
 * stacks the fragment over this one in the activity's fragmentHolder container and records it on
 * the back stack under its own tag, so Back returns here.
 */
package com.eltavio.snakefight.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.eltavio.snakefight.R;

public class HomeFragment extends Fragment{
    public static final String TAG = "HomeFragment";
    ImageView ivlogoblack;
    Button game_menu_button_menu, game_menu_button_start, game_menu_button_enter_highscore;
    float padding, textSize;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        padding = getResources().getDimension(R.dimen._8sdp);
        textSize = getResources().getDimension(R.dimen._10sdp );
        // intialzeIDs must run before addListeners, because the listeners are set on the button
        // fields it fills. Reversing the order throws NullPointerException.
        intialzeIDs(view);
        addListeners();
        show_Google_Add(view);
    }

    /**
     * Builds a default AdRequest and loads it into the AdView with id adView in this layout. The
     * ad loads asynchronously, so the view stays empty until it arrives.
     */
    private void show_Google_Add(View view) {
        AdView mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void intialzeIDs(View view) {
        ivlogoblack = view.findViewById(R.id.ivlogoblack);
        game_menu_button_menu = view.findViewById(R.id.game_menu_button_menu);
        game_menu_button_start = view.findViewById(R.id.game_menu_button_start);
        game_menu_button_enter_highscore = view.findViewById(R.id.game_menu_button_enter_highscore);

    }
    private void addListeners() {
        // Every click creates a fresh fragment instance, so repeated taps can stack several
        // copies.
        game_menu_button_enter_highscore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToFragment(new HighScoreFragment(), HighScoreFragment.TAG);
            }
        });
        game_menu_button_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToFragment(new SettingFragment(), SettingFragment.TAG);
            }
        });
        game_menu_button_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToFragment(new FragmentPrepareDetail(), FragmentPrepareDetail.TAG);
            }
        });

    }

    /**
     * add keeps this fragment's view under the new one instead of removing it. The back-stack
     * entry uses the same tag, so popping by that name finds it. The fragment must be attached,
     * since getActivity() is dereferenced.
     */
    public void navigateToFragment(Fragment fragment, String fragmentTag) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragmentHolder, fragment, fragmentTag);
        ft.addToBackStack(fragmentTag);
        // commit only schedules the transaction, and it throws IllegalStateException after the
        // activity has saved its state.
        ft.commit();
    }
}
