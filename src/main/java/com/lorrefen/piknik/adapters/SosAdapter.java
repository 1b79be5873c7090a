/*
 * Feeds a grid of SOS tiles, each showing an icon and title from a SoSItem in sositem, and reports
 * a tapped tile's position and title to the Clicked callback. getView inflates sos_grid_item,
 * fills it from the item at that index, tags it with the index and attaches the click listener.
 * getItem and getItemId both just return the index.
 */
package com.lorrefen.piknik.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrefen.piknik.R;
import com.lorrefen.piknik.utils.SoSItem;

import java.util.List;

public class SosAdapter extends BaseAdapter {
    private Context context;
    private Clicked clicked;
    List<SoSItem> sositem;

    public SosAdapter( Context context,Clicked clicked,List<SoSItem> sositem) {
        this.context = context;
        this.clicked=clicked;
        this.sositem = sositem;
    }

    @Override
    public int getCount() {
        return sositem.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index boxed, not the SoSItem. Callers that need the item must read sositem
        // themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // grid starts null and the incoming view is not consulted. The block below therefore runs
        // on every call, and each tile is freshly inflated and filled.
        View grid = null;
        LayoutInflater inflater =(LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        if(grid==null){

             grid = inflater.inflate(R.layout.sos_grid_item, null);

             ImageView image=(ImageView) grid.findViewById(R.id.img_fire);
            TextView title=(TextView)grid.findViewById(R.id.txt_fire);
            image.setImageResource(sositem.get(i).imageId);
            title.setText(sositem.get(i).title);

            // The index is kept in the tag and read back in the listener.
            grid.setTag(i);
            grid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clicked!=null){
                        int pos=(int)view.getTag();
                        // The title is read from sositem at tap time, so it reflects the list's
                        // content at that moment rather than at inflation.
                        clicked.Click(view,pos,sositem.get(pos).title);
                    }
                }
            });
        }
        return grid;
    }

    public  interface  Clicked{
        void Click(View v,int pos,String title);
    }

}
