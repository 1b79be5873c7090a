/*
 * Shows a list of booked hotels in a RecyclerView, one card per HotelData. Each card has the name,
 * city, review count, booked date, star rating, a status icon and a picture fetched through
 * Volley's shared ImageLoader. The adapter keeps the list it is given and reads it by position on
 * each bind. Taps on the download icon, the share icon and the whole card all go to one
 * SharePdfFile callback, with the row position taken from the tapped view's tag. The callback
 * tells them apart by the View it receives.
 */
package com.lorrefen.piknik.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.api.HotelData;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.volley.MySingleton;

import java.util.List;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.BookingViewHolder> {
    ImageLoader imageLoader;
     public List<HotelData> hotelDataList;
    Context context;
    int count;

    /**
     * Single receiver for all three tap targets of a row; the View argument says which one was
     * tapped.
     */
    public interface SharePdfFile {
        void sharePdf( View view,  int position);
    }

    /**
     * May be null, in which case taps are ignored.
     */
    SharePdfFile sharePdfFile;

    public BookingAdapter(Context context, List<HotelData> hotelDataList,SharePdfFile sharePdfFile ) {
        this.context = context;
        this.hotelDataList = hotelDataList;
        this.sharePdfFile = sharePdfFile;
        imageLoader = MySingleton.getInstance(context).getImageLoader();
        // Hands the starting list to DroidPrefs under the key "hoteldatalist"; nothing here calls
        // it again, so later changes to hotelDataList are not passed on from this adapter.
        DroidPrefs.apply(context, "hoteldatalist", hotelDataList);

    }


    @NonNull
    @Override
    public BookingViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        return new BookingAdapter.BookingViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.booking_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final BookingViewHolder holder, final int position) {
        HotelData hotelData = hotelDataList.get(position);
        // Downloaded bookings show the view-document icon and others the PDF icon; both branches
        // set it, so a recycled row never keeps the old icon.
        if (hotelData.filedownloaded) {
            holder.download.setImageResource(R.drawable.ic_view_document);
        } else{
            holder.download.setImageResource(R.drawable.ic_pdf);
        }
        // For a reviews_count of 12 this gives "Reviews 12".
        String cnt = "Reviews "+hotelData.reviews_count;
        holder.txt_hotel_name.setText(hotelData.hotel_name);
        holder.txt_hotel_city.setText(hotelData.city);
        holder.txt_reviews.setText(cnt);
        holder.txt_date.setText(hotelData.booked_date);
        // Status codes map "1" to completed, "0" to upcoming and "2" to cancelled; any other value
        // sets no icon here.
        if (hotelDataList.get(position).current_booking_status.equalsIgnoreCase("1")){
            holder.currentStatus.setImageResource(R.drawable.completed);
        }
       else if (hotelDataList.get(position).current_booking_status.equalsIgnoreCase("0")){
            holder.currentStatus.setImageResource(R.drawable.upcoming);
        }
        else if (hotelDataList.get(position).current_booking_status.equalsIgnoreCase("2")){
            holder.currentStatus.setImageResource(R.drawable.cancelled);
        }
        // The rating arrives as text, so "3.5" becomes 3.5 stars; text that is not a number makes
        // parseFloat throw NumberFormatException.
        holder.Rating.setRating(Float.parseFloat(hotelData.rating));
        // The image view's tag names the picture this row waits for, so a late result for a row
        // since rebound to another booking is dropped.
        holder.hotel_image.setTag(hotelData.pic_name);
        // A null or empty picture name goes straight to the placeholder; otherwise the placeholder
        // shows until the loader answers.
        if (hotelData.pic_name!=null && !hotelData.pic_name.equalsIgnoreCase("") ){
            holder.hotel_image.setImageResource(R.drawable.hotel_preview);
            imageLoader.get(hotelData.pic_name, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley may call onResponse first with a null bitmap while the request is in
                    // flight; skipping it keeps the placeholder until the real one arrives.
                    if (response.getBitmap()!= null && hotelData.pic_name.equals(holder.hotel_image.getTag())){
                        holder.hotel_image.setImageBitmap(response.getBitmap());

                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure the placeholder is set again, but only if the row still waits for
                    // this picture.
                    if (hotelData.pic_name.equals(holder.hotel_image.getTag()))
                        holder.hotel_image.setImageResource(R.drawable.hotel_preview);

                }
            });
        }
        else {
            holder.hotel_image.setImageResource(R.drawable.hotel_preview);

        }
        // The position is stored at bind time and read back on click, so a row bound at position 3
        // reports 3.
        holder.download.setTag(position);
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (sharePdfFile != null){
                    sharePdfFile.sharePdf(v,pos);
                }
            }
        });
        holder.share_pdf.setTag(position);
        holder.share_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                if (sharePdfFile != null){
                    sharePdfFile.sharePdf(v,pos);
                }
            }
        });
        // A tap anywhere on the card also goes to sharePdf, with the card view as the View
        // argument.
        holder.cardView.setTag(position);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                if (sharePdfFile != null){
                    sharePdfFile.sharePdf(view,pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size follows the shared list, so whoever changes the list must tell the adapter
        // through the notify methods for the rows to update.
        return hotelDataList.size();
    }

    public class BookingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.hotel_img)
        ImageView hotel_image;
        @BindView(R.id.download)
        ImageView download;
        @BindView(R.id.txt_hotel_name)
        TextView txt_hotel_name;
        @BindView(R.id.txt_hotel_city)
        TextView txt_hotel_city;
        @BindView(R.id.txt_reviews)
        TextView txt_reviews;
        @BindView(R.id.rating)
        AppCompatRatingBar Rating;
        @BindView(R.id.txt_date)
        TextView txt_date;
        @BindView(R.id.share_pdf)
        ImageView share_pdf;
        @BindView(R.id.current_status)
        ImageView currentStatus;
        @BindView(R.id.card_view)
        CardView cardView;

        public BookingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
