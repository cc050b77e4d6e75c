/*
 * Shows the player's name, picture, high score and level from shared preferences, plus a sound
 * button and one login/logout button. What that button does depends on Constants.checkIsLogin at
 * click time. Logging out clears stored keys and both Firebase and Facebook sessions, empties the
 * back stack and opens LoginFragment. Otherwise it starts the Facebook login. A FacebookLogin
 * helper is created per view, gets activity results and is released in onDestroy. The profile
 * views and sound label are filled once, at the end of onViewCreated.
 */
package com.eltavio.snakefight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.eltavio.snakefight.R;
import com.eltavio.snakefight.util.Constants;
import com.eltavio.snakefight.util.FacebookLogin;
import com.eltavio.snakefight.util.SharedPreferenceUtils;

public class SettingFragment extends Fragment {
    public static final String TAG = "SettingFragment";
    ImageView ivSBack, ivUserImage;
    TextView tvUserName, tvUserScore, tvUserlevel;
    Button btnSound, btnYes;
    FacebookLogin objFacebookLogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivSBack = view.findViewById(R.id.ivSBack);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvUserScore = view.findViewById(R.id.tvUserScore);
        tvUserlevel = view.findViewById(R.id.tvUserlevel);
        ivUserImage = view.findViewById(R.id.ivUserImage);
        btnSound = view.findViewById(R.id.btnSound);
        btnYes = view.findViewById(R.id.btnYes);
        // Used by the login click, onActivityResult and onDestroy, so it must exist before any of
        // them runs.
        objFacebookLogin = new FacebookLogin(getActivity(), SettingFragment.TAG);
        btnSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is passed along with the activity, so the call can act on it
                // directly.
                Constants.UpdateSound(getActivity(), btnSound);
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.checkIsLogin(getActivity())) {
                    // Stored keys are removed first. Then Firebase signs out, LoginManager logs
                    // out of Facebook and the current access token is cleared, so no session
                    // survives in either SDK.
                    Constants.removeKeys(getActivity());

                    FirebaseAuth.getInstance().signOut();
                    LoginManager.getInstance().logOut();
                    AccessToken.setCurrentAccessToken(null);
                    // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry,
                    // including this one. The pop is queued ahead of the commit below, so it runs
                    // first and LoginFragment becomes the only stacked screen.
                    getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    LoginFragment login = new LoginFragment();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    // Added into the fl_spalsh container and put on the back stack, so Back
                    // removes it.
                    ft.add(R.id.fl_spalsh, login, LoginFragment.TAG);
                    ft.addToBackStack(LoginFragment.TAG);
                    ft.commit();
                } else {
                    // When not logged in, the Facebook flow starts here, and its result comes back
                    // through onActivityResult below.
                    objFacebookLogin.clickLoginButton();
                }
            }
        });

        ivSBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // Runs after the views are found and the listeners set, so every view it writes to exists.
        setUserData();
        Constants.setSoundText(getActivity(), btnSound);

        show_Google_Add(view);
    }

    private void setUserData() {
        //Setting user related info in UI components

        String playerName = SharedPreferenceUtils.getInstance(getActivity()).getStringValue(Constants.KEY_PLAYER_NAME, "");
        // Missing keys give empty strings, a score of 0 and a level of 0. For example, a stored
        // high score of 120 shows as "120" with "Score" on the line below.
        String playerImage = SharedPreferenceUtils.getInstance(getActivity()).getStringValue(Constants.KEY_PLAYER_IMAGE, "");
        long highScore = SharedPreferenceUtils.getInstance(getActivity()).getLongValue(Constants.KEY_PLAYER_HIGH_SCORE, 0L);
        long levels = SharedPreferenceUtils.getInstance(getActivity()).getLongValue(Constants.KEY_PLAYER_LEVEL, 0L);
        tvUserScore.setText(highScore + "\n Score");
        tvUserlevel.setText(levels + "\n Level");
        // Only the logged-in branch shows the stored name and image. Glide uses the application
        // context, crops the picture to a circle and shows the placeholder drawable until it
        // loads.
        if (Constants.checkIsLogin(getActivity())) {
            btnYes.setText("Logout");
            tvUserName.setText(playerName);
            Glide.with(getActivity().getApplicationContext()).load(playerImage).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.useer_hoder_).into(ivUserImage);
        } else {
            // A guest gets a fixed label and a login button instead of logout.
            tvUserName.setText("Guest User");
            btnYes.setText("Login With Facebook");
        }
    }

    private void show_Google_Add(View view) {
        // Loads a default ad request into adView2 asynchronously.
        AdView mAdView = view.findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // Releases the helper created in onViewCreated before the fragment is destroyed.
        objFacebookLogin.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lets the Facebook SDK finish a login started by the button above; the superclass handler
        // runs after.
        objFacebookLogin.mCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
