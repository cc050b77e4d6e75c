/*
 * Shows a leaderboard with two tabs: one sorted by score and one sorted by level. Signed-in users
 * see a tabbed pager. Guests see a login prompt along with the locally stored high score. For
 * signed-in users, loadView asks the login helper's database for user details. The pager stays
 * empty until setList gives it an adapter built from the two lists. The Facebook login flow gets
 * its activity results through onActivityResult.
 */
package com.eltavio.snakefight.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.eltavio.snakefight.R;
import com.eltavio.snakefight.adapter.HighScoreAdapter;
import com.eltavio.snakefight.model.User;
import com.eltavio.snakefight.util.Constants;
import com.eltavio.snakefight.util.FacebookLogin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HighScoreFragment extends Fragment {
    public static final String TAG = "HighScoreFragment";
    ImageView ivSHBack;
    ViewPager viewPager;
    LinearLayout llPagerView;
    LinearLayout llGuest;
    Button btnLogin;
    TextView tvHSScore;
    FacebookLogin objFacebookLogin;
    /**
     * Indexed by page position in getPageTitle, so its length has to match the two pages that
     * getCount reports.
     */
    String[] Title = new String[]{"Score Dashboard", "Level Dashboard"};
    public String selectedFragment = "Score Dashboard";
    HighScoreLevelPagerAdapter objHighScoreLevelPagerAdapter;

    private TextView tvHSName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_high_score, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        objFacebookLogin = new FacebookLogin(getActivity(), TAG);
        tvHSName = view.findViewById(R.id.tvHSName);
        tvHSScore = view.findViewById(R.id.tvHSScore);
        ivSHBack = view.findViewById(R.id.ivSHBack);
        llPagerView = view.findViewById(R.id.llPagerView);
        llGuest = view.findViewById(R.id.llGuest);
        btnLogin = view.findViewById(R.id.btnLogin);

        TabLayout tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.view_pager);

        // The tab labels come from the adapter's page titles, so the tabs only fill in once
        // setList sets an adapter.
        tabLayout.setupWithViewPager(viewPager);

        loadView();

        ivSHBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objFacebookLogin.clickLoginButton();
            }
        });

        show_Google_Add(view);
    }

    private void loadView() {
        // Signed-in users get the pager and a request for user details. Guests get the login
        // panel, with the high score written into tvHSName.
        boolean isLogin = Constants.checkIsLogin(getActivity());
        if (isLogin) {
            llGuest.setVisibility(View.GONE);
            llPagerView.setVisibility(View.VISIBLE);
            objFacebookLogin.objSnakeFightDataBase.getUserDetail();
        } else {
            llGuest.setVisibility(View.VISIBLE);
            llPagerView.setVisibility(View.GONE);
            Constants.settHighScore(getActivity(), tvHSName);
        }
    }

    private void show_Google_Add(View view) {
        AdView adView2 = view.findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView2.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        objFacebookLogin.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result on to the login callback manager, so a login started from btnLogin can
        // finish.
        objFacebookLogin.mCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setList(ArrayList<User> objScoreList, ArrayList<User> objLevelList) {
        // Uses the child fragment manager because the pages are nested inside this fragment. It
        // needs viewPager, so it only works after onViewCreated.
        objHighScoreLevelPagerAdapter = new HighScoreLevelPagerAdapter(getChildFragmentManager(), objScoreList, objLevelList);
        viewPager.setAdapter(objHighScoreLevelPagerAdapter);
    }

    /**
     * Builds page 0 as the score list and every other position as the level list. Each page is
     * created fresh in getItem from the lists passed to setList.
     */
    public class HighScoreLevelPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<User> objScore;
        ArrayList<User> objlevel;

        public HighScoreLevelPagerAdapter(@NonNull FragmentManager fm, ArrayList<User> objScore, ArrayList<User> objlevel) {
            super(fm);
            this.objScore = objScore;
            this.objlevel = objlevel;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0)
                return new HighScoreDashboard(objScore);
            else
                return new LevelDashboard(objlevel);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return Title[position];
        }
    }

    /**
     * Static, with a no-argument constructor, so the system can rebuild the page from its
     * arguments without an outer instance.
     */
    public static class HighScoreDashboard extends Fragment {
        public static final String TAG = "Score Dashboard";
        RecyclerView rvDashboard;
        ArrayList<User> objUsers;

        public HighScoreDashboard() {
        }

        public HighScoreDashboard(ArrayList<User> objUsers) {
            this.objUsers = objUsers;
            // The list goes in the arguments too, so that the system can rebuild this page.
            Bundle args = new Bundle();
            args.putSerializable(TAG, objUsers);
            setArguments(args);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_highscore_level_dashboard, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            rvDashboard = view.findViewById(R.id.rvHighscoreLevelDashboard);
            // The list is null when the system rebuilt the page with the no-argument constructor,
            // so it is read back from the arguments.
            if (objUsers == null) {
                objUsers = (ArrayList<User>) getArguments().getSerializable(TAG);
            }
            setAdapter(objUsers);
        }

        public void setAdapter(ArrayList<User> objUsers) {
            LinearLayoutManager objLayoutManager = new LinearLayoutManager(getActivity());
            // A reversed layout that stacks from the end puts the last list item at the top. The
            // list is shown without sorting, in reverse of the order it arrived.
            objLayoutManager.setReverseLayout(true);
            objLayoutManager.setStackFromEnd(true);
            rvDashboard.setLayoutManager(objLayoutManager);

            HighScoreAdapter objHighScoreAdapter = new HighScoreAdapter(objUsers, getActivity(), TAG);
            rvDashboard.setAdapter(objHighScoreAdapter);
        }
    }

    /**
     * Same structure as HighScoreDashboard, but it sorts its list by level before showing it.
     */
    public static class LevelDashboard extends Fragment {
        public static final String TAG = "Level Dashboard";
        RecyclerView rvDashboard;
        ArrayList<User> objUsers;

        public LevelDashboard() {
        }

        public LevelDashboard(ArrayList<User> objUsers) {
            this.objUsers = objUsers;
            // The list goes in the arguments too, so that the system can rebuild this page.
            Bundle args = new Bundle();
            args.putSerializable(TAG, objUsers);
            setArguments(args);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_highscore_level_dashboard, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            rvDashboard = view.findViewById(R.id.rvHighscoreLevelDashboard);
            if (objUsers == null) {
                objUsers = (ArrayList<User>) getArguments().getSerializable(TAG);
            }
            setAdapter(objUsers);
        }

        public void setAdapter(ArrayList<User> objUsers) {
            // Sorts the given list in place, lowest level first. The reversed layout below then
            // puts the highest level at the top. For example, levels 2, 5 and 3 are sorted to 2,
            // 3, 5 and shown as 5, 3, 2.
            Collections.sort(objUsers, new Comparator<User>() {
                public int compare(User s1, User s2) {
                    return s1.getLevel().compareTo(s2.getLevel());
                }
            });
            LinearLayoutManager objLayoutManager = new LinearLayoutManager(getActivity());
            objLayoutManager.setReverseLayout(true);
            objLayoutManager.setStackFromEnd(true);
            rvDashboard.setLayoutManager(objLayoutManager);

            HighScoreAdapter objHighScoreAdapter = new HighScoreAdapter(objUsers, getActivity(), TAG);
            rvDashboard.setAdapter(objHighScoreAdapter);
        }
    }
}
