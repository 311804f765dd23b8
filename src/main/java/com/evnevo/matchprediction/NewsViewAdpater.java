/*
 * Binds a list of NewsModel items to news_layout cards, filling the text fields and loading each
 * image with Glide from the fixed image base URL. Tapping a card starts NewsDetailActivity with
 * the item's description, headline, date and image name as extras, so the keys used here and the
 * ones read there must stay in step. The list is the caller's own object, so getItemCount reflects
 * it as it currently stands.
 */
package com.evnevo.matchprediction;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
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

public class NewsViewAdpater extends RecyclerView.Adapter<NewsViewAdpater.ViewHolder> {

    ArrayList<NewsModel> newsList;
    Context context;
    View itemView;
    NewsViewAdpater.ViewHolder viewHolder;

    public NewsViewAdpater(Context context, ArrayList<NewsModel> newsList) {
        try {
            this.newsList = newsList;
            this.context = context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        try {
            // Each call replaces the itemView and viewHolder fields, so they only hold the most
            // recently created row.
            itemView = LayoutInflater.from(context).inflate(R.layout.news_layout, viewGroup, false);
            viewHolder = new ViewHolder(itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Position i indexes the list directly, so it must be below getItemCount().
        final NewsModel newsModel = newsList.get(i);

        viewHolder.newsintrotv.setText(newsModel.getDesciption());
        viewHolder.newsheadlinetv.setText(newsModel.getHeadline());
        viewHolder.date.setText(newsModel.getDate());

        try {
            Glide.with(context)
                    .applyDefaultRequestOptions(RequestOptions
                            .centerCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .load("http://matchprediction-api.example/match_prediction/images/" + newsModel.getImage())
                    .into(viewHolder.newsimagepathiv);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The listener is set again on every bind and captures the final newsModel. A recycled
        // card therefore opens the item it currently shows, not one bound earlier.
        viewHolder.newslinearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("content", newsModel.getDesciption());
                intent.putExtra("header", newsModel.getHeadline());
                intent.putExtra("date", newsModel.getDate());
                intent.putExtra("image", newsModel.getImage());
                // A non-Activity Context would need FLAG_ACTIVITY_NEW_TASK here. NewsFragment
                // passes its Activity, so the intent is sent as it is.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView newsimagepathiv;
        TextView newsintrotv;
        TextView newsheadlinetv, date;

        CardView newslinearlayout;

        /**
         * Looks up each view once per inflated row so onBindViewHolder can reuse the references.
         * Clicks go to the CardView stored in newslinearlayout.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            newsimagepathiv = itemView.findViewById(R.id.newsimagepathiv);
            newsintrotv = itemView.findViewById(R.id.newsintrotv);
            newsheadlinetv = itemView.findViewById(R.id.newsheadlinetv);
            date = itemView.findViewById(R.id.date);
            newslinearlayout = itemView.findViewById(R.id.newslinearlayout);
        }
    }
}
