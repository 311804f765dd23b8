/*
 * Shows one news item full-screen from the header, image, date and content strings placed in the
 * launching Intent. The image is loaded by appending its name to the fixed image base URL.
 */
package com.evnevo.matchprediction;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class NewsDetailActivity extends AppCompatActivity {

    String header, image, date, content;

    TextView tv_date, tv_header, tv_content;

    ImageView imageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.newsdetail);

        // These extra keys must match the ones NewsViewAdpater puts when a card is tapped. A
        // missing extra gives null.
        header = getIntent().getStringExtra("header");
        image = getIntent().getStringExtra("image");
        date = getIntent().getStringExtra("date");
        content = getIntent().getStringExtra("content");

        tv_date = findViewById(R.id.tv_date);
        tv_header = findViewById(R.id.tv_header);
        tv_content = findViewById(R.id.tv_content);
        imageView = findViewById(R.id.iv_image);

        tv_date.setText(date);
        tv_header.setText(header);
        tv_content.setText(content);

        // Glide loads the image into imageView in the background, cropping it to fill the view. An
        // exception while setting up the load is printed and leaves the image empty, while the
        // texts stay filled.
        try {
            Glide.with(NewsDetailActivity.this)
                    .applyDefaultRequestOptions(RequestOptions
                            .centerCropTransform()
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .load("http://matchprediction-api.example/match_prediction/images/" + image)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
