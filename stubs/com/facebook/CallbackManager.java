// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): see README.md.
package com.facebook;

import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Takes the activity results that the host hands on and gives the login dialog's answer to the
 * callback registered with LoginManager.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    class Impl implements CallbackManager {
        public FacebookCallback<LoginResult> callback;

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            return callback != null
                    && LoginManager.getInstance().onActivityResult(callback, requestCode, resultCode, data);
        }
    }
}
