/*
 * Converts a wall-clock time chosen on a TimePicker from a source time zone to a chosen
 * destination zone, and shows both sides as text. onCreateView binds the views, reads today's date
 * and a default source zone from the device, and wires up the listeners. The format switch, the
 * picker and the destination drop-down each end in gettime, which does the conversion. Shared
 * fields carry state between these steps: the picked hour and minute as two-digit strings, the
 * date read at view creation, and the source and destination entries, whose text after the first
 * comma serves as the zone id. Conversion runs only after a destination has been picked, and
 * showTimeConvert turns it off again.
 */
package com.lorrefen.piknik.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.lorrefen.piknik.Activity.HomeActivity;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.helper.ShowTimeConverterData;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class WorldTimeFragment extends Fragment implements ShowTimeConverterData {

    @BindView(R.id.source_time)
    AutoCompleteTextView source_time;

    @BindView(R.id.destination_time)
    AutoCompleteTextView destination_time;

    @BindView(R.id.image_source)
    ImageView image_source;

    @BindView(R.id.image_destination)
    ImageView image_destination;

    @BindView(R.id.txt_current_date)
    TextView txt_current_date;

    @BindView(R.id.timepicker)
    TimePicker timePicker;

    @BindView(R.id.txt_final_time)
    TextView txt_final_time;

    @BindView(R.id.txt_final_date)
    TextView txt_final_date;

    @BindView(R.id.time_format_switch)
    SwitchCompat time_format_switch;

    @BindView(R.id.time_format)
    TextView time_format;

    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    HomeActivity homeActivity;
    Context context;
    /**
     * month holds the short month name, and date_txt, year and month_txt hold the day, year and
     * 1-based month. All are read once in onCreateView, so every conversion uses that day rather
     * than the date at the moment it runs.
     */
    String city_txt, minutes, month, am_pm_string;
    int date_txt, year, month_txt;
    ArrayAdapter adapter;
    /**
     * hour_txt is the picker hour (0–23) as two digits. desti_timezone stays null until a
     * destination is picked and is set back to null by showTimeConvert; while it is null, the
     * switch and picker listeners skip conversion.
     */
    String hour_txt, desti_timezone, source_timezone;
    Calendar calendar;
    long selected_milliseconds;
    String[] time_zone_list;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast requires the host to be HomeActivity; any other host throws ClassCastException
        // on attach.
        homeActivity = (HomeActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.time_converter_layout, container, false);
        // Fields must be bound before anything below touches the views, because
        // set_timepicker_text_colour reads timePicker straight away.
        ButterKnife.bind(this, v);
        set_timepicker_text_colour();
        destination_time.setText("");
        time_zone_list = getResources().getStringArray(R.array.timezone_list);
        calendar = Calendar.getInstance();
        String day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        month = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        date_txt = calendar.get(Calendar.DAY_OF_MONTH);
        year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so one is added to give the month number that the parse
        // pattern in gettime expects.
        month_txt = calendar.get(Calendar.MONTH) + 1;
        txt_current_date.setText(day + ", " + month + " " + date);
        // The picker reports the hour as 0–23 whatever its view mode. Both values are zero-padded,
        // so 7 becomes "07".
        hour_txt = String.format(Locale.US, "%02d", timePicker.getCurrentHour());
        minutes = String.format(Locale.US, "%02d", timePicker.getCurrentMinute());
        // The short standard-time name is matched as plain text against the zone list entries
        // below.
        String timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);

        // "IST" is replaced by its offset text so that it can be found inside a list entry.
        if (timezone.equals("IST")) {
            timezone = "GMT+05:30";
        }
        // The first list entry containing the zone text wins. If none matches, the device zone
        // stays the source under its own id, e.g. "CET,Europe/Berlin".
        source_timezone = timezone + "," + TimeZone.getDefault().getID();
        for (int i = 0; i < time_zone_list.length; i++) {
            if (time_zone_list[i].contains(timezone)) {
                source_time.setText(time_zone_list[i]);
                source_timezone = source_time.getText().toString();
                break;
            }
        }
        time_format_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle changes both the label and the picker mode, then redraws the result
                // in the new format if a destination exists.
                if (compoundButton.isChecked()) {
                    time_format.setText("24hrs");
                    timePicker.setIs24HourView(true);
                    if (desti_timezone != null) {
                        gettime(desti_timezone, true);
                    }
                } else {
                    time_format.setText("12hrs");
                    timePicker.setIs24HourView(false);
                    if (desti_timezone != null) {
                        gettime(desti_timezone, false);
                    }
                }
            }
        });

        if (isAdded()) {
            // An adapter over the same zone array supplies destination suggestions while the user
            // types.
            adapter = new ArrayAdapter<String>(
                    getActivity(),
                    android.R.layout.simple_dropdown_item_1line,
                    getActivity().getResources().getStringArray(R.array.timezone_list));
            destination_time.setAdapter(adapter);
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
                    hour_txt = String.format(Locale.US, "%02d", timePicker.getCurrentHour());
                    minutes = String.format(Locale.US, "%02d", timePicker.getCurrentMinute());

                    if (timePicker.getCurrentHour() > 12) {
                        am_pm_string = "PM";
                    } else {
                        am_pm_string = "AM";
                    }

                    // Every picker change recomputes with the switch's current format, but only
                    // once a destination has been chosen.
                    if (desti_timezone != null)
                        gettime(desti_timezone, time_format_switch.isChecked());
                }
            });
            image_destination.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // Tapping the icon swaps in an adapter over the full list and opens it at
                        // once, so any zone can be picked without typing.
                        destination_time.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, time_zone_list));
                        destination_time.showDropDown();
                }
            });
            source_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The source text is cut to the six characters starting at its first '+', or
                    // else at its first '-'. An entry holding "GMT+05:30" gives "+05:30". Text
                    // with neither sign is kept whole.
                    source_timezone = source_time.getText().toString();
                    if (source_timezone.contains("+")) {
                        source_timezone = source_timezone.substring(source_timezone.indexOf("+"), source_timezone.indexOf("+") + 6);
                    } else if (source_timezone.contains("-")) {
                        source_timezone = source_timezone.substring(source_timezone.indexOf("-"), source_timezone.indexOf("-") + 6);
                    }
                    Log.i("source_time", source_timezone);
                }
            });
            destination_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The full entry text is kept, and gettime takes the zone id from the part
                    // after its comma.
                    desti_timezone = destination_time.getText().toString();
                    Log.i("desti_timezone", desti_timezone);
                    gettime(desti_timezone, time_format_switch.isChecked());
                }
            });
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The destination text is emptied on every resume.
        destination_time.setText("");
        if (!destination_time.getText().toString().equalsIgnoreCase("")) {
            desti_timezone = destination_time.getText().toString();
            Log.i("desti_timezone", desti_timezone);
            gettime(desti_timezone, time_format_switch.isChecked());
        }
    }

    private void set_timepicker_text_colour() {

        // Reference to the Hour,Minute, Am/Pm Numberpicker
        Resources system = Resources.getSystem();
        // The spinner-style TimePicker's hour, minute and AM/PM wheels carry these platform ids,
        // so they are looked up in the system resources, not the app's own.
        int hour_numberpicker_id = system.getIdentifier("hour", "id", "android");
        int minute_numberpicker_id = system.getIdentifier("minute", "id", "android");
        int ampm_numberpicker_id = system.getIdentifier("amPm", "id", "android");
        NumberPicker hour_numberpicker = (NumberPicker) timePicker.findViewById(hour_numberpicker_id);
        NumberPicker minute_numberpicker = (NumberPicker) timePicker.findViewById(minute_numberpicker_id);
        NumberPicker ampm_numberpicker = (NumberPicker) timePicker.findViewById(ampm_numberpicker_id);
        set_numberpicker_text_colour(hour_numberpicker);
        set_numberpicker_text_colour(minute_numberpicker);
        set_numberpicker_text_colour(ampm_numberpicker);
    }

    private void set_numberpicker_text_colour(NumberPicker number_picker) {
        final int count = number_picker.getChildCount();
        int color = getResources().getColor(R.color.white_color);
        for (int i = 0; i < count; i++) {
            View child = number_picker.getChildAt(i);
            // If the field is missing or cannot be read on this platform, the exception is
            // swallowed and that picker keeps its default colours.
            try {
                // The wheel numbers are drawn with a private Paint reached by reflection, and the
                // child EditText shows the current value, so both get the colour. invalidate then
                // forces a redraw.
                Field wheelpaint_field = number_picker.getClass().getDeclaredField("mSelectorWheelPaint");
                wheelpaint_field.setAccessible(true);
                ((Paint) wheelpaint_field.get(number_picker)).setColor(color);
                ((EditText) child).setTextColor(color);
                number_picker.invalidate();
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * Turns the picked time into an instant in the source zone, then reads that instant back in
     * the destination zone. For example, 09:05 in a zone at UTC+05:30 is 03:35 UTC. With a
     * destination at UTC−05:00, the calendar gives 22:35 on the previous day, so the destination
     * line shows one day earlier than the source line, and 12-hour mode shows "10:35 PM".
     */
    public void gettime(String desti_timezone, boolean is24hrs) {
        txt_final_time.setVisibility(View.VISIBLE);
        txt_final_date.setVisibility(View.VISIBLE);
        String desti = null;

        // Only the text after the first comma is used as the zone id; without a comma, desti stays
        // null.
        if (desti_timezone.contains(",")) {
            desti = desti_timezone.substring(desti_timezone.indexOf(",") + 1, desti_timezone.length());
        }
        // Month and day are concatenated unpadded, e.g. "3-7-2024 09:05". The pattern still parses
        // them, because numeric fields accept fewer digits on parse.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm");
        String source = null;

        if (source_timezone.contains(",")) {
            source = source_timezone.substring(source_timezone.indexOf(",") + 1, source_timezone.length());
        }
        // TimeZone.getTimeZone falls back to GMT for an id it does not recognise, so an unmatched
        // id converts as GMT instead of failing.
        TimeZone timeZone = TimeZone.getTimeZone(source);
        simpleDateFormat.setTimeZone(timeZone);
        Date current_date = null, final_date = null;
        try {
            // Parsing in the source zone fixes the instant, and the millis of current_date drive
            // everything shown below.
            current_date = simpleDateFormat.parse(month_txt + "-" + date_txt + "-" + year + " " + hour_txt + ":" + minutes);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TimeZone newTimezone = TimeZone.getTimeZone(desti);
        simpleDateFormat.setTimeZone(newTimezone);

        try {
            final_date = simpleDateFormat.parse(month_txt + "-" + date_txt + "-" + year + " " + hour_txt + ":" + minutes);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long millis = current_date.getTime();
        SimpleDateFormat df = new SimpleDateFormat("hh:mm MM/dd/yyyy");
        df.setTimeZone(newTimezone);
        String result = df.format(millis);
        try {
            final_date = df.parse(result);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.i("final_date", final_date.toString());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone(desti));
        // The calendar holds the converted instant in the destination zone, so the day, month,
        // hour and AM_PM read below are destination values.
        calendar.setTimeInMillis(millis);

        String minute = String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE));
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int months = calendar.get(Calendar.MONTH) + 1;
        Log.i("month", months + "");
        String date_display = calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
        String am;

        // AM_PM is 0 for AM and 1 for PM.
        if (calendar.get(Calendar.AM_PM) > 0) {
            am = "PM";
        } else {
            am = "AM";
        }

        if (!is24hrs) {
            // Calendar.HOUR gives 0–11; noon and midnight show as "12".
            int hour = calendar.get(Calendar.HOUR);
            if (hour == 0) {
                hour = 12;
            }

            String hour_txt_string;
            if (hour < 10) {
                hour_txt_string = "0" + hour;
            } else {
                hour_txt_string = hour + "";
            }
            // The source-side line uses the raw picker hour, which is 0–23 regardless of view
            // mode, so AM/PM is derived here. For example, 15 becomes "03" PM and 0 becomes "12" AM.
            int new_hour = Integer.parseInt(hour_txt);
            if (new_hour > 12) {
                am_pm_string = "PM";
                new_hour = new_hour - 12;
            } else if (new_hour == 12) {
                am_pm_string = "PM";
            } else {
                am_pm_string = "AM";
                if (new_hour == 0) {
                    new_hour = 12;
                }
            }
            String new_hour_text;
            if (new_hour < 10) {
                new_hour_text = "0" + new_hour;
            } else {
                new_hour_text = new_hour + "";
            }
            // The destination line uses the converted day and month name. The source line reuses
            // the date fields from onCreateView with the picked minute and the derived 12-hour
            // text.
            txt_final_time.setText(newTimezone.getID() + ": " + day + " " + date_display + " , " + hour_txt_string + ":" + minute + " " + am);
            txt_final_date.setText(timeZone.getID() + ": " + date_txt + " " + month + " , " + new_hour_text + ":" + minutes + " " + am_pm_string);

        } else {
            // HOUR_OF_DAY gives 0–23, padded here to two digits to match the picker strings.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            String hour_txt_string;
            if (hour < 10) {
                hour_txt_string = "0" + hour;
            } else {
                hour_txt_string = hour + "";
            }
            txt_final_time.setText(newTimezone.getID() + ": " + day + " " + date_display + " , " + hour_txt_string + ":" + minute);
            // Hour and minute are the picker's two-digit strings.
            txt_final_date.setText(timeZone.getID() + ": " + date_txt + " " + month + " , " + hour_txt + ":" + minutes);

        }
        Log.i("result", result);

    }

    /**
     * Resets the screen for a fresh conversion. Both result lines and the destination field are
     * cleared, and nulling desti_timezone stops the switch and picker listeners from recomputing
     * until a new destination is picked. Blocking descendant focus keeps the picker's wheels from
     * taking keyboard focus.
     */
    @Override
    public void showTimeConvert() {
        txt_final_time.setText("");
        txt_final_date.setText("");
        destination_time.setText("");
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
        destination_time.setHint("Destination Timezone");
        desti_timezone = null;
    }
}
