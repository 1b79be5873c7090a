/*
 * Shows account menu rows, each pairing an icon from the images array with the name of the
 * SidedownItem at the same position. Tapping a row's text records the position in checked_position
 * and passes the view and position to the Clicked callback. The constructor also reads a UserInfo
 * from DroidPrefs under the key user_info into info.
 */
package com.lorrefen.piknik.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrefen.piknik.R;
import com.lorrefen.piknik.api.SidedownItem;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;

import java.util.List;

/**
 * option_text and option_image are holder fields, so onBindViewHolder writes to the row of the
 * holder passed in.
 */
public class My_AccountAdaper extends RecyclerView.Adapter<My_AccountAdaper.MyViewHolder> {
    Clicked clicked;
    public List<SidedownItem> sidedownItems;
    /**
     * Holds -1 until the first tap. Each tap overwrites it with that row's position.
     */
    int checked_position = -1;
    int[] images;
    Context context;
    UserInfo info;
    UserInfo userInfo;

    public My_AccountAdaper(Context context, List<SidedownItem> ItemList, int[] images, Clicked clicked) {
        this.sidedownItems = ItemList;
        this.clicked = clicked;
        this.images = images;
        this.context = context;
        info = DroidPrefs.get(context, "user_info", UserInfo.class);
    }


    @Override
    public My_AccountAdaper.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout's own root layout_* attributes are not applied
        // to the row.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.account_item, null));
    }

    @Override
    public void onBindViewHolder(My_AccountAdaper.MyViewHolder holder, final int position) {
        final SidedownItem item = sidedownItems.get(position);
        // images is indexed by list position, so it needs at least as many entries as
        // sidedownItems, or this throws ArrayIndexOutOfBoundsException.
        holder.option_image.setImageResource(images[position]);
        holder.option_text.setText(item.name);

        holder.option_text.setTag(position);
        // The listener sits on the text only, so taps elsewhere in the row are not reported.
        holder.option_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag written at bind time, so it matches the row's
                // current item.
                final int pos = (int) v.getTag();
                checked_position = pos;


                // Even with a null callback, the tap still updates checked_position.
                if (clicked != null)
                    clicked.click(v, pos);


            }
        });

    }

    @Override
    public int getItemCount() {
        return sidedownItems.size();
    }

    public interface Clicked {
        void click(View view, int pos);

    }

    /**
     * Looks up its two views once by id. A missing id leaves that field null, and the first bind
     * then throws.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView option_text;
        ImageView option_image;

        public MyViewHolder(View itemView) {
            super(itemView);
            option_text = (TextView) itemView.findViewById(R.id.txt_option);
            option_image = (ImageView) itemView.findViewById(R.id.item_image);

        }
    }
}
