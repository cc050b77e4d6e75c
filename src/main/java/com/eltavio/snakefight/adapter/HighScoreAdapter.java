/*
 * Binds a list of User records to RecyclerView rows, one row per user. onCreateViewHolder inflates
 * the row layout, and MyViewHolder looks up its name, score and picture views once.
 * onBindViewHolder then fills them for a position. The source string given to the constructor
 * decides whether the second text shows the high score or the level. The picture is loaded by
 * Glide from a URL built from Constants and the user's profile image value.
 */
package com.eltavio.snakefight.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eltavio.snakefight.R;
import com.eltavio.snakefight.model.User;
import com.eltavio.snakefight.util.Constants;

import java.util.ArrayList;

public class HighScoreAdapter extends RecyclerView.Adapter<HighScoreAdapter.MyViewHolder> {

    /**
     * The caller's list is stored as is; getItemCount and onBindViewHolder both read it, so its
     * size and order set the rows.
     */
    private ArrayList<User> objUserArrayList;
    private Activity activity;
    String TAG = "";

    public HighScoreAdapter(ArrayList<User> objUserArrayList, Activity activity, String SOURCE) {
        this.objUserArrayList = objUserArrayList;
        this.activity = activity;
        // Only the case-insensitive value "Score Dashboard" makes rows show scores; any other
        // source makes them show levels.
        TAG = SOURCE;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvUserName, tvUserScore;
        public ImageView ivUserImage;

        public MyViewHolder(View view) {
            super(view);
            // The views are found once per holder, so later binds of a recycled row do not search
            // the view tree again.
            tvUserName = view.findViewById(R.id.tvUserName);
            tvUserScore = view.findViewById(R.id.tvUserScore);
            ivUserImage = view.findViewById(R.id.ivUserImage);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_high_score, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // get the user for this row
        User user = objUserArrayList.get(position);

        holder.tvUserName.setText(user.getDisplayname());

        // For example, a user with high score 250 and level 3 shows "Score - 250" on the score
        // dashboard and "Level - 3" anywhere else.
        if (TAG.equalsIgnoreCase("Score Dashboard")) {
            holder.tvUserScore.setText("Score - " + user.getHighScore());
        } else {
            holder.tvUserScore.setText("Level - " + user.getLevel());
        }
        // load the image
        String imageLink = Constants.FACBOOK_URL + user.getProfileimage() + Constants.FACBOOK_IMAGE_TYPE;

        // The image is cropped to a circle, and the placeholder drawable shows until the load
        // finishes.
        Glide.with(activity).load(imageLink).apply(RequestOptions.circleCropTransform()).placeholder(R.drawable.useer_hoder_).into(holder.ivUserImage);

    }


    @Override
    public int getItemCount() {
        return objUserArrayList.size();
    }

}
