/*
 * Lets the player sign in with Facebook or continue as a guest. A FacebookLogin helper is built in
 * onViewCreated before the buttons are wired, and it stays in use through the lifecycle.
 * onActivityResult feeds results to its callback manager, and onDestroy releases it. The guest
 * button stores a flag in shared preferences and swaps this screen for HomeFragment in the
 * fl_login container.
 */
package com.eltavio.snakefight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.eltavio.snakefight.R;
import com.eltavio.snakefight.util.Constants;
import com.eltavio.snakefight.util.FacebookLogin;
import com.eltavio.snakefight.util.SharedPreferenceUtils;

public class LoginFragment extends Fragment {
    public static final String TAG = "LoginFragment";
    private Button btnLogin, btnGuest;
    FacebookLogin objFacebookLogin;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to run before the login listener can fire, since that listener reads
        // objFacebookLogin. onActivityResult and onDestroy also dereference it.
        initalizeFacebookLogin();
        btnLogin = view.findViewById(R.id.btnLogin);
        btnGuest = view.findViewById(R.id.btnGuest);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login flow starts only when checkAlreadyLogin returns false; otherwise the
                // tap does nothing.
                if (!objFacebookLogin.objSnakeFightDataBase.checkAlreadyLogin()){
                    objFacebookLogin.clickLoginButton();
                }
            }
        });

        btnGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guest flag is written before navigating, so it is stored even if the
                // transaction is later popped.
                SharedPreferenceUtils.getInstance(getActivity()).setValue(Constants.KEY_LOGIN_GUEST, Constants.GUEST);
                HomeFragment homeFragment = new HomeFragment();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // replace removes this fragment's view from fl_login. Because the change is on the
                // back stack, Back restores the login screen.
                ft.replace(R.id.fl_login, homeFragment, HomeFragment.TAG);
                ft.addToBackStack(HomeFragment.TAG);
                ft.commit();
            }
        });
    }
    void initalizeFacebookLogin(){
        objFacebookLogin = new FacebookLogin(getActivity(), LoginFragment.TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passing the result on lets the Facebook SDK finish the flow that clickLoginButton
        // started. Without it, the login callback would never fire.
        objFacebookLogin.mCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        objFacebookLogin.onDestroy();
        super.onDestroy();
    }
}
