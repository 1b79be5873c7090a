/*
 * Shows one row per room in a RecyclerView, each with adult and child counters the user can step
 * up or down and a delete button. Every change edits the shared SelectRoomData list in place, then
 * countValue sums adults and children over all rooms and reports them to the context with the
 * latest room label and the list. The per-room cap comes from each entry's total_count string,
 * compared against current_person_count, which check_per_room_count refreshes before each
 * comparison.
 */
package com.lorrefen.piknik.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrefen.piknik.R;
import com.lorrefen.piknik.api.SelectRoomData;
import com.lorrefen.piknik.helper.TotalAdultAndChild;

import java.util.List;

public class AddRoomAdapter extends RecyclerView.Adapter<AddRoomAdapter.MyViewHolder> {

    List<SelectRoomData> selectRoomDataList;
    Context context;
    TotalAdultAndChild totalAdultAndChild;
    public AddRoomAdapter(Context context, List<SelectRoomData> SelectRoomDataList) {
        this.context = context;
        this.selectRoomDataList = SelectRoomDataList;
        // The cast throws ClassCastException unless the context implements TotalAdultAndChild, so
        // the adapter must be built from such a host.
        totalAdultAndChild = (TotalAdultAndChild) context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.add_room_adult, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }


     /**
      * roomString keeps the label of the most recently bound or deleted row and goes to the host
      * on every countValue call.
      */
     String roomString = "";
     int total_count_check = 0;
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // Labels are 1-based, e.g. position 0 shows Room 1.
        holder.room_count.setText("Room " + (position + 1));
        roomString = holder.room_count.getText().toString();
        holder.count_num_child.setText("" + selectRoomDataList.get(position).child);
        holder.count_num_adult.setText("" + selectRoomDataList.get(position).adults);
        // countValue runs on every bind, so the host gets totals whenever a row is shown, not only
        // after user changes.
        countValue();

        // Delete is hidden while only one room remains, and the click handler checks again, so
        // this button never empties the list.
        if (selectRoomDataList.size() != 1) {
            holder.delete_room.setVisibility(View.VISIBLE);
        } else {
            holder.delete_room.setVisibility(View.INVISIBLE);
        }
        holder.delete_room.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectRoomDataList.size() != 1) {
                    // position was captured at bind time; notifying a change over the whole list
                    // rebinds the rows, so their captured positions and Room labels match the
                    // shorter list.
                    notifyItemRemoved(position);
                    selectRoomDataList.remove(position);
                    notifyItemRangeChanged(0, selectRoomDataList.size());
                    countValue();


                    // This holder's label becomes the new room count, e.g. after deleting one of
                    // three rooms it shows Room 2, and that text becomes roomString.
                    holder.room_count.setText("Room " + selectRoomDataList.size());
                    roomString = holder.room_count.getText().toString();
                }
            }
        });


        holder.count_child_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_per_room_count(position,holder);
                // An add is allowed only while adults plus children is below total_count, which is
                // parsed on every click, e.g. with a cap of 3 a room at 2 people reaches 3 and the
                // next add is refused.
                if(selectRoomDataList.get(position).current_person_count < Integer.parseInt(selectRoomDataList.get(position).total_count)) {

                    selectRoomDataList.get(position).child = selectRoomDataList.get(position).child + 1;

                    holder.count_num_child.setText("" + selectRoomDataList.get(position).child);
                    countValue();
                }else{
                    Toast.makeText(context, "You can't add more child for this hotel, Please add another room.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.count_child_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                check_per_room_count(position,holder);
                // Children can go down to zero.
                if (selectRoomDataList.get(position).child > 0) {
                    selectRoomDataList.get(position).child = selectRoomDataList.get(position).child - 1;

                    holder.count_num_child.setText("" + selectRoomDataList.get(position).child);
                    countValue();
                }
            }
        });


        holder.count_adult_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                check_per_room_count(position,holder);
                if(selectRoomDataList.get(position).current_person_count < Integer.parseInt(selectRoomDataList.get(position).total_count)) {
                    selectRoomDataList.get(position).adults = selectRoomDataList.get(position).adults + 1;

                    holder.count_num_adult.setText("" + selectRoomDataList.get(position).adults);
                    countValue();
                }else{
                    Toast.makeText(context, "You can't add more adult for this hotel, Please add another room.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.count_adult_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                check_per_room_count(position,holder);
                // Adults never drop below one, so each room keeps at least one adult through this
                // button.
                if (selectRoomDataList.get(position).adults > 1) {
                    selectRoomDataList.get(position).adults = selectRoomDataList.get(position).adults - 1;

                    holder.count_num_adult.setText("" + selectRoomDataList.get(position).adults);
                    countValue();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return selectRoomDataList.size();
    }


    /**
     * Fields are package-visible so the binding class in the same package can assign them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.room_count)
        TextView room_count;

        @BindView(R.id.count_adult_minus)
        ImageView count_adult_minus;
        @BindView(R.id.count_num_adult)
        TextView count_num_adult;
        @BindView(R.id.count_adult_add)
        ImageView count_adult_add;


        @BindView(R.id.count_child_minus)
        ImageView count_child_minus;
        @BindView(R.id.count_num_child)
        TextView count_num_child;
        @BindView(R.id.count_child_add)
        ImageView count_child_add;

        @BindView(R.id.delete_room)
        ImageView delete_room;


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Sums across all rooms, e.g. rooms with 2 adults and 1 child and with 1 adult and 0 children
     * report 3 and 1, and passes the list itself so the host sees the current per-room values.
     */
    public void countValue() {
        int adult = 0;
        int child = 0;
        for (int i = 0; i < selectRoomDataList.size(); i++) {
            adult = adult + selectRoomDataList.get(i).adults;
            child = child + selectRoomDataList.get(i).child;
        }
        totalAdultAndChild.totalAdultAndChild(adult, child,  roomString,selectRoomDataList);
    }

    /**
     * Stores the room's current head count for the cap check; the add handlers call it first
     * because adults and child change between clicks.
     */
    public void check_per_room_count(int i,MyViewHolder holder){
        selectRoomDataList.get(i).current_person_count = selectRoomDataList.get(i).adults + selectRoomDataList.get(i).child;


    }

}
