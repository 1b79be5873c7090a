/*
 * Lists saved hotels as cards with name, city, an optional star rating, a nightly price with an
 * optional deal and a background picture. Context and the shared Volley ImageLoader are taken from
 * the parent in onCreateViewHolder, so they stay null until the first holder is made.
 * onBindViewHolder depends on that, and RecyclerView creates a holder before binding it. Taps on
 * the heart icon and on the card both call FavClick.removeFromfav with the position stored in the
 * view's tag. The receiver tells the two apart by the View it gets.
 */
package com.lorrefen.piknik.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.api.FavoriteHotelResponse;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.volley.MySingleton;

import java.util.List;

public class FavoriteHotelAdapter extends RecyclerView.Adapter<FavoriteHotelAdapter.FavoriteViewHolder> {
    /**
     * The list shown, read by position on each bind; the owner changes it and must notify the
     * adapter.
     */
    public List<FavoriteHotelResponse> favoriteHotelResponses;
    /**
     * Receiver for both the heart tap and the card tap; it may be null, in which case taps do
     * nothing.
     */
    public interface FavClick{
         void removeFromfav(View view, int position);
    }
    ImageLoader imageLoader;
    FavClick favClick;
    Context context;

    public FavoriteHotelAdapter(List<FavoriteHotelResponse> favoriteHotelResponses, FavClick favClick) {
        this.favoriteHotelResponses = favoriteHotelResponses;
        this.favClick = favClick;
    }

    @NonNull
    @Override
    public FavoriteViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Refreshed on every create from the parent's context, which binding then uses through the
        // image loader.
        context = viewGroup.getContext();
        imageLoader = MySingleton.getInstance(context).getImageLoader();
        return new FavoriteViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.saved_hotel_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final FavoriteViewHolder holder, int position) {
        FavoriteHotelResponse favoriteHotelResponse = favoriteHotelResponses.get(position) ;
        // The rating shows only when the text is present, so "4.2" gives 4.2 stars, while null or
        // empty text hides the bar.
        if (favoriteHotelResponse.avg_rating != null && !favoriteHotelResponse.avg_rating.equalsIgnoreCase("")){
            holder.hotel_rating.setRating(Float.parseFloat(favoriteHotelResponse.avg_rating));
            holder.hotel_rating.setVisibility(View.VISIBLE);
        }
        else {
            holder.hotel_rating.setVisibility(View.GONE);
        }
        holder.txt_hotel_name.setText(favoriteHotelResponse.hotel_name);
        holder.txt_hotel_city.setText(favoriteHotelResponse.hotel_city);
        // room_price is parsed as a float, for example "89.5", then formatted by ApiConstant;
        // non-numeric text throws NumberFormatException.
        float price = Float.parseFloat(favoriteHotelResponse.room_price);
        ApiConstant apiConstant = new ApiConstant();
        String actual_price = apiConstant.format(price);
        holder.txt_price_without_discount.setText("$" + actual_price);
        // The strike-through is OR'd into the existing paint flags, so setting it again on a
        // recycled row changes nothing.
        holder.txt_price_without_discount.setPaintFlags(holder.txt_price_without_discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if (favoriteHotelResponse.is_deal_available.equalsIgnoreCase("1")){
            // The cast drops the fraction, so a deal_value of "12.7" shows "12% Off"; the full
            // string still goes to DiscountedPrice.
            float deal_value = Float.parseFloat(favoriteHotelResponse.deal_value);
            int deal = (int) deal_value;
            actual_price = apiConstant.DiscountedPrice(favoriteHotelResponse.deal_value, price);
            holder.txt_price_with_discount.setText("$" + actual_price);
            holder.text_deal_available.setVisibility(View.VISIBLE);
            holder.txt_price_with_discount.setVisibility(View.VISIBLE);
            holder.txt_deal_value.setText(deal + "% Off");
            holder.txt_deal_value.setVisibility(View.VISIBLE);
            holder.txt_price_without_discount.setVisibility(View.VISIBLE);
        }
        else {
            // Without a deal, the plain price sits in the discount view, the struck-through price
            // is hidden and the deal label text is cleared.
            holder.txt_price_with_discount.setVisibility(View.VISIBLE);
            holder.txt_price_with_discount.setText("$"+ actual_price);
            holder.text_deal_available.setVisibility(View.GONE);
            holder.txt_deal_value.setText("");
            holder.txt_price_without_discount.setVisibility(View.GONE);
        }

        // The image view's tag names the picture this row waits for, so a slow load for a row that
        // has since been rebound is dropped.
        holder.background_img.setTag(favoriteHotelResponse.pic_name);
        // Null or empty names skip the loader and show the placeholder; otherwise the placeholder
        // shows until the loader answers.
        if (favoriteHotelResponse.pic_name != null && !favoriteHotelResponse.pic_name.equalsIgnoreCase("")) {
                holder.background_img.setImageResource(R.drawable.hotel_preview);
                imageLoader.get(favoriteHotelResponse.pic_name, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // A null bitmap comes from an in-flight callback and is skipped; a row rebound
                    // to another hotel has a different tag and is left alone.
                    if (response.getBitmap() != null && favoriteHotelResponse.pic_name.equals(holder.background_img.getTag())) {
                        holder.background_img.setImageBitmap(response.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the placeholder is reset only while this row still waits for the
                    // same picture.
                    if (favoriteHotelResponse.pic_name.equals(holder.background_img.getTag()))
                        holder.background_img.setImageResource(R.drawable.hotel_preview);
                }
            });


        } else {
            holder.background_img.setImageResource(R.drawable.hotel_preview);
        }

        // The position is saved at bind time, so a heart tapped on row 2 passes 2 to
        // removeFromfav.
        holder.img_favorite.setTag(position);
        holder.img_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                if (favClick != null){
                    favClick.removeFromfav(view,pos);
                }
            }
        });
        // Card taps use the same callback, with the card view as the View argument.
        holder.card_view.setTag(position);
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                if (favClick != null){
                    favClick.removeFromfav(view,pos);
                }
            }
        });
    }

	
    @Override
    public int getItemCount() {
        // The item count is read live from the list.
        return favoriteHotelResponses.size();
    }

    /**
     * Inner holder whose fields Butter Knife fills in its constructor through the matching binding
     * class.
     */
    public class FavoriteViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txt_hotel_name)
        TextView txt_hotel_name ;

        @BindView(R.id.txt_hotel_city)
        TextView txt_hotel_city ;

        @BindView(R.id.background_img)
        ImageView background_img ;

        @BindView(R.id.img_favorite)
        ImageView img_favorite ;

        @BindView(R.id.txt_actual_price)
        TextView txt_actual_price ;

        @BindView(R.id.txt_price)
        TextView txt_price ;
        @BindView(R.id.hotel_rating)
        RatingBar hotel_rating;
        @BindView(R.id.card_view)
        CardView card_view;
        @BindView(R.id.txt_deal_value)
        TextView txt_deal_value;
        @BindView(R.id.txt_price_with_discount)
        TextView txt_price_with_discount;
        @BindView(R.id.txt_price_without_discount)
        TextView txt_price_without_discount;
        @BindView(R.id.text_deal_available)
        TextView text_deal_available;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
