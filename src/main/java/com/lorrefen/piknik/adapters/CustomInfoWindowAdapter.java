/*
 * Fills a Google Maps info window for a marker from the HotelData mapped to it: the hotel name
 * from the marker title, the address, the nightly price with an optional deal, and a picture from
 * Volley's shared ImageLoader. One contents view is inflated in the constructor and refilled on
 * every getInfoContents call. All markers share that view, so each call resets what the last one
 * set. getInfoWindow returns null, so the map keeps its own frame and asks only for contents.
 * Price text comes from ApiConstant's format and DiscountedPrice.
 */
package com.lorrefen.piknik.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.api.HotelData;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.volley.MySingleton;

import java.util.HashMap;
import java.util.Map;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    /**
     * Inflated once with no parent and reused for every marker.
     */
    private final View myContentsView;
    /**
     * The map passed to the constructor replaces this empty one; each marker shown must be a key
     * in it.
     */
    Map<Marker, HotelData> allMarkersMap = new HashMap<>();
    Context context;
    ImageLoader imageLoader;

    /** Constructor */
    public CustomInfoWindowAdapter(Context context, Map<Marker, HotelData> hm_all_markers){
        this.allMarkersMap = hm_all_markers;
        this.context = context;
        imageLoader = MySingleton.getInstance(context).getImageLoader();
        myContentsView = LayoutInflater.from(context).inflate(R.layout.layout_custom_infowindow, null);
    }

    /** Returning null keeps the default info window frame. */
    @Override
    public View getInfoWindow(Marker arg0) {
        return null;
    }

    /**
     * Called by the map each time a marker's window opens; it returns the same shared view every
     * time.
     */
    @Override
    public View getInfoContents(Marker marker) {
        TextView tvTitle = myContentsView.findViewById(R.id.hotel_name);
        tvTitle.setText(marker.getTitle());
        TextView tvSnippet = myContentsView.findViewById(R.id.current_prize);
        // The snippet view stays hidden, though its text is still set below.
        tvSnippet.setVisibility(View.GONE);
        TextView txt_deal_available = myContentsView.findViewById(R.id.text_deal_available);
        tvSnippet.setText(marker.getSnippet());
        TextView txt_with_discount = myContentsView.findViewById(R.id.txt_price_with_discount);
        TextView txt_without_discount = myContentsView.findViewById(R.id.txt_price_without_discount);
        TextView txt_deal_value = myContentsView.findViewById(R.id.txt_deal_value);

        TextView previous_prize = myContentsView.findViewById(R.id.previous_prize);
        previous_prize.setPaintFlags(previous_prize.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        TextView city_name = myContentsView.findViewById(R.id.city_name);
        previous_prize.setVisibility(View.GONE);
        // A marker missing from the map yields null, and the next line then throws
        // NullPointerException.
        HotelData hotelData = allMarkersMap.get(marker);
        // price_per_day is text such as "120", which is parsed to 120.0 and formatted by
        // ApiConstant before the dollar sign is added.
        float price = Float.parseFloat(hotelData.price_per_day);
        ApiConstant apiConstant = new ApiConstant();
        String actual_price = apiConstant.format(price);
        txt_without_discount.setText("$" + actual_price);
        txt_without_discount.setPaintFlags(txt_without_discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // "1" marks a deal: the struck-through full price, the discounted price and the percent
        // label are all shown.
        if (hotelData.is_deal_available.equalsIgnoreCase("1")) {
            txt_deal_available.setVisibility(View.VISIBLE);
            // Long.parseLong accepts whole numbers only, so "15" gives "15% Off" while "12.5"
            // throws NumberFormatException.
            float deal_value = Long.parseLong(hotelData.deal_value);
            int deal = (int) deal_value;

            actual_price = apiConstant.DiscountedPrice(hotelData.deal_value, price);
            txt_with_discount.setText("$" + actual_price);
            txt_with_discount.setVisibility(View.VISIBLE);
            txt_deal_value.setVisibility(View.VISIBLE);
            txt_deal_value.setText(deal + "% Off");
            txt_deal_value.setBackgroundColor(ContextCompat.getColor(context, R.color.black_color));
            txt_without_discount.setVisibility(View.VISIBLE);
        } else {
            txt_deal_available.setVisibility(View.GONE);
            txt_with_discount.setText("$" + actual_price);
            txt_deal_value.setText("");
            txt_deal_value.setVisibility(View.GONE);
            txt_without_discount.setVisibility(View.GONE);
        }
       final ImageView hotel_image = myContentsView.findViewById(R.id.image_hotal);

        // The shared image view's tag names the picture of the marker last opened, so a late result
        // for an earlier marker is dropped.
        hotel_image.setTag(hotelData.pic_name);
        if (!hotelData.pic_name.equalsIgnoreCase("")){
            // Map info windows are drawn as a snapshot, so a bitmap arriving after this call may
            // not show until the window is redrawn; until then it shows the placeholder.
            hotel_image.setImageResource(R.drawable.hotel_preview);
            imageLoader.get(hotelData.pic_name, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (response.getBitmap() != null && hotelData.pic_name.equals(hotel_image.getTag())){
                        hotel_image.setImageBitmap(response.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (hotelData.pic_name.equals(hotel_image.getTag()))
                        hotel_image.setImageResource(R.drawable.hotel_preview);
                }
            });


        }
        else {
            hotel_image.setImageResource(R.drawable.hotel_preview);
        }



            // The hotel's address goes into the city view.
            city_name.setText(hotelData.address);
        return myContentsView;
    }
}
