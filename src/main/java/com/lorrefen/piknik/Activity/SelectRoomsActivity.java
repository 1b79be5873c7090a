/*
 * Lets the user pick check-in and check-out dates on an inline calendar and build a list of rooms,
 * then hands all of it back to the calling screen. onCreate seeds the date labels and the room
 * list from the intent extras, and the "type" extra chooses which date the calendar opens for. The
 * calendar listener turns the tapped day into a "dd/MM/yyyy, E" string in selected_date (and
 * next_day for check-in). The done button copies those strings into the labels, after compareDate
 * has checked a check-out date. Totals arrive through totalAdultAndChild, and the apply button
 * packs dates, totals and the room list into a RESULT_OK intent before finishing.
 */
package com.lorrefen.piknik.Activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrefen.piknik.R;
import com.lorrefen.piknik.adapters.AddRoomAdapter;
import com.lorrefen.piknik.api.SelectRoomData;
import com.lorrefen.piknik.helper.TotalAdultAndChild;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SelectRoomsActivity extends AppCompatActivity implements TotalAdultAndChild {

    @BindView(R.id.adult_number)
    TextView adult_number;
    @BindView(R.id.child_number)
    TextView child_number;
    @BindView(R.id.done_cal)
    TextView done_cal;
    @BindView(R.id.check_in_date)
    TextView check_in_date;
    @BindView(R.id.check_out_date)
    TextView check_out_date;
    @BindView(R.id.calander_view)
    CalendarView calander_view;
    @BindView(R.id.cal_l1)
    LinearLayout cal_l1;
    @BindView(R.id.l1_checkin)
    LinearLayout l1_checkin;
    @BindView(R.id.l1_check_out)
    LinearLayout l1_check_out;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.add_room)
    TextView addRoom;
    @BindView(R.id.apply)
    TextView apply;
    @BindView(R.id.room_number)
    TextView room_number;

    LinearLayoutManager linearLayoutManager;

    /**
     * Both hold "dd/MM/yyyy, E" strings built by getCurrentSelectedDate and nextDate; they stay
     * null until a day is tapped, and done_cal relies on that to ask for a date.
     */
    private String selected_date,next_day;

    /**
     * is_check_in and is_check_out tell the calendar listener and done_cal which date is being
     * edited; check_date is written by compareDate and is true only after a check-out strictly
     * later than the check-in.
     */
    private boolean is_check_in = false, is_check_out = false,check_date = false;

    /**
     * Values taken from the intent extras: total_avail is parsed on each Add room tap, and the
     * adult, child and total strings are copied into every room that is added.
     */
    String check_in,check_out,type,total_avail = "",adult_quantity,child_quantity,total_count;

    AddRoomAdapter addRoomAdapter;
    List<SelectRoomData> selectRoomDataList;

    /**
     * Incremented on every Add room tap and passed, as a string, as the third SelectRoomData
     * argument, so new rooms are numbered 1, 2, 3 and so on.
     */
    int next_room_number = 1;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_no_of_rooms);

        ButterKnife.bind(this);

        /*---------------------------------------check in and check out date---------------------------------------*/

        intent = getIntent();
        if (intent != null) {
            check_in = intent.getStringExtra("check_in");
            check_out = intent.getStringExtra("check_out");
            total_avail = intent.getStringExtra("total_avail");
            child_quantity = intent.getStringExtra("child_quantity");
            adult_quantity = intent.getStringExtra("adult_quantity");
            // This list object is given to the adapter and appended to by addRoom, so both see the
            // same rooms.
            selectRoomDataList = intent.getParcelableArrayListExtra("select_data_list");
            total_count = intent.getStringExtra("total_count");
            check_in_date.setText(check_in);
            check_out_date.setText(check_out);
            type = intent.getStringExtra("type");
            // The "type" extra decides whether the calendar opens for the check-in or the
            // check-out date; each branch toggles cal_l1 and sets the matching flag only when it
            // opens it.
            if (type.equalsIgnoreCase("check_in")) {
                if (cal_l1.getVisibility() == View.VISIBLE) {
                    cal_l1.setVisibility(View.GONE);
                    is_check_in = false;
                } else {
                    cal_l1.setVisibility(View.VISIBLE);
                    is_check_in = true;
                    // Sets the earliest selectable day to the current moment, so the calendar
                    // offers no day before today.
                    calander_view.setMinDate(System.currentTimeMillis());
                }
            } else if (type.equalsIgnoreCase("check_out")) {
                if (cal_l1.getVisibility() == View.VISIBLE) {
                    cal_l1.setVisibility(View.GONE);
                    is_check_in = false;
                } else {
                    cal_l1.setVisibility(View.VISIBLE);
                    is_check_out = true;
                    calander_view.setMinDate(System.currentTimeMillis());
                }
            }
        }

        linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);

        // The adapter must exist before the addRoom listener runs, because that listener calls
        // notify methods on it.
        setAddRoomAdapter(selectRoomDataList);

        // Tapping the check-out row toggles the calendar, and opening it marks that the next
        // picked day is a check-out date.
        l1_check_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cal_l1.getVisibility() == View.VISIBLE) {
                    cal_l1.setVisibility(View.GONE);
                    is_check_in = false;
                } else {
                    cal_l1.setVisibility(View.VISIBLE);
                    is_check_out = true;
                    calander_view.setMinDate(System.currentTimeMillis());
                }
            }
        });
        // Same toggle for the check-in row; opening it sets is_check_in so a picked day fills both
        // selected_date and next_day.
        l1_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cal_l1.getVisibility() == View.VISIBLE) {
                    cal_l1.setVisibility(View.GONE);
                    is_check_in = false;
                } else {
                    cal_l1.setVisibility(View.VISIBLE);
                    is_check_in = true;
                    calander_view.setMinDate(System.currentTimeMillis());
                }
            }
        });
        calander_view.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(@NonNull CalendarView calendarView, int year, int month, int dayOfMonth) {
                // Calendar.getInstance keeps the current time of day, and only the date fields are
                // replaced; CalendarView's month is zero-based like Calendar.MONTH, so it is
                // passed through unchanged.
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                calendar.set(java.util.Calendar.MONTH, month);
                calendar.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar.set(java.util.Calendar.YEAR, year);
                Date d = calendar.getTime();
                // A check-in pick also computes next_day, so the check-out label can default to
                // the day after.
                if (is_check_in == true) {
                    selected_date = getCurrentSelectedDate(d);
                    next_day = nextDate(d);
                } else if (is_check_out == true) {
                    selected_date = getCurrentSelectedDate(d);
                }
            }
        });

        done_cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Commits the pending pick: check-in writes both labels, while check-out first has
                // to pass compareDate.
                if (is_check_in == true) {
                    if (selected_date == null || next_day == null) {
                        Toast.makeText(SelectRoomsActivity.this, "Please select date", Toast.LENGTH_SHORT).show();
                    } else {
                        check_in_date.setText(selected_date);
                        check_out_date.setText(next_day);
                        is_check_in = false;
                        cal_l1.setVisibility(View.GONE);
                    }
                } else if (is_check_out == true) {
                    if (selected_date == null) {
                        Toast.makeText(SelectRoomsActivity.this, "Please select date", Toast.LENGTH_SHORT).show();
                    } else {
                        // The labels hold "dd/MM/yyyy, E", so the text before the comma is the
                        // date that compareDate can parse.
                        String getCheck_in_date = check_in_date.getText().toString();
                        // compare only the "dd/MM/yyyy" part, without the weekday suffix
                        compareDate(getCheck_in_date.substring(0, getCheck_in_date.lastIndexOf(",")), selected_date.substring(0, selected_date.indexOf(",")));
                        // A check-out on or before the check-in shows the dialog and sets
                        // check_date false.
                        if (check_date == true) {
                            check_out_date.setText(selected_date);
                            cal_l1.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        addRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // total_avail is parsed again on each tap; when every room left is already in the
                // list, the toast shows and nothing is added.
                if (Integer.parseInt(total_avail) > selectRoomDataList.size()) {
                    // The room label comes from next_room_number and the adult, child and total
                    // strings from the extras; the numeric arguments are passed as written.
                    selectRoomDataList.add(new SelectRoomData(1, 0, next_room_number++ + "", child_quantity, adult_quantity, total_count, 1));
                    addRoomAdapter.notifyItemInserted(selectRoomDataList.size());
                    addRoomAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(SelectRoomsActivity.this, "You couldn't add more rooms", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Returns both date labels, the totals shown on screen and the room list to the caller
        // under the keys it reads.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("check_in_date", check_in_date.getText().toString());
                intent.putExtra("check_out_date", check_out_date.getText().toString());
                intent.putExtra("room_count", room_number.getText().toString());
                intent.putExtra("adult", adult_number.getText().toString());
                intent.putExtra("child", child_number.getText().toString());
                // The cast needs selectRoomDataList to be an ArrayList here, as the one read from
                // the extras is.
                intent.putParcelableArrayListExtra("select_list", (ArrayList<? extends Parcelable>) selectRoomDataList);
                // setResult must come before finish so the caller receives RESULT_OK with these
                // extras.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Formats the day as "dd/MM/yyyy" plus ", " and the short weekday name in the default locale.
     * It also stores the result in selected_date, besides returning it.
     */
    public String getCurrentSelectedDate(Date dateClicked) {
        SimpleDateFormat dateFormatForDisplaying = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String date_format = dateFormatForDisplaying.format(dateClicked);
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("E");
        String day = simpleDateformat.format(dateClicked);
        selected_date = date_format + ", " + day;
        return selected_date;
    }

    /**
     * Finds the day after dateClicked and formats it like getCurrentSelectedDate, also storing it
     * in next_day.
     */
    public String nextDate(Date dateClicked) {
        SimpleDateFormat dateFormatForDisplaying = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String date_format = dateFormatForDisplaying.format(dateClicked);
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("E");
        String nextInString;
        Calendar calendar = Calendar.getInstance();
        Date date = null;
        try {
            // Formatting and then parsing drops the time of day, so adding one day moves from
            // midnight to midnight. Calendar rolls the month and year over, so day 31 of a month
            // becomes day 1 of the next.
            date = dateFormatForDisplaying.parse(date_format);
            calendar.setTime(date);
            calendar.add(Calendar.DATE, 1);
            nextInString = dateFormatForDisplaying.format(calendar.getTime());
            Date d_1 = dateFormatForDisplaying.parse(nextInString);
            String day_1 = simpleDateformat.format(d_1);
            next_day = nextInString + ", " + day_1;
        } catch (ParseException e) {
            // On a parse failure next_day keeps whatever it held before and that is returned.
            e.printStackTrace();
        }
        return next_day;
    }

    /**
     * Parses two "dd/MM/yyyy" strings and records in check_date whether the second is strictly
     * later than the first, showing the dialog when it is not. It returns selected_date, but
     * done_cal reads check_date instead.
     */
    public String compareDate(String inputdate, String outputdate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date inputDate = null;
        Date outputDate = null;
        try {
            inputDate = sdf.parse(inputdate);
            outputDate = sdf.parse(outputdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!outputDate.after(inputDate)) {
            showAlertDialog();
            check_date = false;
        } else {
            check_date = true;
        }
        return selected_date;
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch; only OK closes it, and the
     * calendar stays open so another day can be picked.
     */
    public void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set dialog message
        alertDialogBuilder
                .setMessage(getString(R.string.dialog_date_message))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }


    /**
     * The adapter wraps the given list directly, so rooms added to it appear after the notify
     * calls in addRoom.
     */
    public void setAddRoomAdapter(List<SelectRoomData> selectRoomDataList) {
        addRoomAdapter = new AddRoomAdapter(this, selectRoomDataList);
        recycler_view.setAdapter(addRoomAdapter);
    }

    /**
     * Callback that refreshes the three total labels read by apply and replaces the list reference
     * that apply returns; the adapter keeps the list it was built with.
     */
    @Override
    public void totalAdultAndChild(int adult, int Child, String room, List<SelectRoomData> selectRoomDataList) {
        this.adult_number.setText(adult + "");
        this.child_number.setText(Child + "");
        this.room_number.setText(room);
        this.selectRoomDataList = selectRoomDataList;
    }
}
