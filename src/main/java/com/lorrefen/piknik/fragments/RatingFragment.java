/*
 * Shows a hotel's rating summary and its reviews from the arguments passed to newInstance. The
 * arguments are a parcelable "rating_list" and the strings "avg_rating" and "total_reviews".
 * onCreateView inflates and binds the layout once, caching it in view, and then sets up the
 * widgets again on every call. The average drives a circular progress bar and a score out of 100.
 * The reviews are sorted newest first, and the first three are shown, with a text toggle that
 * switches between those three and the full list.
 */
package com.lorrefen.piknik.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eralp.circleprogressview.CircleProgressView;
import com.lorrefen.piknik.Activity.HotelDetails;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.adapters.ReviewAdapter;
import com.lorrefen.piknik.api.RatingData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class RatingFragment extends Fragment {
    CircleProgressView mCircleProgressView;
    TextView progress;
    Context context;
    /**
     * These four are filled by ButterKnife.bind in onCreateView and stay null until then.
     */
    @BindView(R.id.total_reviews)
    TextView total_reviews_text;
    @BindView(R.id.txt_no_rating)
    TextView txt_no_rating;
    @BindView(R.id.txt_index)
    TextView txt_index;
    @BindView(R.id.txt_view_all)
    TextView txt_view_all;
    /**
     * Cached layout; on later onCreateView calls it is non-null, so inflation and binding run only
     * once per fragment instance.
     */
    View view;
    HotelDetails hotelDetails;
    Bundle bundle;
    RecyclerView recyler_reviews;
    LinearLayoutManager linearLayoutManager;
    /**
     * Replaced by the bundle's list in onCreateView, and it becomes null if the "rating_list" key
     * is missing.
     */
    List<RatingData> ratingData = new ArrayList<>();
    String avg_rating;
    String total_reviews;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
        // Casting the context means attaching this fragment to any activity other than
        // HotelDetails throws ClassCastException.
        hotelDetails = (HotelDetails) context;
    }


    /**
     * A null bundle leaves the arguments unset, and onCreateView then shows only the no-rating
     * text.
     */
    public static Fragment newInstance(Bundle bundle) {
        RatingFragment ratingFragment = new RatingFragment();
        if (bundle != null) {
            ratingFragment.setArguments(bundle);
        }
        return ratingFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.rating_fragment, null);
            // Binding must come before any use of total_reviews_text, txt_no_rating, txt_index or
            // txt_view_all below.
            ButterKnife.bind(this, view);


            recyler_reviews = view.findViewById(R.id.recyler_reviews);
            linearLayoutManager = new LinearLayoutManager(context);
            recyler_reviews.setLayoutManager(linearLayoutManager);
            progress = view.findViewById(R.id.txt_progress);
            recyler_reviews.setNestedScrollingEnabled(false);
        }

        // Everything from here on runs on every onCreateView call, including those that reuse the
        // cached view.
        mCircleProgressView = view.findViewById(R.id.circle_progress_view);
        mCircleProgressView.setTextEnabled(false);
        mCircleProgressView.setInterpolator(new AccelerateDecelerateInterpolator());
        mCircleProgressView.setCircleColor(Color.parseColor("#3f65d4"));
        bundle = getArguments();
        if (bundle != null) {
            ratingData = bundle.getParcelableArrayList("rating_list");
            avg_rating = bundle.getString("avg_rating");
            total_reviews = bundle.getString("total_reviews");
            if (ratingData != null && ratingData.size() > 0) {
                txt_no_rating.setVisibility(View.GONE);
                // newest reviews first
                Collections.sort(ratingData, new Comparator<RatingData>() {
                    @Override
                    public int compare(RatingData o1, RatingData o2) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date1 = null;
                        Date date2 = null;
                        try {
                            date1 = format.parse(o1.review_date);
                            date2 = format.parse(o2.review_date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        return date2.compareTo(date1);
                    }
                });
                // Takes the first three after sorting. Example: 5 reviews give indices 0, 1 and 2.
                // With three or fewer, the sorted list itself is used.
                List<RatingData> intial_rating = new ArrayList<>();
                if (ratingData != null && ratingData.size() > 0) {
                    if (ratingData.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            intial_rating.add(ratingData.get(i));
                        }
                    } else {
                        intial_rating = ratingData;
                    }
                }
                recyler_reviews.setAdapter(new ReviewAdapter(intial_rating));
            } else {
                txt_no_rating.setVisibility(View.VISIBLE);
            }
        } else {
            txt_no_rating.setVisibility(View.VISIBLE);
        }

        // A null or empty average hides all score widgets; otherwise they are all shown.
        if (avg_rating != null && !avg_rating.equalsIgnoreCase("")) {
            mCircleProgressView.setVisibility(View.VISIBLE);
            txt_index.setVisibility(View.VISIBLE);
            // The review block below shows the toggle only for more than three reviews.
            txt_view_all.setVisibility(View.GONE);
            txt_no_rating.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            total_reviews_text.setVisibility(View.VISIBLE);
            // Keeps at most three characters, such as "4.25" becoming "4.2". The text must then
            // parse as a float or parseFloat throws NumberFormatException.
            if (avg_rating.length() > 3) {
                avg_rating = avg_rating.substring(0, 3);
            }
            // Both values equal the average on a 0 to 100 scale: avg/5*100 and avg*20. Example:
            // "4.2" gives a progress of 84 over 2000 ms and the text "84".
            float progress_rating = ((Float.parseFloat(avg_rating)) / 5);
            float progress_value = ((Float.parseFloat(avg_rating)) * 20);
            progress_rating = (progress_rating * 100);
            mCircleProgressView.setProgressWithAnimation(progress_rating, 2000);
            String final_progress = String.valueOf(Math.round(progress_value));
            // The text becomes "84\n  /100", and the spans cover only the first
            // final_progress.length() characters, enlarging and colouring just the number.
            String s = final_progress + "\n" + "  " + "/100";
            SpannableString ss1 = new SpannableString(s);
            ss1.setSpan(new RelativeSizeSpan(2.5f), 0, final_progress.length(), 0); // set size
            ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#2f80d2")), 0, final_progress.length(), 0);// set color
            progress.setText(ss1);
            total_reviews_text.setText("Based on " + total_reviews + " Reviews");
        } else {
            mCircleProgressView.setVisibility(View.GONE);
            progress.setVisibility(View.GONE);
            total_reviews_text.setVisibility(View.GONE);
            txt_no_rating.setVisibility(View.VISIBLE);
            txt_index.setVisibility(View.GONE);
            txt_view_all.setVisibility(View.GONE);

        }

        // The toggle is shown only when there are more than three reviews, which overrides the
        // GONE set above.
        if (ratingData != null && ratingData.size() > 0) {
            if (ratingData.size() > 3) {
                txt_view_all.setVisibility(View.VISIBLE);
                // The toggle state is held only in the button text. "View all" swaps in the full
                // list and scrolls to its last item, and "View less" restores the first three.
                txt_view_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (txt_view_all.getText().toString().equalsIgnoreCase("View all")) {
                            recyler_reviews.setAdapter(new ReviewAdapter(ratingData));
                            recyler_reviews.scrollToPosition(ratingData.size() - 1);
                            txt_view_all.setTextColor(Color.GRAY);
                            txt_view_all.setText("View less");

                        } else if (txt_view_all.getText().toString().equalsIgnoreCase("View less")) {
                            List<RatingData> intial_rating = new ArrayList<>();
                            if (ratingData != null && ratingData.size() > 0) {
                                // This listener is attached only when there are more than three
                                // reviews, so indices 0 to 2 always exist here.
                                for (int i = 0; i < 3; i++) {
                                    intial_rating.add(ratingData.get(i));
                                }
                                recyler_reviews.setAdapter(new ReviewAdapter(intial_rating));
                                recyler_reviews.scrollToPosition(intial_rating.size() - 1);
                                txt_view_all.setTextColor(getResources().getColor(R.color.colorPrimary));
                                txt_view_all.setText("View all");
                            }

                        }
                    }
                });
            } else {
                txt_view_all.setVisibility(View.GONE);
            }
        }

        return view;
    }

}
