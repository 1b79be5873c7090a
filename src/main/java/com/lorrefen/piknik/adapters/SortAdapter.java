/*
 * Lists sort options as text rows and hands a tapped option's position to the SortBy callback.
 * Each holder's view is bound by ButterKnife through SortAdapter$SortViewHolder_ViewBinding.
 * onBindViewHolder sets the option text, tags the text view with its position and attaches the
 * click listener.
 */
package com.lorrefen.piknik.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrefen.piknik.R;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortViewHolder> {
    List<String> sort_list;
    Context context;
    SortBy sortBy;

    public SortAdapter(Context context, List<String> sort_list, SortBy sortBy) {
        this.sort_list = sort_list;
        this.context = context;
        this.sortBy = sortBy;
    }

    @Override
    public SortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated from the constructor's context with a null root, so the layout's root layout_*
        // attributes are not applied.
        return new SortViewHolder(LayoutInflater.from(context).inflate(R.layout.sort_item, null));
    }

    @Override
    public void onBindViewHolder(SortViewHolder holder, final int position) {
        String sort = sort_list.get(position);
        holder.txt_sort_by.setText(sort);

        // The position travels in the tag, so the listener reads the value from this view's latest
        // bind.
        holder.txt_sort_by.setTag(position);

        holder.txt_sort_by.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                // With a null sortBy, a tap does nothing.
                if (sortBy != null) {
                    sortBy.SortHotels(view, pos);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return sort_list.size();
    }

    /**
     * position indexes sort_list, so the caller can look up the chosen option text.
     */
    public interface SortBy {
        void SortHotels(View v, int position);
    }

    public class SortViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txt_sort_by)
        TextView txt_sort_by;

        public SortViewHolder(View itemView) {
            super(itemView);
            // Fills txt_sort_by, or throws if the layout lacks it.
            ButterKnife.bind(this, itemView);
        }
    }
}
