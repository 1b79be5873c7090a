/*
 * Fills a RecyclerView of hotel cards from a list of HotelData, one card per entry.
 * onCreateViewHolder inflates hotel_item, and the holder's constructor binds its views through
 * ButterKnife. onBindViewHolder then parses the entry's numeric strings, fills in the name,
 * address, review count, rating, distance in miles and prices, switches the deal views on or off,
 * and requests the picture from a Volley ImageLoader. A tap on the card reports the bound position
 * to the HomeClick passed in, and updateList swaps the whole list and redraws every row.
 */
package com.lorrefen.piknik.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.lorrefen.piknik.api.HotelData;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.volley.MySingleton;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {
    Context context;
    public List<HotelData> hotelDataList;
    ImageLoader imageLoader;
    /**
     * May be null, in which case card taps are ignored.
     */
    HomeClick homeClick;

    public HomeAdapter(Context context, List<HotelData> hotelDataList, HomeClick homeClick) {
        this.context = context;
        this.hotelDataList = hotelDataList;
        // Taken once from MySingleton and reused for every row's picture request.
        imageLoader = MySingleton.getInstance(context).getImageLoader();
        this.homeClick = homeClick;
    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the row gets layout params from the
        // parent while RecyclerView does the attaching.
        return
                new HomeViewHolder(LayoutInflater.from(context).inflate(R.layout.hotel_item, parent, false));


    }

    @Override
    public void onBindViewHolder(final HomeViewHolder holder, int position) {
        holder.hotel_name.setText(hotelDataList.get(position).hotel_name);
        holder.city_name.setText(hotelDataList.get(position).address);
        // price_per_day, rating and distance arrive as strings. If any of them is not a number,
        // the parse throws NumberFormatException and the bind fails.
        float price = Float.parseFloat(hotelDataList.get(position).price_per_day);
        ApiConstant apiConstant = new ApiConstant();
        String actual_price = apiConstant.format(price);
        holder.reviews.setText(hotelDataList.get(position).reviews_count + " Reviews");
        holder.ratingBar.setRating(Float.parseFloat(hotelDataList.get(position).rating));
        // The distance is first rounded to two decimals, then divided by 1.6 to give miles, and
        // rounded again. Example: "8.004" becomes "8", 8 / 1.6 gives 5.0, and the row reads "5 mi
        // from center".
        String distance = convertTwoDec(hotelDataList.get(position).distance);
        float distance_miles = (float) (Float.parseFloat(distance) / 1.6);
        String miles = String.valueOf(distance_miles);
        miles = convertTwoDec(miles);
        holder.txt_price_without_discount.setText("$" + actual_price);
        // OR-ing keeps the text's other paint flags. The flag stays set on this view across
        // rebinds, since the view only ever shows the old price.
        holder.txt_price_without_discount.setPaintFlags(holder.txt_price_without_discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.km_txt.setText(miles + " mi from center");
        // Only the value "1" counts as a deal, compared ignoring case. A null is_deal_available
        // throws NullPointerException.
        if (hotelDataList.get(position).is_deal_available.equalsIgnoreCase("1")) {
            // Long.parseLong needs deal_value to be an integer string. For "15" the badge reads
            // "15% Off", while a fraction such as "15.5" throws NumberFormatException.
            float deal_value = Long.parseLong(hotelDataList.get(position).deal_value);
            int deal = (int) deal_value;
            // Here actual_price is replaced by the discounted figure. In the other branch it keeps
            // the full price formatted above.
            actual_price = apiConstant.DiscountedPrice(hotelDataList.get(position).deal_value, price);
            holder.txt_price_with_discount.setText("$" + actual_price);
            holder.text_deal_available.setVisibility(View.VISIBLE);
            holder.txt_price_with_discount.setVisibility(View.VISIBLE);
            holder.txt_deal_value.setVisibility(View.VISIBLE);
            holder.txt_deal_value.setText(deal + "% Off");
            holder.current_prize.setVisibility(View.GONE);
            holder.txt_deal_value.setBackgroundColor(context.getResources().getColor(R.color.black_color));
            holder.txt_price_without_discount.setVisibility(View.VISIBLE);

        } else {
            // current_prize is hidden in both branches, so the text written to it just below does
            // not show.
            holder.current_prize.setVisibility(View.GONE);
            holder.current_prize.setText("$" + price);
            // With no deal, the with-discount view carries the undiscounted price, and the
            // struck-through price and the badges are hidden.
            holder.txt_price_with_discount.setText("$" + actual_price);
            holder.text_deal_available.setVisibility(View.GONE);
            holder.txt_deal_value.setText("");
            holder.txt_deal_value.setVisibility(View.GONE);
            holder.txt_price_without_discount.setVisibility(View.GONE);


        }

        // The row shows the placeholder until its picture arrives; the image view's tag names the
        // picture it waits for, so a late result for a row since bound to another hotel is dropped.
        final String pic_name = hotelDataList.get(position).pic_name;
        holder.image_hotal.setImageResource(R.drawable.hotel_default);
        holder.image_hotal.setTag(pic_name);
        // Volley's ImageLoader calls onResponse right away with isImmediate true, holding the
        // cached bitmap or null. It calls again once a fetched bitmap arrives. The null check
        // skips the empty first call, so the placeholder stays until then.
        imageLoader.get(pic_name, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null && pic_name.equals(holder.image_hotal.getTag())) {
                    holder.image_hotal.setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error resets the placeholder only while the view still waits for this
                // picture.
                if (pic_name.equals(holder.image_hotal.getTag()))
                    holder.image_hotal.setImageResource(R.drawable.hotel_default);
                Log.d("err", "" + error);
            }
        });
        // The position at bind time is kept in the tag and read back on click. A rebind after a
        // list change writes the new position.
        holder.home_card_view.setTag(position);
        holder.home_card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                if (homeClick != null) {
                    homeClick.ButtonClicked(view, pos);
                }

            }
        });
        holder.deal_text.setText("Rooms available: " + hotelDataList.get(position).total_available);
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so the constructor and updateList must be given a non-null
        // list.
        return hotelDataList.size();
    }

    /**
     * Callback for card taps. It receives the tapped card view and its adapter position.
     */
    public interface HomeClick {
        void ButtonClicked(View v, int pos);
    }


    /**
     * Fields are package-private and non-final so the binding class can assign and clear them.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_hotal)
        ImageView image_hotal;
        @BindView(R.id.hotel_name)
        TextView hotel_name;
        @BindView(R.id.city_name)
        TextView city_name;
        @BindView(R.id.hash_tag)
        TextView hash_tag;
        @BindView(R.id.km_txt)
        TextView km_txt;
        @BindView(R.id.off_price_hotel)
        TextView off_price_hotel;
        @BindView(R.id.current_prize)
        TextView current_prize;
        @BindView(R.id.reviews)
        TextView reviews;
        @BindView(R.id.deal_text)
        TextView deal_text;
        @BindView(R.id.rating_bar)
        RatingBar ratingBar;
        @BindView(R.id.home_card_view)
        CardView home_card_view;
        @BindView(R.id.text_deal_available)
        TextView text_deal_available;
        @BindView(R.id.discount_price)
        TextView discount_price;
        @BindView(R.id.txt_deal_value)
        TextView txt_deal_value;
        @BindView(R.id.txt_price_with_discount)
        TextView txt_price_with_discount;
        @BindView(R.id.txt_price_without_discount)
        TextView txt_price_without_discount;


        public HomeViewHolder(View itemView) {
            super(itemView);
            // Runs HomeAdapter$HomeViewHolder_ViewBinding against itemView. This fills every
            // @BindView field, or throws if a view is missing.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Rounds a numeric string to at most two decimals, and a non-numeric string throws
     * NumberFormatException. Locale.US fixes '.' as the separator, so the result can go back
     * through Float.parseFloat, as in the miles step. Example: "0.456" formats as ".46" and
     * becomes "0.46", while "3" stays "3".
     */
    public String convertTwoDec(String value) {
        // Create a DecimalFormat that fits your requirements
        double valD = Double.parseDouble(value);
        DecimalFormat df2 = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
        String convertVal = df2.format(valD);
        // ".##" drops the leading zero for values below one
        if (convertVal.startsWith(".")) {
            convertVal = "0" + convertVal;
        }
        return convertVal;
    }

    /**
     * Replaces the list reference, not its contents, then rebinds every row. Later changes to the
     * old list no longer show.
     */
    public void updateList(List<HotelData> list) {
        hotelDataList = list;
        notifyDataSetChanged();
    }
}
