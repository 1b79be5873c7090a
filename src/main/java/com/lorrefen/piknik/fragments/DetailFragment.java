/*
 * Shows the booking summary for one hotel room type inside the HotelDetails activity and drives
 * booking from it. onCreateView fills the views once from the fragment arguments. The date and
 * room rows open SelectRoomsActivity with request code 7000, and onActivityResult takes back the
 * new dates, room count and guests, recomputing nights and total through getCountOfDays. The book
 * button, wired in onResume, sends a user without a stored user id to LoginActivity; for a
 * logged-in user it collects name, email and phone through showEditDialog and
 * showCodeBottomDialog, then opens PayOnlineActivity with request code 4004, whose OK result
 * closes the host activity. Check-in, check-out, guest counts and booking contact live in instance
 * fields shared by all of these steps.
 */
package com.lorrefen.piknik.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrefen.piknik.Activity.HotelDetails;
import com.lorrefen.piknik.Activity.LoginActivity;
import com.lorrefen.piknik.Activity.PayOnlineActivity;
import com.lorrefen.piknik.Activity.SelectRoomsActivity;
import com.lorrefen.piknik.Database.DatabaseManager;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.adapters.AmnietyAdapter;
import com.lorrefen.piknik.adapters.CountryAdapter;
import com.lorrefen.piknik.api.CountryItem;
import com.lorrefen.piknik.api.HotelAminety;
import com.lorrefen.piknik.api.HotelDetailresponse;
import com.lorrefen.piknik.api.SelectRoomData;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Must be attached to a HotelDetails activity, because the cast in onAttach throws
 * ClassCastException for any other host.
 */
