/*
 * Lists hotel amenities in a RecyclerView, each row showing the amenity name and an icon chosen by
 * matching that name, ignoring case, against a fixed set of names. Rows are recycled, so every
 * bind sets both the text and the image, and then tints the image one color.
 */
package com.lorrefen.piknik.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrefen.piknik.R;
import com.lorrefen.piknik.api.HotelAminety;

import java.util.List;

public class AmnietyAdapter extends RecyclerView.Adapter<AmnietyAdapter.AmnietyViewHolder> {
    List<HotelAminety> amineties;

    public AmnietyAdapter(List<HotelAminety> amineties) {
        this.amineties = amineties;
    }

    @Override
    public AmnietyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params on the row's root in XML are not applied against
        // the RecyclerView.
        return new AmnietyAdapter.AmnietyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.aminety_available, null));
    }

    @Override
    public void onBindViewHolder(AmnietyViewHolder holder, int position) {

        HotelAminety hotelAminety = amineties.get(position);

        holder.txt_aminety.setText(hotelAminety.amenity_name);

        // amenity_name must be non-null, and only whole names match, spelled as written here apart
        // from case; e.g. "WiFi" falls through to the last branch.
        if (hotelAminety.amenity_name.equalsIgnoreCase("Ac")) {
            holder.img_aminety.setImageResource(R.drawable.ac);
        } else if (hotelAminety.amenity_name.equalsIgnoreCase("Wi-Fi")) {

            holder.img_aminety.setImageResource(R.drawable.wifi);
        } else if (hotelAminety.amenity_name.equalsIgnoreCase("spa")) {
            holder.img_aminety.setImageResource(R.drawable.spa);

        } else if (hotelAminety.amenity_name.equalsIgnoreCase("Restaurant")) {
            holder.img_aminety.setImageResource(R.drawable.restaruant);

        } else if (hotelAminety.amenity_name.equalsIgnoreCase("pool")) {
            holder.img_aminety.setImageResource(R.drawable.pool);

        } else if (hotelAminety.amenity_name.equalsIgnoreCase("parking")) {
            holder.img_aminety.setImageResource(R.drawable.parking);

        } else if (hotelAminety.amenity_name.equalsIgnoreCase("breakfast")) {
            holder.img_aminety.setImageResource(R.drawable.breakfast);

        } else if (hotelAminety.amenity_name.equalsIgnoreCase("gym")) {
            holder.img_aminety.setImageResource(R.drawable.gym);

        } else if (hotelAminety.amenity_name.equalsIgnoreCase("pets")) {
            holder.img_aminety.setImageResource(R.drawable.pets);

        } else if (hotelAminety.amenity_name.equalsIgnoreCase("laundary")) {
            holder.img_aminety.setImageResource(R.drawable.laundry);

        } else if (hotelAminety.amenity_name.equalsIgnoreCase("Hotel Bar")) {
            holder.img_aminety.setImageResource(R.drawable.ic_bar);

        } else if (hotelAminety.amenity_name.equalsIgnoreCase("Bank")) {
            holder.img_aminety.setImageResource(R.drawable.ic_bank);

        } else {
            // Any other name has no icon, also on a recycled view that showed one.
            holder.img_aminety.setImageDrawable(null);
        }
        // The tint is applied on every bind, even when the image was cleared, so all icons show
        // this one color whatever the drawable's own colors.
        holder.img_aminety.setColorFilter(Color.parseColor("#3F65d4"));
    }

    @Override
    public int getItemCount() {
        return amineties.size();
    }

    /**
     * Fields are package-visible so the binding class in the same package can assign them.
     */
    public class AmnietyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_aminety)
        ImageView img_aminety;

        @BindView(R.id.txt_aminety)
        TextView txt_aminety;


        public AmnietyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
