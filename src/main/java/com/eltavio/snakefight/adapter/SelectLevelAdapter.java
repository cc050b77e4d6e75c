/*
 * Shows one button per Level in a RecyclerView and starts a single-player game when a playable
 * level is tapped. A level is playable when it is not locked and its number is 10 or less.
 * onBindViewHolder styles each button by that test and attaches a click listener that checks it
 * again. A playable tap puts the player count, name, level number and level flag in a Bundle and
 * gives it to a new GameFragment. That fragment is added over the activity's fragmentHolder
 * container with a back-stack entry, while an unplayable tap only shows a toast.
 */
package com.eltavio.snakefight.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.eltavio.snakefight.R;
import com.eltavio.snakefight.fragment.GameFragment;
import com.eltavio.snakefight.model.Level;
import com.eltavio.snakefight.util.Constants;

import java.util.ArrayList;

public class SelectLevelAdapter extends RecyclerView.Adapter<SelectLevelAdapter.MyViewHolder> {

    /**
     * The caller's list is stored as is; getItemCount and onBindViewHolder read it directly.
     */
    private ArrayList<Level> objLevelArrayList;
    private String playerName = "";
    /**
     * Needed for its support FragmentManager when a level starts, and as the context of the
     * locked-level toast.
     */
    private FragmentActivity activity;

    /**
     * The player name is passed to the game as its display name.
     */
    public SelectLevelAdapter(ArrayList<Level> objLevelArrayList, FragmentActivity activity, String playerName) {
        this.objLevelArrayList = objLevelArrayList;
        this.activity = activity;
        this.playerName = playerName;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public Button btnLevel;

        public MyViewHolder(View view) {
            super(view);
            btnLevel = view.findViewById(R.id.btnLevel);
        }
    }

    @Override
    public SelectLevelAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_level, parent, false);

        return new SelectLevelAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SelectLevelAdapter.MyViewHolder holder, final int position) {
        // get the level for this row
        final Level myListData = objLevelArrayList.get(position);

        // For example, an unlocked level 4 gets the normal background, while an unlocked level 11
        // gets the white one because its number is above 10.
        if (!myListData.isLocked() && myListData.getLevelCount() <= 10) {
            holder.btnLevel.setBackgroundResource(R.drawable.control_button_background);
        } else {
            holder.btnLevel.setBackgroundResource(R.drawable.control_button_background_white);
        }

        holder.btnLevel.setText("Level " + myListData.getLevelCount());
        // implement setOnClickListener event on the level button.
        holder.btnLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This repeats the styling test exactly, so a white button is never playable and a
                // normal one always is.
                if (!myListData.isLocked() && myListData.getLevelCount() <= 10) {
                    // start the game at the selected level
                    Bundle args = new Bundle();
                    args.putString(Constants.KEY_PLAYER_COUNT, "1");
                    // The empty-string prefix turns a null name into the text "null", so the
                    // bundle never holds a null name.
                    args.putString(Constants.KEY_PLAYER_NAME, "" + playerName);
                    args.putInt(Constants.KEY_LEVEL_POINT, myListData.getLevelCount());
                    args.putBoolean(Constants.KEY_LEVEL, Constants.LEVEL);

                    GameFragment objGameFragment = new GameFragment();

                    objGameFragment.setArguments(args);

                    FragmentTransaction gameFragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                    // The game is added rather than replaced, so the level list stays underneath.
                    // The back-stack entry lets Back remove the game and show the list again.
                    gameFragmentTransaction.add(R.id.fragmentHolder, objGameFragment, GameFragment.TAG);
                    gameFragmentTransaction.addToBackStack(GameFragment.TAG);
                    gameFragmentTransaction.commit();
                } else {
                    Toast.makeText(activity, "Level Is Locked !!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Both overrides only return the defaults: a single view type and no stable item IDs.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // One row per Level in the list.
        return objLevelArrayList.size();
    }

}
