/*
 * Lists room types as single text rows and reports a tapped row's position to the Clicked
 * callback. onCreateViewHolder inflates room_type_item, and RoomHolder finds its text_room view
 * once. onBindViewHolder then writes the room_type text and puts a click listener on the whole
 * row.
 */
package com.lorrefen.piknik.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrefen.piknik.R;
import com.lorrefen.piknik.api.RoomType;

import java.util.List;

public class RoomTypeAdaptor extends  RecyclerView.Adapter<RoomTypeAdaptor.RoomHolder>{
    Context context;
    Clicked clicked;
    List<RoomType> roomTypeList;

    public RoomTypeAdaptor(List<RoomType> roomTypeList, Context context, Clicked clicked) {
        this.context = context;
        this.roomTypeList = roomTypeList;
        this.clicked = clicked;
    }

    @Override
    public RoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout's root layout_* attributes are dropped from the row.
        return  new RoomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_type_item,null));
    }

    @Override
    public void onBindViewHolder(RoomHolder holder, int position) {

        holder.textView.setText(roomTypeList.get(position).room_type);
        // The tag and listener sit on the whole row view, so a tap anywhere in the row counts.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  // Read from the tag, which holds the position written at this view's latest
                  // bind.
                  int pos=(int)view.getTag();
                  if (clicked!=null){
                      clicked.click(view,pos);

                  }
            }
        });

    }

    @Override
    public int getItemCount() {
        // roomTypeList must be non-null, since the constructor stores it as given.
        return roomTypeList.size();
    }



    /**
     * Receives the tapped row view and its position in roomTypeList.
     */
    public interface Clicked{
        void click(View v,int position);
    }


    public class RoomHolder extends RecyclerView.ViewHolder {

        TextView textView;
        public RoomHolder(View itemView) {
            super(itemView);
            textView=(TextView)itemView.findViewById(R.id.text_room);
        }
    }
}
