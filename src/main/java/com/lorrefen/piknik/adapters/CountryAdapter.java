/*
 * Shows a list of CountryItem as rows of full name and dial code, and tracks one chosen row by
 * adapter position. A tap moves the highlight, redraws the old and the new row, and then passes
 * the view and position to the Clicked listener given to the constructor.
 */
package com.lorrefen.piknik.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrefen.piknik.R;
import com.lorrefen.piknik.api.CountryItem;

import java.util.List;

/**
 * The country rows of the dial-code sheet. A tap reports the position and marks that row as the
 * chosen one.
 */
public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {
    List<CountryItem> countryItems;
    Clicked clicked;
    /**
     * Adapter position of the highlighted row; -1 means no row has been tapped yet, and only a tap
     * changes it.
     */
    int selected = -1;

    public CountryAdapter(List<CountryItem> countryItems, Clicked clicked, String selectedDialCode) {
        this.countryItems = countryItems;
        this.clicked = clicked;
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.country_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final CountryViewHolder holder, int position) {
        holder.country_name.setText(countryItems.get(position).fullName);
        holder.country_code.setText(countryItems.get(position).dialCode);
        // Transparent is set explicitly because a recycled row may still carry the highlight from
        // the position it showed before.
        holder.itemView.setBackgroundColor(position == selected ? Color.parseColor("#dfe6f9") : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: row 2 chosen, row 5 tapped; rows 2 and 5 are rebound, so 2 loses the
                // highlight and 5 gains it. The holder's current position is read at tap time
                // rather than the bound position, since rows may have moved since binding.
                int previous = selected;
                selected = holder.getAdapterPosition();
                if (previous != -1) {
                    notifyItemChanged(previous);
                }
                notifyItemChanged(selected);
                // With no listener, a tap only moves the highlight.
                if (clicked != null) {
                    clicked.click(v, selected);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return countryItems.size();
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView country_name, country_code;

        public CountryViewHolder(View itemView) {
            super(itemView);
            country_name = (TextView) itemView.findViewById(R.id.country_name);
            country_code = (TextView) itemView.findViewById(R.id.country_code);
        }
    }

    public interface Clicked {
        void click(View v, int position);
    }
}
