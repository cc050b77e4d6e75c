/*
 * Wraps Facebook login for one activity. Construction initializes the SDK, creates a
 * SnakeFightDataBase helper and registers result callbacks on a new CallbackManager.
 * clickLoginButton starts a web-only login that asks for the public profile and email, or shows
 * the no-internet alert when offline. On success a progress dialog appears and the access token
 * goes to the database helper; cancel and error each show a toast.
 */
package com.eltavio.snakefight.util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.eltavio.snakefight.R;
import com.eltavio.snakefight.datbase.SnakeFightDataBase;

import java.util.Arrays;

public class FacebookLogin {
    private Activity activity;
    String TAG;
    public SnakeFightDataBase objSnakeFightDataBase;
    /**
     * The hosting activity must forward its activity results to this manager, as the Facebook SDK
     * requires, or none of the callbacks run.
     */
    public CallbackManager mCallbackManager;

    public FacebookLogin(FragmentActivity activity, String TAG) {
        this.activity = activity;
        this.TAG = TAG;
        // Initialize facebook sdk.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        // The SDK is initialized first, then the database helper is created, and only after that
        // does facebookCallback register with LoginManager, so a success callback always finds the
        // helper.
        objSnakeFightDataBase = new SnakeFightDataBase(activity, TAG);
        facebookCallback();
    }

    /**
     * Releases the database helper, then clears activity and database. A login callback arriving
     * after this would throw NullPointerException.
     */
    public void onDestroy() {
        if (activity != null)
            activity = null;
        if (objSnakeFightDataBase != null) {
            objSnakeFightDataBase.onDestroy();
            objSnakeFightDataBase = null;
        }
    }

    public void clickLoginButton() {
        // Login to facebook.
        if (Constants.isNetworkAvailable(activity)) {
            // WEB_ONLY sends login through a web dialog instead of the installed Facebook app.
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY).logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
        } else {
            Constants.showInternetAlert(activity);
        }
    }

    void facebookCallback() {
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Constants.showPorgess(activity, activity.getResources().getString(R.string.creating_profile));
                        objSnakeFightDataBase.handleFacebookAccessToken(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        Constants.showToast(activity, activity.getResources().getString(R.string.you_canclled));
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Constants.showToast(activity, activity.getResources().getString(R.string.unable_to_login));
                    }
                });
    }

}
