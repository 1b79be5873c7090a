/*
 * Binds a list of RatingData to review rows: full name, star rating parsed from text, date, text
 * and reviewer picture. Pictures load through the shared Volley ImageLoader, fetched when the
 * first row is created, with a placeholder used when a review has no picture URL.
 */
package com.lorrefen.piknik.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.api.RatingData;
import com.lorrefen.piknik.volley.MySingleton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * One row per review: reviewer's name and picture, the rating, the date and the text.
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder> {
    List<RatingData> ratingData;
    ImageLoader imageLoader;

    public ReviewAdapter(List<RatingData> ratingData) {
        this.ratingData = ratingData;
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Fetched here because the constructor has no Context; RecyclerView always creates a
        // holder before binding one, so onBindViewHolder finds it set.
        imageLoader = MySingleton.getInstance(parent.getContext()).getImageLoader();
        return new ReviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.review_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        RatingData data = ratingData.get(position);
        // First and last name joined by one space.
        holder.user_name.setText(data.first_name + " " + data.last_name);
        // The rating arrives as a string, e.g. "4.5" sets 4.5 stars.
        holder.rating.setRating(Float.parseFloat(data.rating_value));
        holder.review_date.setText(data.review_date);
        holder.review_text.setText(data.review_text);
        // Reset to the placeholder first so a recycled row never shows the previous reviewer's
        // picture while the new one loads or when there is none.
        holder.user_image.setImageResource(R.drawable.ic_userr);
        // A null or empty URL keeps the placeholder and starts no request.
        if (data.user_image != null && !data.user_image.isEmpty()) {
            imageLoader.get(data.user_image, ImageLoader.getImageListener(holder.user_image, R.drawable.ic_userr, R.drawable.ic_userr));
        }
    }

    @Override
    public int getItemCount() {
        return ratingData.size();
    }

    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        CircleImageView user_image;
        TextView user_name, review_date, review_text;
        RatingBar rating;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            user_image = (CircleImageView) itemView.findViewById(R.id.review_user_image);
            user_name = (TextView) itemView.findViewById(R.id.review_user_name);
            rating = (RatingBar) itemView.findViewById(R.id.review_rating);
            review_date = (TextView) itemView.findViewById(R.id.review_date);
            review_text = (TextView) itemView.findViewById(R.id.review_text);
        }
    }
}
