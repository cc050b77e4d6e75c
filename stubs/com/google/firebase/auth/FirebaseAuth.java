// Stand-in for Firebase Authentication (a sign-in service, not rebuilt here): see README.md.
package com.google.firebase.auth;

import android.net.Uri;

import com.facebook.AccessToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Signs in only with a token that the Facebook login stand-in issued; the user is the person who
 * logged in with it.
 */
public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        AccessToken login = AccessToken.getCurrentAccessToken();
        if (login == null || !login.getToken().equals(credential.token) || !AccessToken.isIssued(credential.token)) {
            return Tasks.forException(new IllegalArgumentException("The credential is not valid"));
        }
        currentUser = new FirebaseUser("facebook:" + login.getUserId(), login.getName(),
                Uri.parse("https://graph.facebook.com/" + login.getUserId() + "/picture"));
        return Tasks.<AuthResult>forResult(new AuthResult() {
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
