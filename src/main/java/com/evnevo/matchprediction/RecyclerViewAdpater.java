/*
 * Binds a list of ScheduleModel entries to single_item_schedule rows. Each row shows a match
 * number based on its position, the date, both team names, the venue and the start time, and loads
 * each team's image with Glide from the fixed image base URL. The list is the caller's object and
 * getItemCount reads its size directly, so the rows follow whatever the caller puts in it. Rows
 * have no click handling.
 */
package com.evnevo.matchprediction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class RecyclerViewAdpater extends RecyclerView.Adapter<RecyclerViewAdpater.ViewHolder> {

    ArrayList<ScheduleModel> teamlist;
    Context context;
    View itemView;
    RecyclerViewAdpater.ViewHolder viewHolder;

    public RecyclerViewAdpater(Context context, ArrayList<ScheduleModel> teamlist) {
        try {
            this.teamlist = teamlist;
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        try {
            // Each call replaces the itemView and viewHolder fields, so they hold only the latest
            // row created.
            itemView = LayoutInflater.from(context).inflate(R.layout.single_item_schedule, viewGroup, false);
            viewHolder = new ViewHolder(itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final ScheduleModel scheduleModel = teamlist.get(i);

        // The label comes from the adapter position, not the model. Position 0 shows "Match 1" and
        // position 4 shows "Match 5", so reordering the list renumbers the rows.
        viewHolder.matchnumbertv.setText("Match " + (i + 1));
        viewHolder.matchdatetv.setText(scheduleModel.getDate());
        viewHolder.teamnameonetv.setText(scheduleModel.getTeam_one());
        viewHolder.teamnametwotv.setText(scheduleModel.getTeam_two());
        viewHolder.venuetv.setText(scheduleModel.getVenue());
        viewHolder.matchtimetv.setText(scheduleModel.getStart_time());


        // The two image loads are wrapped separately, so an exception while setting up the first
        // does not prevent the second. Glide center-crops each image to its view and picks the
        // disk cache strategy automatically.
        try {
            Glide.with(context)
                    .applyDefaultRequestOptions(RequestOptions
                            .centerCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .load("http://matchprediction-api.example/match_prediction/images/" + scheduleModel.getTeam_one_image())
                    .into(viewHolder.imageoneiv);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Glide.with(context)
                    .applyDefaultRequestOptions(RequestOptions
                            .centerCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .load("http://matchprediction-api.example/match_prediction/images/" + scheduleModel.getTeam_two_image())
                    .into(viewHolder.imagetwoiv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list's current size on each call. The list is not copied here, so items the
        // caller adds show up once the adapter is notified.
        return teamlist.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageoneiv;
        ImageView imagetwoiv;
        TextView teamnameonetv;
        TextView teamnametwotv, venuetv, matchdatetv, matchtimetv, matchnumbertv;

        /**
         * Looks up every view once per inflated row so onBindViewHolder only sets values on
         * recycled rows.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageoneiv = itemView.findViewById(R.id.imageoneiv);
            imagetwoiv = itemView.findViewById(R.id.imagetwoiv);
            matchnumbertv = itemView.findViewById(R.id.matchnumbertv);
            matchdatetv = itemView.findViewById(R.id.matchdatetv);
            teamnameonetv = itemView.findViewById(R.id.teamnameonetv);
            teamnametwotv = itemView.findViewById(R.id.teamnametwotv);
            venuetv = itemView.findViewById(R.id.venuetv);
            matchtimetv = itemView.findViewById(R.id.matchtimetv);
        }
    }
}
