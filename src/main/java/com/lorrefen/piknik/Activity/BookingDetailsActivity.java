/*
 * Shows one booking passed in as a HotelData extra. onCreate copies its fields into labelled text
 * views, turns the status code string into a label, and loads the hotel picture through the shared
 * Volley image loader. It then wires three taps: back closes the screen, rate_review opens
 * RatingNReviewActivity with the booking's identifiers, and invoice opens ViewPdfActivity on a
 * server-generated PDF for the booking id.
 */
package com.lorrefen.piknik.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.api.HotelData;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.volley.MySingleton;

public class BookingDetailsActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView backIcon;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.hotel_img)
    ImageView hotel_img;
    @BindView(R.id.txt_hotel_name)
    TextView txt_hotel_name;
    @BindView(R.id.txt_hotel_city)
    TextView txt_hotel_city;
    @BindView(R.id.txt_booking_id)
    TextView txt_booking_id;
    @BindView(R.id.txt_check_in)
    TextView txt_check_in;
    @BindView(R.id.txt_check_out)
    TextView txt_check_out;
    @BindView(R.id.txt_rooms)
    TextView txt_rooms;
    @BindView(R.id.txt_guests)
    TextView txt_guests;
    @BindView(R.id.txt_amount)
    TextView txt_amount;
    @BindView(R.id.txt_date)
    TextView txt_date;
    @BindView(R.id.txt_status)
    TextView txt_status;
    @BindView(R.id.rate_review)
    TextView rate_review;
    @BindView(R.id.invoice)
    TextView invoice;

    /**
     * Set once in onCreate and read later by both click listeners, so they act on the same
     * booking.
     */
    HotelData hotelData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_details);
        ButterKnife.bind(this);
        toolbar_title.setText("Booking Details");
        // The launching intent must carry a HotelData under "booking_data"; every field read below
        // depends on it.
        hotelData = (HotelData) getIntent().getSerializableExtra("booking_data");

        txt_hotel_name.setText(hotelData.hotel_name);
        txt_hotel_city.setText(hotelData.city);
        // Each label is a fixed prefix plus the raw field, e.g. room_quantity "2" shows as "Rooms
        // : 2".
        txt_booking_id.setText("Booking ID : " + hotelData.hotel_booking_id);
        txt_check_in.setText("Check-in : " + hotelData.check_in_date);
        txt_check_out.setText("Check-out : " + hotelData.check_out_date);
        txt_rooms.setText("Rooms : " + hotelData.room_quantity);
        txt_guests.setText("Adults : " + hotelData.total_adult + ", Children : " + hotelData.total_children);
        txt_amount.setText("Amount : " + hotelData.payble_amount);
        txt_date.setText("Booked on : " + hotelData.booked_date);

        // Status "1" maps to Completed and is the only case that makes the rate-and-review option
        // visible. "0" is Upcoming and "2" is Cancelled; any other value leaves txt_status as the
        // layout sets it.
        if (hotelData.current_booking_status.equalsIgnoreCase("1")) {
            txt_status.setText("Completed");
            rate_review.setVisibility(View.VISIBLE);
        } else if (hotelData.current_booking_status.equalsIgnoreCase("0")) {
            txt_status.setText("Upcoming");
        } else if (hotelData.current_booking_status.equalsIgnoreCase("2")) {
            txt_status.setText("Cancelled");
        }

        // A null or empty picture name skips the network and shows the bundled preview image.
        if (hotelData.pic_name != null && !hotelData.pic_name.equalsIgnoreCase("")) {
            MySingleton.getInstance(this).getImageLoader().get(hotelData.pic_name, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley's image loader can call back immediately with no bitmap while the
                    // download is pending. A null bitmap is therefore ignored, and the real one
                    // arrives in a later call.
                    if (response.getBitmap() != null) {
                        hotel_img.setImageBitmap(response.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    hotel_img.setImageResource(R.drawable.hotel_preview);
                }
            });
        } else {
            hotel_img.setImageResource(R.drawable.hotel_preview);
        }

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rate_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BookingDetailsActivity.this, RatingNReviewActivity.class);
                intent.putExtra("type", "myBooking");
                intent.putExtra("city", hotelData.city);
                intent.putExtra("hotel_name", hotelData.hotel_name);
                intent.putExtra("location_id", hotelData.hotel_location_id);
                intent.putExtra("booking_id", hotelData.hotel_booking_id);
                startActivity(intent);
            }
        });

        invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BookingDetailsActivity.this, ViewPdfActivity.class);
                // The PDF address is WEBROOT plus the generator script, with the booking id as its
                // query. The suggested file name joins hotel name and id, e.g. hotel "Sea View"
                // with id 42 gives "Sea View_42.pdf".
                intent.putExtra("file_path", ApiConstant.WEBROOT + "pdf/generate_pdf.php?hotel_booking_id=" + hotelData.hotel_booking_id);
                intent.putExtra("file_name", hotelData.hotel_name + "_" + hotelData.hotel_booking_id + ".pdf");
                startActivity(intent);
            }
        });
    }
}
