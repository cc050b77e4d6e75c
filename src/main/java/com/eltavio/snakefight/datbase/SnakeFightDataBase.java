/*
 * Links Facebook sign-in to Firebase Authentication and keeps each user's record under the "users"
 * node of the Realtime Database in step with the scores saved on the device. A sign-in, or
 * checkAlreadyLogin when a user is already signed in, reaches updateUI, which builds a User and
 * passes it to checkUserExtists. That one-time read then writes a new record, raises the stored
 * score and level through updateHighScoreAndLevel, or accepts the record as it is. Successful
 * paths started outside the game end in LaunchLogin, which opens HomeFragment. getUserDetail
 * instead keeps a listener on all users ordered by high score and passes them to
 * HighScoreFragment. The constructor's TAG picks the branches, and all callbacks share the
 * activity reference until onDestroy clears it.
 */
package com.eltavio.snakefight.datbase;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.AccessToken;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.eltavio.snakefight.R;
import com.eltavio.snakefight.fragment.GameFragment;
import com.eltavio.snakefight.fragment.HighScoreFragment;
import com.eltavio.snakefight.fragment.HomeFragment;
import com.eltavio.snakefight.fragment.LoginFragment;
import com.eltavio.snakefight.model.User;
import com.eltavio.snakefight.util.Constants;
import com.eltavio.snakefight.util.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SnakeFightDataBase {

    private static final String USERS_TABLE = "users";

    /**
     * The same key orders the users query in getUserDetail and names the child written in
     * updateHighScoreAndLevel.
     */
    private static final String NODE_HIGH_SCORE = "highScore";

    private static final String NODE_LEVEL = "level";

    private FragmentActivity activity;

    /**
     * The source screen: it decides the branches of this instance's callbacks.
     */
    private String TAG;

    /**
     * Kept so that onDestroy can remove the same listener object. It is null until getUserDetail
     * registers one.
     */
    private ValueEventListener userDetailListener;


    public SnakeFightDataBase(FragmentActivity objActivity, String SOURCE) {
        activity = objActivity;
        TAG = SOURCE;
    }

    /**
     * Callbacks registered earlier still dereference activity, so they must not fire after this
     * call: the lasting listener of getUserDetail is removed here.
     */
    public void onDestroy() {
        // This only runs if getUserDetail registered a listener.
        if (userDetailListener != null) {
            FirebaseDatabase.getInstance().getReference().child(USERS_TABLE).orderByChild(NODE_HIGH_SCORE).removeEventListener(userDetailListener);
        }
        if (activity != null) {
            activity = null;
        }
    }

    public boolean checkAlreadyLogin() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            // The progress dialog shown here is dismissed later, by LaunchLogin or by a failure
            // callback in the chain. The method returns true before the database read finishes.
            Constants.showPorgess(activity, activity.getResources().getString(R.string.creating_profile));
            updateUI(FirebaseAuth.getInstance().getCurrentUser());
            return true;
        } else {
            return false;
        }
    }

    public void handleFacebookAccessToken(AccessToken token) {
        Log.d(TAG, "handleFacebookAccessToken:" + token);

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, can update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                            updateUI(user);

                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            // A failure only shows a message and closes the progress dialog;
                            // nothing is retried.
                            Constants.showToast(activity, activity.getResources().getString(R.string.authencattion_failed));
                            Constants.dismissProgress();
                        }

                    }
                });
    }

    public void updateUI(FirebaseUser user) {
        // A null user is ignored.
        if (user != null) {
            // Without stored values, the defaults start a player at score 0 and level 1.
            long highScore = SharedPreferenceUtils.getInstance(activity).getLongValue(Constants.KEY_PLAYER_HIGH_SCORE, 0L);
            long level = SharedPreferenceUtils.getInstance(activity).getLongValue(Constants.KEY_PLAYER_LEVEL, 1L);
            // Only the path of the photo URL is kept; a user without a photo has none.
            User objUser = new User(
                    user.getUid(),
                    user.getDisplayName(),
                    user.getPhotoUrl() != null ? user.getPhotoUrl().getPath() : null,
                    "",
                    "",
                    highScore,
                    level);
            checkUserExtists(objUser);
        }
    }


    /**
     * The whole back stack is cleared first, so HomeFragment becomes its only entry. The action
     * string is saved under the guest-login key before the screen changes.
     */
    public void onStartActivity(String actoin) {
        SharedPreferenceUtils.getInstance(activity).setValue(Constants.KEY_LOGIN_GUEST, actoin);
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        HomeFragment objHomeFragment = new HomeFragment();
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_spalsh, objHomeFragment, HomeFragment.TAG);
        transaction.addToBackStack(HomeFragment.TAG);
        transaction.commit();


    }

    /**
     * Returns the larger of the local and server scores; on a tie it returns the server value. For
     * example, local 120 and server 80 give 120. When the source is LoginFragment it returns 0,
     * which does not exceed a server score of 0 or more, so login alone never raises it.
     */
    private long isNeedToUpdateScore(long score) {
        if (TAG.equalsIgnoreCase(LoginFragment.TAG)) {
            return 0;
        }
        long existScore = SharedPreferenceUtils.getInstance(activity).getLongValue(Constants.KEY_PLAYER_HIGH_SCORE, 0L);
        if (existScore > score) {
            return existScore;
        } else {
            return score;
        }

    }

    /**
     * Same merge as the score, with a default level of 1. For example, local 4 and server 6 give
     * 6.
     */
    private long isNeedToLevel(long level) {
        if (TAG.equalsIgnoreCase(LoginFragment.TAG)) {
            return 0;
        }
        long existLevel = SharedPreferenceUtils.getInstance(activity).getLongValue(Constants.KEY_PLAYER_LEVEL, 1L);
        if (existLevel > level) {
            return existLevel;
        } else {
            return level;
        }

    }

    private void checkUserExtists(final User objUser) {
        FirebaseDatabase.getInstance().getReference().child(USERS_TABLE).child(objUser.getUid()).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot postSnapshot) {
                        User dbUser = new User();
                        if (postSnapshot.exists()) {
                            dbUser = postSnapshot.getValue(User.class);
                            // When neither merged value is above the server value, the record
                            // already holds the best values. For example, with server score 50 and
                            // level 2 and local score 70 and level 2, the merged score 70 exceeds
                            // 50, so the update branch runs with 70 and 2.
                            if (isNeedToUpdateScore(dbUser.getHighScore()) <= dbUser.getHighScore() && isNeedToLevel(dbUser.getLevel()) <= dbUser.getLevel()) {
                                LaunchLogin(activity.getResources().getString(R.string.welcome_back));
                            } else {
                                // Passing Constants.LOGIN is what makes updateHighScoreAndLevel
                                // write rather than only log.
                                updateHighScoreAndLevel(dbUser.getUid(), isNeedToUpdateScore(dbUser.getHighScore()), isNeedToLevel(dbUser.getLevel()), Constants.LOGIN);
                            }
                        } else {
                            // A user with no record gets the one built in updateUI, which holds
                            // the local score and level.
                            dbUser = objUser;
                            writeNewUser(dbUser);
                        }
                        // This runs in every branch right after the write starts, not after it
                        // finishes. In the update branch it saves the server record as read, not
                        // the merged values.
                        Constants.saveLoginData(activity, dbUser);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Handle possible errors.
                        Constants.dismissProgress();
                        Constants.showToast(activity, activity.getResources().getString(R.string.authencattion_failed));
                    }
                });

    }


    private void writeNewUser(final User objUser) {
        // setValue replaces the whole node at users/uid with this User.
        FirebaseDatabase.getInstance().getReference().child(USERS_TABLE).child(objUser.getUid()).setValue(objUser)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        LaunchLogin(activity.getResources().getString(R.string.profile_created));
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Constants.dismissProgress();
                        Constants.showToast(activity, activity.getResources().getString(R.string.authencattion_failed));
                    }
                });
    }

    private void LaunchLogin(String string) {
        // The progress dialog is closed, then the app goes to HomeFragment, then the toast is
        // shown.
        Constants.dismissProgress();
        onStartActivity(Constants.LOGIN);
        Constants.showToast(activity, string);
    }

    public void updateHighScoreAndLevel(String uid, final long highScore, final long level, final String actoin) {
        final DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference();
        // Nothing is written unless the uid is present and not empty and the action matches LOGIN
        // ignoring case; otherwise the action is only logged.
        if (uid != null && !uid.equalsIgnoreCase("") && actoin.equalsIgnoreCase(Constants.LOGIN)) {
            Map<String, Object> childUpdates = new HashMap<>();
            childUpdates.put(NODE_HIGH_SCORE, highScore);
            childUpdates.put(NODE_LEVEL, level);
            // updateChildren writes only highScore and level, so the record's other fields stay as
            // they are.
            mDatabase.child(USERS_TABLE)
                    .child(uid)
                    .updateChildren(childUpdates)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // A game's screen may be closed before the server answers; it stored
                            // the high score itself.
                            if (activity == null) {
                                return;
                            }
                            // Only the high score is cached locally here; the stored level is left
                            // unchanged.
                            SharedPreferenceUtils.getInstance(activity).setValue(Constants.KEY_PLAYER_HIGH_SCORE, highScore);
                            // From the game screen the user stays in the game; from any other
                            // screen the app goes home.
                            if (!TAG.equalsIgnoreCase(GameFragment.TAG)) {
                                LaunchLogin(activity.getResources().getString(R.string.welcome_back));
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Constants.dismissProgress();
                    // A failure during a game only closes the progress dialog, with no message.
                    if (!TAG.equalsIgnoreCase(GameFragment.TAG)) {
                        Constants.showToast(activity, activity.getResources().getString(R.string.authencattion_failed));
                    }
                }
            });
        } else {
            Log.e("Using app as", actoin);
        }

    }

    public void getUserDetail() {
        // Without a network the user only sees an alert, and no listener is registered.
        if (Constants.isNetworkAvailable(activity)) {
            Constants.showPorgess(activity, activity.getResources().getString(R.string.loading_high_score));
            ValueEventListener postListener = new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Collect all users and hand them to the high score screen
                    Constants.dismissProgress();
                    // Both lists hold the same User objects in query order, which is ascending by
                    // high score.
                    ArrayList<User> objUserArrayList = new ArrayList<>();
                    ArrayList<User> objUserArrayListLevel = new ArrayList<>();
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        User objUser = postSnapshot.getValue(User.class);
                        objUserArrayList.add(objUser);
                        objUserArrayListLevel.add(objUser);
                    }
                    // Only the high score screen uses the result. For any other source, the loaded
                    // users are discarded.
                    if (TAG.equalsIgnoreCase(HighScoreFragment.TAG)) {
                        final HighScoreFragment objHighScoreFragment = (HighScoreFragment) activity.getSupportFragmentManager()
                                .findFragmentByTag(HighScoreFragment.TAG);
                        objHighScoreFragment.setList(objUserArrayList, objUserArrayListLevel);
                    }


                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    Constants.dismissProgress();
                    Constants.showToast(activity, activity.getResources().getString(R.string.failed_to_load_score_data));
                }
            };
            // This listener stays registered until onDestroy. Every later change to "users"
            // rebuilds both lists and calls setList again.
            userDetailListener = FirebaseDatabase.getInstance().getReference().child(USERS_TABLE).orderByChild(NODE_HIGH_SCORE).addValueEventListener(postListener);
        } else {
            Constants.showInternetAlert(activity);
        }
    }

}
