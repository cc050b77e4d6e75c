/*
 * Builds the level list of 50 entries and hands it, with a player name, to SelectLevelAdapter. The
 * name comes from the fragment arguments in onCreate, which runs before onViewCreated builds the
 * adapter, so it is ready in time. How many levels are open comes from shared preferences. The
 * back icon pops the back stack, and a banner ad is requested.
 */
package com.eltavio.snakefight.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.eltavio.snakefight.R;
import com.eltavio.snakefight.adapter.SelectLevelAdapter;
import com.eltavio.snakefight.model.Level;
import com.eltavio.snakefight.util.Constants;
import com.eltavio.snakefight.util.SharedPreferenceUtils;

import java.util.ArrayList;

public class SelectLevelFragment extends Fragment {
    RecyclerView rvSelectLevel;
    public static final String TAG = "SelectLevelFragment";
    ImageView ivSHBack;
    public String playerName1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them playerName1 stays null, and null is passed to the
        // adapter.
        if (getArguments() != null) {
            playerName1 = getArguments().getString(Constants.KEY_PLAYER_NAME);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_select_level, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivSHBack = view.findViewById(R.id.ivSHBack);
        rvSelectLevel = view.findViewById(R.id.rvSelectLevel);
        loadLevels();
        ivSHBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popBackStack is asynchronous and returns to the fragment that pushed this one.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        show_Google_Add(view);
    }

    private void loadLevels() {
        // Defaults to 1 when nothing is stored, so on a fresh install level 1 gets false and 2–50
        // get true.
        long levels = SharedPreferenceUtils.getInstance(getActivity()).getLongValue(Constants.KEY_PLAYER_LEVEL, 1L);
        ArrayList<Level> levelList = new ArrayList<Level>();
        // The level count is fixed at 50. The second Level argument is false when the number is at
        // or below the stored value and true above it. For example, with levels = 3, levels 1–3
        // get false and 4–50 get true; with 50 or more, all 50 get false.
        for (int i = 1; i <= 50; i++) {
            if (i <= levels) {
                levelList.add(new Level(i, false));
            } else {
                levelList.add(new Level(i, true));
            }
        }
        setLevelAdapter(levelList);
    }

    /**
     * Creates a new adapter and a vertical LinearLayoutManager on every call, replacing whatever
     * the RecyclerView held before.
     */
    public void setLevelAdapter(ArrayList<Level> levelList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        SelectLevelAdapter adapter = new SelectLevelAdapter(levelList, getActivity(), playerName1);
        rvSelectLevel.setAdapter(adapter);
        rvSelectLevel.setLayoutManager(linearLayoutManager);
    }

    private void show_Google_Add(View view) {
        // Uses id adView2 in this layout and loads a default request asynchronously.
        AdView mAdView = view.findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
}