public class DetailFragment extends Fragment {
    View view;
    @BindView(R.id.txt_rating_number)
    Button txt_rating_number;
    @BindView(R.id.txt_rating_text)
    Button txt_rating_text;
    @BindView(R.id.txt_total_reviews)
    TextView txt_total_reviews;
    @BindView(R.id.amount)
    TextView amount_text;
    @BindView(R.id.rooms_available)
    TextView rooms_available;
    @BindView(R.id.room_details_text)
    TextView room_details_text;
    @BindView(R.id.layout_today)
    LinearLayout layout_today;
    @BindView(R.id.layout_check_out)
    LinearLayout layout_check_out;
    @BindView(R.id.payment)
    LinearLayout payment;
    @BindView(R.id.recyler_aminety)
    RecyclerView recyler_aminety;
    @BindView(R.id.today)
    TextView today;
    @BindView(R.id.tomorrow)
    TextView tomorrow;
    @BindView(R.id.hotel_name)
    TextView hotel_name;
    @BindView(R.id.hotel_desc)
    TextView hotel_desc;
    @BindView(R.id.txt_hotel_address)
    TextView txt_hotel_address;
    @BindView(R.id.read_more)
    TextView read_more;
    @BindView(R.id.policy_read_more)
    TextView policy_read_more;
    @BindView(R.id.txt_hotel_policy)
    TextView txt_hotel_policy;
    @BindView(R.id.txt_near_by)
    TextView txt_near_by;
    @BindView(R.id.room_details_modify)
    TextView modify;
    @BindView(R.id.detail_bottom)
    RelativeLayout detail_bottom;
    @BindView(R.id.night)
    TextView night;
    @BindView(R.id.booking_name)
    TextView booking_name;
    @BindView(R.id.txt_final_price)
    TextView txt_final_price;
    @BindView(R.id.book_room)
    TextView bookRoom;
    @BindView(R.id.linear_data)
    LinearLayout linear_data;
    /**
     * Values copied from the arguments bundle. check_in and check_out hold a dd/MM/yyyy date
     * before their first comma, and both are replaced by the dates returned from
     * SelectRoomsActivity.
     */
    String txt_hotel_name, avg_rating, total_reviews, price_per_day, hotel_image, check_in, check_out, city;
    Bundle bundle;
    /**
     * Room summary sent to PayOnlineActivity; it is rebuilt from the room count and guests
     * whenever the selection changes.
     */
    String room_data = "Room 1, Adult 1";
    HotelDetailresponse hotelDetailresponse;
    GridLayoutManager gridLayoutManager;
    /**
     * Guest counts shown in the room summary and passed on to payment; they start at one adult and
     * no child and are replaced by the selection result.
     */
    public String adult = "1", child = "0";
    /**
     * total_count is read from the total_person_count argument; these quantities are forwarded
     * unchanged on every picker launch.
     */
    String hotel_location_id, room_type_id, total_available, child_quantity, adult_quantity, total_count;
    List<HotelAminety> hotelAmineties;
    Context context;
    TextView mobile_code;
    /**
     * Booking contact entered in the edit dialog. A non-null name_book marks the dialog as
     * completed and wins over the profile name in onResume; contact_book is empty when no phone
     * was typed.
     */
    String name_book, email_book, contact_book;
    UserInfo userInfo;
    HotelDetails hotelDetails;
    /**
     * Current room selection, seeded with one entry from the arguments, sent with each picker
     * launch and replaced by the list the picker returns.
     */
    List<SelectRoomData> selectRoomDataList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building intents, dialogs and preference lookups, which the listeners below use
        // instead of getActivity().
        this.context = context;
        // The reviews link uses the host's viewPager through this reference.
        hotelDetails = (HotelDetails) context;

    }

    /**
     * Arguments are attached only when a bundle is given; without them onCreateView skips the
     * whole bundle-driven section and the hotel views keep their layout defaults.
     */
    public static Fragment newInstance(Bundle bundle) {
        DetailFragment detailFragment = new DetailFragment();
        if (bundle != null) {
            detailFragment.setArguments(bundle);
        }
        return detailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the click listeners below are bound
        // only once. Everything after this block runs only for the first view; a kept view already
        // shows the dates, rooms and price the user chose since.
        if (view == null) {
            view = inflater.inflate(R.layout.detail_fragment, null);
            // Binds the @BindView fields to the inflated view; the listeners below need those
            // fields to be non-null.
            ButterKnife.bind(this, view);
            // The three rows open the same picker with the same data and request code 7000; only
            // the type extra differs, naming which row was tapped.
            layout_today.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SelectRoomsActivity.class);
                    intent.putExtra("check_in", check_in);
                    intent.putExtra("check_out", check_out);
                    intent.putExtra("total_avail", total_available);
                    intent.putExtra("child_quantity", child_quantity);
                    intent.putExtra("adult_quantity", adult_quantity);
                    intent.putExtra("total_count", total_count);
                    intent.putExtra("type", "check_in");
                    intent.putParcelableArrayListExtra("select_data_list", (ArrayList<? extends Parcelable>) selectRoomDataList);
                    startActivityForResult(intent, 7000);
                }
            });
            layout_check_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SelectRoomsActivity.class);
                    intent.putExtra("check_in", check_in);
                    intent.putExtra("check_out", check_out);
                    intent.putExtra("total_avail", total_available);
                    intent.putExtra("child_quantity", child_quantity);
                    intent.putExtra("adult_quantity", adult_quantity);
                    intent.putExtra("total_count", total_count);
                    intent.putExtra("type", "check_out");
                    intent.putParcelableArrayListExtra("select_data_list", (ArrayList<? extends Parcelable>) selectRoomDataList);
                    startActivityForResult(intent, 7000);
                }
            });

            modify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SelectRoomsActivity.class);
                    intent.putExtra("check_in", check_in);
                    intent.putExtra("check_out", check_out);
                    intent.putExtra("total_avail", total_available);
                    intent.putExtra("child_quantity", child_quantity);
                    intent.putExtra("adult_quantity", adult_quantity);
                    intent.putExtra("total_count", total_count);
                    intent.putExtra("type", "modify");
                    intent.putParcelableArrayListExtra("select_data_list", (ArrayList<? extends Parcelable>) selectRoomDataList);
                    startActivityForResult(intent, 7000);
                }
            });

        } else {
            return view;
        }
        // The first summary reads Room 1, Adults 1, Child 0 from the field defaults; a selection
        // result later puts the returned room count in front instead.
        room_data = "Room 1, Adults " + adult + ", Child " + child;
        room_details_text.setText("" + room_data);
        // Amenities are laid out four per row, and nested scrolling is turned off so the grid
        // moves with the surrounding scroll instead of scrolling by itself.
        gridLayoutManager = new GridLayoutManager(context, 4);
        recyler_aminety.setLayoutManager(gridLayoutManager);
        recyler_aminety.setNestedScrollingEnabled(false);
        // The stored profile counts as logged in only when it has a user id; otherwise the booking
        // name row is hidden.
        userInfo = DroidPrefs.get(context, "user_info", UserInfo.class);
        if (userInfo != null && userInfo.userId != null) {
            booking_name.setText(userInfo.first_name);
            booking_name.setVisibility(View.VISIBLE);
        } else {
            booking_name.setVisibility(View.GONE);
        }

        bundle = getArguments();
        if (bundle != null) {
            txt_hotel_name = bundle.getString("hotel_name");
            avg_rating = bundle.getString("avg_rating");
            total_reviews = bundle.getString("total_reviews");
            price_per_day = bundle.getString("price_per_day");
            total_available = bundle.getString("total_available");
            check_in = bundle.getString("check_in");
            check_out = bundle.getString("check_out");
            city = bundle.getString("city");
            adult_quantity = bundle.getString("adult_quantity");
            child_quantity = bundle.getString("child_quantity");
            hotel_image = bundle.getString("hotel_image");
            hotel_location_id = bundle.getString("hotel_location_id");
            room_type_id = bundle.getString("room_type_id");
            total_count = bundle.getString("total_person_count");
            hotelAmineties = bundle.getParcelableArrayList("hotel_aminites");
            recyler_aminety.setAdapter(new AmnietyAdapter(hotelAmineties));
            // The shown price is the parsed float, so 50 appears as $50.0, and a non-numeric value
            // throws NumberFormatException. getCountOfDays overwrites this text right after with
            // the stay total.
            if (price_per_day != null) {
                float price = Float.parseFloat(price_per_day);
                amount_text.setText("$" + price);
            }
            if (total_available != null) {
                rooms_available.setText("only " + total_available + " rooms left");
            }
            // When no hotel details arrive, the address, description, policy and hotel name views
            // keep their layout text and the read-more links get no listeners.
            hotelDetailresponse = (HotelDetailresponse) bundle.getSerializable("hotel_details");
            // Seeded with a single room entry built from the argument quantities, so the picker
            // has a selection on its first launch.
            selectRoomDataList = new ArrayList<SelectRoomData>();
            selectRoomDataList.add(new SelectRoomData(1, 0, "1", child_quantity, adult_quantity, total_count, 1));

            // check_in and check_out must be non-null and contain a comma with a dd/MM/yyyy date
            // before it, since substring(0, -1) throws when the comma is missing. Nights are
            // priced here for one room.
            checkInData(check_in);
            checkOutData(check_out);
            night.setText(getCountOfDays(check_in.substring(0, check_in.indexOf(",")), check_out.substring(0, check_out.indexOf(",")), "1"));
            // The reviews link switches the host's pager to its second page.
            txt_total_reviews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hotelDetails.viewPager.setCurrentItem(1);
                }
            });
            if (hotelDetailresponse != null) {
                txt_hotel_address.setText(hotelDetailresponse.address);
                // Texts over 100 characters are cut to 100 plus an ellipsis and get a read-more
                // link; the policy below follows the same rule.
                if (hotelDetailresponse.hotel_description.length() > 100) {
                    String hotel_des = hotelDetailresponse.hotel_description.substring(0, 100);
                    read_more.setVisibility(View.VISIBLE);
                    hotel_desc.setText(hotel_des + "...");
                } else {
                    read_more.setVisibility(View.GONE);
                    hotel_desc.setText(hotelDetailresponse.hotel_description);
                }
                if (hotelDetailresponse.hotel_policy.length() > 100) {
                    String hotel_policy = hotelDetailresponse.hotel_policy.substring(0, 100);
                    policy_read_more.setVisibility(View.VISIBLE);
                    txt_hotel_policy.setText(hotel_policy + "...");
                } else {
                    policy_read_more.setVisibility(View.GONE);
                    txt_hotel_policy.setText(hotelDetailresponse.hotel_policy);
                }

                hotel_name.setText(txt_hotel_name);
                txt_near_by.setText(hotelDetailresponse.address);
                read_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Toggle state lives in the link's label: Read more expands and Show less
                        // collapses, compared without case, while any other label leaves the text
                        // untouched.
                        if (read_more.getText().toString().equalsIgnoreCase("Read more")) {
                            // The length filter is widened to the full text so setText does not
                            // cut it, and up to ten lines are allowed.
                            int maxLength = hotelDetailresponse.hotel_description.length();
                            InputFilter[] fArray = new InputFilter[1];
                            fArray[0] = new InputFilter.LengthFilter(maxLength);
                            hotel_desc.setFilters(fArray);
                            hotel_desc.setText(hotelDetailresponse.hotel_description);
                            hotel_desc.setEllipsize(TextUtils.TruncateAt.START);
                            read_more.setText("Show less");
                            hotel_desc.setMaxLines(10);
                            read_more.setTextColor(Color.GRAY);

                        } else if (read_more.getText().toString().equalsIgnoreCase("Show less")) {
                            // 103 is the 100-character cut plus the three-character ellipsis, so
                            // the filter does not clip the collapsed text.
                            int maxLength = 103;
                            InputFilter[] fArray = new InputFilter[1];
                            fArray[0] = new InputFilter.LengthFilter(maxLength);
                            hotel_desc.setFilters(fArray);
                            hotel_desc.setMaxLines(2);
                            String hotel_des = hotelDetailresponse.hotel_description.substring(0, 100) + "...";
                            read_more.setText("Read more");
                            read_more.setTextColor(getResources().getColor(R.color.colorPrimary));
                            hotel_desc.setText(hotel_des);
                            hotel_desc.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                });

                // Same expand and collapse logic as the description, applied to the policy text
                // and its own link.
                policy_read_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (policy_read_more.getText().toString().equalsIgnoreCase("Read more")) {
                            int maxLength = hotelDetailresponse.hotel_policy.length();
                            InputFilter[] fArray = new InputFilter[1];
                            fArray[0] = new InputFilter.LengthFilter(maxLength);
                            txt_hotel_policy.setFilters(fArray);
                            txt_hotel_policy.setText(hotelDetailresponse.hotel_policy);
                            txt_hotel_policy.setEllipsize(TextUtils.TruncateAt.START);
                            policy_read_more.setText("Show less");
                            txt_hotel_policy.setMaxLines(10);
                            policy_read_more.setTextColor(Color.GRAY);

                        } else if (policy_read_more.getText().toString().equalsIgnoreCase("Show less")) {
                            int maxLength = 103;
                            InputFilter[] fArray = new InputFilter[1];
                            fArray[0] = new InputFilter.LengthFilter(maxLength);
                            txt_hotel_policy.setFilters(fArray);
                            txt_hotel_policy.setMaxLines(2);
                            String hotel_policy = hotelDetailresponse.hotel_policy.substring(0, 100) + "...";
                            policy_read_more.setText("Read more");
                            policy_read_more.setTextColor(getResources().getColor(R.color.colorPrimary));
                            txt_hotel_policy.setText(hotel_policy);
                            txt_hotel_policy.setEllipsize(TextUtils.TruncateAt.END);
                        }
                    }
                });
            }
            // The reviews count is hidden when missing or empty.
            if (total_reviews != null && !total_reviews.equalsIgnoreCase("")) {
                txt_total_reviews.setVisibility(View.VISIBLE);
                txt_total_reviews.setText(total_reviews + " Reviews");
            } else {
                txt_total_reviews.setVisibility(View.GONE);
            }
            if (avg_rating != null && !avg_rating.equalsIgnoreCase("")) {
                // The rating is parsed before the display text is cut, so the label uses the full
                // value: 3.99 shows as 3.9 and is labelled Good.
                float rating = Float.parseFloat(avg_rating);
                txt_rating_number.setVisibility(View.VISIBLE);
                txt_rating_text.setVisibility(View.VISIBLE);
                // Keeps at most three characters, so 4.567 becomes 4.5.
                if (avg_rating.length() > 3)
                    avg_rating = avg_rating.substring(0, 3);
                txt_rating_number.setText(avg_rating);

                // Bands are 1 up to 3 Average, 3 up to 4 Good, and 4 or more Excellent; a rating
                // below 1 sets no label, leaving the button's existing text.
                if (rating >= 1 && rating < 3) {
                    txt_rating_text.setText("Average");
                } else if (rating >= 3 && rating < 4) {
                    txt_rating_text.setText("Good");
                } else if (rating >= 4) {
                    txt_rating_text.setText("Excellent");
                }

            } else {
                txt_rating_number.setVisibility(View.GONE);
                txt_rating_text.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Shows "Today" when the check-in is today's date, otherwise the full check-in string.
     */
    public void checkInData(String date) {
        final Calendar checkInCalendar = Calendar.getInstance();
        // Only the part before the first comma is parsed. A parse failure yields -1 ms, which
        // never falls on today, so the full string is shown.
        checkInCalendar.setTimeInMillis(convertDateToLong(date.substring(0, date.indexOf(","))));
        Calendar now = Calendar.getInstance();
        // Year and day-of-year are compared so the time of day plays no part.
        if (now.get(Calendar.YEAR) == checkInCalendar.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == checkInCalendar.get(Calendar.DAY_OF_YEAR)) {
            today.setText("Today");
        } else {
            today.setText(date);
        }
    }

    /**
     * Shows "Tomorrow" when the check-out is tomorrow's date, otherwise the full string.
     */
    public void checkOutData(String date) {
        final Calendar checkOutCalendar = Calendar.getInstance();
        checkOutCalendar.setTimeInMillis(convertDateToLong(date.substring(0, date.indexOf(","))));
        Calendar now = Calendar.getInstance();
        // Moving now one day ahead lets the same year and day-of-year test match tomorrow,
        // including across month and year ends.
        now.add(Calendar.DATE, 1);
        if (now.get(Calendar.YEAR) == checkOutCalendar.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == checkOutCalendar.get(Calendar.DAY_OF_YEAR)) {
            tomorrow.setText("Tomorrow");
        } else {
            tomorrow.setText(date);
        }
    }

    /**
     * Parses dd/MM/yyyy in the default time zone, giving local midnight of that day in epoch
     * milliseconds, or -1 when parsing fails.
     */
    public long convertDateToLong(String strngDate) {
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
        long milliseconds = -1;
        try {
            Date d = f.parse(strngDate);
            milliseconds = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliseconds;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selection result: the new dates are displayed, then stored in check_in and check_out,
        // then used to recompute nights and the total for the returned room count.
        if (requestCode == 7000) {
            if (resultCode == Activity.RESULT_OK) {
                String check_in_date = data.getStringExtra("check_in_date");
                String check_out_date = data.getStringExtra("check_out_date");
                String room_count = data.getStringExtra("room_count");
                // adult and child replace the guest counts used by the summary and the payment
                // intent; select_list replaces the selection sent on the next picker launch.
                adult = data.getStringExtra("adult");
                child = data.getStringExtra("child");
                selectRoomDataList = data.getParcelableArrayListExtra("select_list");
                checkInData(check_in_date);
                checkOutData(check_out_date);
                check_in = check_in_date;
                check_out = check_out_date;
                night.setText(getCountOfDays(check_in_date.substring(0, check_in_date.indexOf(",")), check_out_date.substring(0, check_out_date.indexOf(",")), room_count));
                // room_count must end in a digit, because getCountOfDays parses its last character
                // as the number of rooms.
                room_data = room_count + ", Adults " + adult + ", Child " + child;
                room_details_text.setText(room_data + " >>");
            }
        }

        // Payment result: an OK result closes the host activity, ending the booking flow.
        if (requestCode == 4004) {
            if (resultCode == Activity.RESULT_OK) {
                getActivity().finish();
            }
        }
    }

    /**
     * Returns the nights label and, as a side effect, writes the stay total into amount_text.
     * price_per_day must be set, because Float.parseFloat throws on null.
     */
    public String getCountOfDays(String checkInDateString, String checkOutDateString, String noofrooms) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "dd/MM/yyyy", Locale.getDefault());
        Date checkInDate = null, checkOutDate = null, todayWithZeroTime = null;
        try {
            checkInDate = dateFormat.parse(checkInDateString);
            checkOutDate = dateFormat.parse(checkOutDateString);

            Date today = new Date();

            todayWithZeroTime = dateFormat.parse(dateFormat.format(today));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Nights count from the later of check-in and today, so a past check-in is charged only
        // from today. Example: check-in yesterday and check-out two days from now gives 2 nights.
        int cYear = 0, cMonth = 0, cDay = 0;
        if (checkInDate.after(todayWithZeroTime)) {
            Calendar cCal = Calendar.getInstance();
            cCal.setTime(checkInDate);
            cYear = cCal.get(Calendar.YEAR);
            cMonth = cCal.get(Calendar.MONTH);
            cDay = cCal.get(Calendar.DAY_OF_MONTH);

        } else {
            Calendar cCal = Calendar.getInstance();
            cCal.setTime(todayWithZeroTime);
            cYear = cCal.get(Calendar.YEAR);
            cMonth = cCal.get(Calendar.MONTH);
            cDay = cCal.get(Calendar.DAY_OF_MONTH);
        }

        // Only the last character of noofrooms is parsed, so a value of 1 gives 1 room and a value
        // ending in 3 gives 3 rooms.
        int total_rooms = Integer.parseInt(noofrooms.substring(noofrooms.length() - 1));

        Calendar eCal = Calendar.getInstance();
        eCal.setTime(checkOutDate);

        int eYear = eCal.get(Calendar.YEAR);
        int eMonth = eCal.get(Calendar.MONTH);
        int eDay = eCal.get(Calendar.DAY_OF_MONTH);

        Calendar date1 = Calendar.getInstance();
        Calendar date2 = Calendar.getInstance();

        // clear() drops the time-of-day fields so both calendars sit at midnight. The difference
        // is then a whole number of days, apart from daylight-saving shifts, which the rounding
        // below absorbs.
        date1.clear();
        date1.set(cYear, cMonth, cDay);
        date2.clear();
        date2.set(eYear, eMonth, eDay);

        // Difference between the two midnights in milliseconds; one day is 86,400,000 ms.
        long diff = date2.getTimeInMillis() - date1.getTimeInMillis();
        float dayCount = Math.round((float) diff / (24 * 60 * 60 * 1000));
        float price = Float.parseFloat(price_per_day);
        // The total is nights times nightly price times rooms, so 2 nights at 50.0 for 2 rooms is
        // 200.0, shown as $200.0.
        float night_price = dayCount * price * total_rooms;
        ApiConstant apiConstant = new ApiConstant();
        apiConstant.format((long) night_price);
        amount_text.setText("$" + night_price);
        // The int cast drops the float's trailing .0, giving labels such as 2 Night.
        return (int) dayCount + " Night";
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is reloaded on every resume, so a login made in LoginActivity takes effect
        // when the user comes back.
        userInfo = DroidPrefs.get(context, "user_info", UserInfo.class);
        // A name from the edit dialog wins over the profile name.
        if (name_book != null) {
            booking_name.setText(name_book);
            booking_name.setVisibility(View.VISIBLE);
        } else if (userInfo != null && userInfo.userId != null) {
            booking_name.setText(userInfo.first_name);
            booking_name.setVisibility(View.VISIBLE);
        } else {
            booking_name.setVisibility(View.GONE);
        }
        // Registered again on each resume; setOnClickListener replaces the previous listener, so
        // only one is active.
        bookRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a user id the user is sent to log in. With one but no booking name and
                // email, the edit dialog collects them first, and a second press of the button
                // reaches payment.
                if (userInfo != null && userInfo.userId != null) {
                    if (name_book != null && email_book != null && !name_book.equals("") && !email_book.equals("")) {
                        if (userInfo != null && userInfo.userId != null) {
                            Intent intent = new Intent(context, PayOnlineActivity.class);
                            intent.putExtra("name_book", name_book);
                            // Falls back to the profile phone number when no contact was entered.
                            if (contact_book != null && !contact_book.equals("")) {
                                intent.putExtra("contact_book", contact_book);
                            } else {
                                intent.putExtra("contact_book", userInfo.mobile_no);
                            }

                            intent.putExtra("email_book", email_book);
                            intent.putExtra("user_image", hotel_image);
                            intent.putExtra("check_in", check_in);
                            intent.putExtra("check_out", check_out);
                            intent.putExtra("hotel_name", hotel_name.getText().toString());
                            // The amount is sent as the displayed text, dollar sign included.
                            intent.putExtra("amount", amount_text.getText().toString());
                            intent.putExtra("city", city);
                            intent.putExtra("room_data", room_data);
                            // hotelDetailresponse must be non-null here, since its phone,
                            // coordinates and location id are read.
                            intent.putExtra("hotel_mobile_no", hotelDetailresponse.mobile_no);
                            intent.putExtra("hotel_lat", hotelDetailresponse.latitude);
                            intent.putExtra("hotel_long", hotelDetailresponse.longitude);
                            intent.putExtra("hotel_location_id", hotelDetailresponse.hotel_location_id);
                            intent.putExtra("room_type_id", room_type_id);
                            intent.putExtra("adult", adult);
                            intent.putExtra("child", child);
                            startActivityForResult(intent, 4004);
                        }
                    } else {
                        showEditDialog();
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("screen", "Book");
                    startActivity(intent);
                }
            }
        });

    }

    public void showEditDialog() {
        // The dialog is centred, wraps its content width, has a transparent window background and
        // no dimming behind it.
        final Dialog dialog = new Dialog(context, R.style.dialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_edit_data);
        dialog.setCanceledOnTouchOutside(true);
        EditText name = (EditText) dialog.findViewById(R.id.name);
        EditText email = (EditText) dialog.findViewById(R.id.email);
        EditText contact = (EditText) dialog.findViewById(R.id.contact_number);
        TextView done = (TextView) dialog.findViewById(R.id.done);
        mobile_code = (TextView) dialog.findViewById(R.id.mobile_code);
        RelativeLayout rel_code = (RelativeLayout) dialog.findViewById(R.id.rel_code);
        // userInfo must be non-null; the book button calls this only after checking it. Name and
        // email are prefilled from the profile when present.
        if (userInfo.email != null && !userInfo.email.equals("")) {
            email.setText(userInfo.email);
        }
        if (userInfo.first_name != null && !userInfo.first_name.equals("")) {
            name.setText(userInfo.first_name);
        }
        // The code row opens the country sheet, which writes the chosen dial code into
        // mobile_code.
        rel_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCodeBottomDialog();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: empty name, then empty email,
                // then an email that fails Patterns.EMAIL_ADDRESS after trimming.
                if (name.getText().toString().equals("")) {
                    showToast("Please enter name for booking", context);
                } else if (email.getText().toString().equals("")) {
                    showToast("Please enter email for booking", context);
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
                    showToast("Please enter valid email-id", context);
                } else {
                    name_book = name.getText().toString();
                    email_book = email.getText().toString().trim();
                    // The phone is stored as the dial code text followed by the trimmed number; a
                    // blank number stores an empty string, so payment falls back to the profile
                    // phone.
                    contact_book = contact.getText().toString().trim().equals("") ? "" : mobile_code.getText().toString() + contact.getText().toString().trim();
                    booking_name.setText(name_book);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Row last tapped in the country sheet, -1 until one is tapped. It is not reset between
     * sheets, so pressing done in a later sheet without a tap reuses the earlier row.
     */
    int position = -1;

    public void showCodeBottomDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        // Country rows come from the local database; the adapter is set only when the list has
        // entries, leaving an empty sheet otherwise.
        List<CountryItem> countryItemList = DatabaseManager.from(context).getCountryList();
        View v = LayoutInflater.from(context).inflate(R.layout.country_dialog, null);
        RecyclerView country_list = (RecyclerView) v.findViewById(R.id.country_list);
        TextView view1 = (TextView) v.findViewById(R.id.select_txt);
        TextView cancel = (TextView) v.findViewById(R.id.txt_cancel);
        TextView done = (TextView) v.findViewById(R.id.txt_done);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        country_list.setLayoutManager(linearLayoutManager);
        if (countryItemList != null && countryItemList.size() > 0) {
            CountryAdapter countryAdapter = new CountryAdapter(countryItemList, new CountryAdapter.Clicked() {
                @Override
                public void click(View v, int position) {
                    DetailFragment.this.position = position;
                }
            }, null);
            country_list.setAdapter(countryAdapter);
        }
        // Done always closes the sheet and copies the dial code only when a row has been tapped.
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
                if (position != -1) {
                    mobile_code.setText(countryItemList.get(position).dialCode);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(v);
        // Must follow setContentView, because the sheet container becomes the content's parent
        // only then; forcing STATE_EXPANDED shows the whole list instead of the peek height.
        BottomSheetBehavior.from((View) v.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetDialog.show();
    }

    public void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
