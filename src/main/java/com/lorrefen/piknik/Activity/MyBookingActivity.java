/*
 * Shows the signed-in user's hotel bookings and lets the user open or share a PDF for each one. On
 * each resume it reads the stored user info and posts the user's id and token to the booked-hotel
 * list endpoint. A success reply becomes a list of HotelData rows. Each row is checked against a
 * PDF in a MyPiknik folder on external storage, and the list is handed to a BookingAdapter. The
 * adapter's click callback sends download and share taps either to the local file or to a fresh
 * download, and a card tap opens the details screen; checkPath must run before the field mypath is
 * read.
 */
package com.lorrefen.piknik.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.adapters.BookingAdapter;
import com.lorrefen.piknik.api.HotelData;
import com.lorrefen.piknik.utils.ApiConstant;
import com.lorrefen.piknik.utils.DroidPrefs;
import com.lorrefen.piknik.utils.UserInfo;
import com.lorrefen.piknik.volley.InputStreamVolleyRequest;
import com.lorrefen.piknik.volley.MySingleton;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBookingActivity extends AppCompatActivity{

    @BindView(R.id.back)
    ImageView backIcon;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.no_content)
    TextView no_content;
    @BindView(R.id.recyler_booking)
    RecyclerView recyler_booking;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Reloaded from preferences in every onResume, so a token renewed on the login screen is used
     * when this screen comes back.
     */
    UserInfo userInfo;
    /**
     * One spinner per request; every reply path of getBookedHotels dismisses it.
     */
    KProgressHUD kProgressHUD;
    LinearLayoutManager linearLayoutManager;
    List<HotelData> hotelDataList;
    BookingAdapter bookingAdapter;
    /**
     * Byte count of the most recent read in the PDF copy loop; it is reset to 0 before each
     * download.
     */
    int count;
    /**
     * Target PDF file for the row last passed to checkPath; the click handler and the download
     * both read it after calling that method.
     */
    File mypath;
    /**
     * Holds the raw created_on value of the last booking parsed.
     */
    String date;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybooking_layout);
        ButterKnife.bind(this);

        linearLayoutManager= new LinearLayoutManager(this);
        recyler_booking.setLayoutManager(linearLayoutManager);
        toolbar_title.setText("My Booking");

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before getBookedHotels, because the request body is built from userId and
        // userToken.
        userInfo= DroidPrefs.get(this,"user_info", UserInfo.class);
        getBookedHotels();
    }

    public void getBookedHotels(){
        String url= ApiConstant.URL+"get-my-booked-hotel-list";
        kProgressHUD = KProgressHUD.create(this);
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.setCancellable(false);
        kProgressHUD.setAnimationSpeed(2);
        kProgressHUD.setDimAmount(0.5f);
        kProgressHUD.show();

        // A failed put is only logged, and the request is still sent without that key.
        JSONObject jsonObject= new JSONObject();
        try{
            jsonObject.put("user_id",userInfo.userId);
            jsonObject.put("user_token",userInfo.userToken);
        }catch (JSONException e){
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The status string picks one of three branches, and any other status leaves
                // hotelDataList as it was before the list check below.
                if(response!=null) {
                    try{
                        if (response.getString("status").equalsIgnoreCase("success")) {
                            kProgressHUD.dismiss();
                            hotelDataList= new ArrayList<>();
                            HotelData hotelData;
                            // The list arrives as a string field and is parsed into a JSONArray
                            // here.
                            JSONArray jsonArray= new JSONArray(response.getString("user_hotel_booked_list"));
                            for(int i=0;i<jsonArray.length();i++){
                                hotelData= new HotelData();
                                JSONObject jsonObject= jsonArray.getJSONObject(i);

                                // The raw timestamp is kept in the field, and the row gets the
                                // formatted form from dateFormat.
                                date=jsonObject.getString("created_on");
                                // This id is overwritten by hotel_booking_id from
                                // user_booking_information, so the later value names the booking
                                // and its PDF file.
                                hotelData.hotel_booking_id=jsonObject.getString("id");
                                hotelData.current_booking_status= jsonObject.getString("current_booking_status");
                                hotelData.booked_date=dateFormat(date);

                                JSONObject jsonObject1= jsonObject.getJSONObject("hotel_information");
                                hotelData.hotel_name= jsonObject1.getString("hotel_name");
                                hotelData.hotel_location_id= jsonObject1.getString("hotel_location_id");
                                hotelData.city= jsonObject1.getString("city");
                                hotelData.pic_name= jsonObject1.getString("hotel_image");
                                hotelData.reviews_count= jsonObject1.getString("total_reviews");
                                hotelData.rating= jsonObject1.getString("avg_rating");

                                // At most one decimal place, with trailing zeros dropped: an
                                // avg_rating of "3.67" becomes "3.7" and "4.0" becomes "4". A
                                // value that is not numeric throws, which goes to the outer catch
                                // and leaves the list unshown.
                                DecimalFormat df2 = new DecimalFormat("#.#");
                                hotelData.rating = df2.format(Double.parseDouble(hotelData.rating));

                                JSONObject jsonObject_room= jsonObject.getJSONObject("user_booking_information");
                                hotelData.room_quantity= jsonObject_room.getString("room_quantity");
                                hotelData.hotel_booking_id=jsonObject_room.getString("hotel_booking_id");
                                hotelData.total_adult=jsonObject_room.getString("total_adult");
                                // The JSON key is spelled total_childern and must match the
                                // server's field name exactly.
                                hotelData.total_children=jsonObject_room.getString("total_childern");
                                hotelData.payble_amount= jsonObject_room.getString("payable_amount");
                                hotelData.check_in_date= jsonObject_room.getString("check_in");
                                hotelData.check_out_date= jsonObject_room.getString("check_out");
                                hotelData.book_name= jsonObject_room.getString("user_name");

                                hotelDataList.add(hotelData);
                            }

                        }
                        else if(response.getString("status").equalsIgnoreCase("failed")){
                            // An empty list makes the size check below take the no-content branch
                            // again, after the views are already set here.
                            hotelDataList= new ArrayList<>();
                            Toast.makeText(MyBookingActivity.this,""+response.getString("message"),Toast.LENGTH_SHORT).show();
                            no_content.setVisibility(View.VISIBLE);
                            recyler_booking.setVisibility(View.GONE);
                            kProgressHUD.dismiss();
                        }

                        else if (response.getString("status").equalsIgnoreCase("session_expire")){
                            kProgressHUD.dismiss();
                            Toast.makeText(MyBookingActivity.this,response.getString("message"),Toast.LENGTH_SHORT).show();
                            // The screen extra tells the login screen which screen it was opened
                            // from; when this activity resumes, onResume fetches the list again.
                            Intent intent= new Intent(MyBookingActivity.this,LoginActivity.class);
                            intent.putExtra("screen","mybooking");
                            startActivity(intent);
                        }

                        if(hotelDataList.size()>0){
                                recyler_booking.setVisibility(View.VISIBLE);
                                no_content.setVisibility(View.GONE);
                            // Each row's downloaded flag is set before the adapter is built, so
                            // the rows show local PDF state from the start.
                            for(int i=0;i<hotelDataList.size();i++){
                                HotelData hotelData=hotelDataList.get(i);
                                boolean downloaded= checkFileDownloaded(hotelData);
                                hotelDataList.get(i).filedownloaded=downloaded;
                            }
                                // A new adapter is built on each load, and the callback works
                                // through the activity fields hotelDataList and mypath.
                                bookingAdapter = new BookingAdapter(MyBookingActivity.this, hotelDataList, new BookingAdapter.SharePdfFile() {
                                    @Override
                                    public void sharePdf(View view, final int position) {

                                        // One callback serves three views, and the clicked view's
                                        // id picks the action.
                                        final int id=view.getId();
                                        if(id==R.id.download){
                                            Log.d("check","check");
                                            // Sets mypath for this row. File.length() returns 0
                                            // for a missing file, so the check below treats absent
                                            // and empty files the same way.
                                            checkPath(position);
                                            if(mypath!=null && mypath.length()>0){
                                                Uri uri;
                                                // From Android N on, the file is exposed through the
                                                // FileProvider at authority package name plus
                                                // ".provider". Older versions use a plain file URI.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    uri=FileProvider.getUriForFile(MyBookingActivity.this,getApplicationContext().getPackageName()+".provider",mypath);
                                                }else
                                                {
                                                    uri=Uri.fromFile(mypath);
                                                }

                                                Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                                                pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                // Lets the PDF viewer read the content URI, which it
                                                // could not open without this grant.
                                                pdfOpenintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                pdfOpenintent.setDataAndType(uri, "application/pdf");
                                                try
                                                {
                                                    startActivity(pdfOpenintent);
                                                }
                                                catch (ActivityNotFoundException e)
                                                {

                                                    e.printStackTrace();
                                                }
                                            }

                                        else {
                                            // No usable local copy exists, so the PDF is fetched
                                            // into mypath. On success the row is marked
                                            // downloaded, but the PDF is not opened.
                                            DownloadBookingDetails(hotelDataList.get(position), position, mypath, "download");
                                        }

                                        }

                                        else if(id==R.id.share_pdf){
                                            checkPath(position);
                                            if(mypath!=null && mypath.length()>0){
                                                shareData(mypath);
                                            }
                                            else {
                                                // Same fetch as download, but the "share" action
                                                // makes the response handler open the share chooser
                                                // once the file is written.
                                                DownloadBookingDetails(hotelDataList.get(position),position,mypath,"share");
                                            }
                                        }

                                        else if(id==R.id.card_view){
                                            Intent intent= new Intent(MyBookingActivity.this, BookingDetailsActivity.class);
                                            // HotelData is sent as a Serializable extra, so the
                                            // details screen gets its own copy of the row.
                                            intent.putExtra("booking_data",(Serializable)hotelDataList.get(position));
                                            startActivity(intent);
                                        }
                                    }
                                });
                                recyler_booking.setAdapter(bookingAdapter);
                        }
                        else{
                                recyler_booking.setVisibility(View.GONE);
                                no_content.setVisibility(View.VISIBLE);
                        }

                    }catch (Exception e){
                        kProgressHUD.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                kProgressHUD.dismiss();

                // Timeouts and connection failures have no network response, so they dismiss the
                // spinner with no message. An HTTP error is shown only if its body is JSON with a
                // message field.
                if (error.networkResponse != null) {
                    String json = null;
                    String Message;

                    if (error.networkResponse.data != null) {
                        try {
                            json = new String(error.networkResponse.data, "utf-8");
                            JSONObject errorObj = new JSONObject(json);
                            Message = errorObj.getString("message");
                            Toast.makeText(MyBookingActivity.this, Message, Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });

        // 30000 ms timeout and 0 retries, so a slow POST fails once instead of being sent again.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MySingleton.getInstance(this).addToRequestQueue(jsonObjectRequest);

    }

    /**
     * Parses an ISO-like timestamp as UTC and builds "day, Mon year hh:mm AM/PM", with the day not
     * zero-padded. Time and calendar fields use the device's default zone, so the result is local
     * time. Any other input shape throws ParseException, and the raw string is returned.
     */
    public String dateFormat(String date){
        // falls back to the raw input when it can't be parsed
        String finaldate=date;
        // The pattern has no fraction or zone suffix, but parse reads only the prefix it needs, so
        // trailing text is ignored.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date convertedDate= dateFormat.parse(date);
            DateFormat converted= new SimpleDateFormat("hh:mm a");
            String time= converted.format(convertedDate);
            Log.d("check_time",""+time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(convertedDate);
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, which getMonthForInt expects: 0 gives the first
            // month's name.
            int month = calendar.get(Calendar.MONTH);
            String month_str= getMonthForInt(month);
            int day= calendar.get(Calendar.DAY_OF_MONTH);

            // Only the first three letters of the locale's month name are kept, so the first month
            // becomes "Jan" in English.
            finaldate = day + ", "+month_str.substring(0, 3)+ " "+year+" "+time;
            Log.d("checkdate",""+convertedDate);

        } catch (ParseException e) {
            e.printStackTrace();

        }
        return finaldate;
    }

    /**
     * Reads full month names from the default locale. An index outside 0..11 returns "wrong".
     */
    String getMonthForInt(int num) {
        String month = "wrong";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (num >= 0 && num <= 11 ) {
            month = months[num];
        }
        return month;
    }

    /**
     * Fetches the booking PDF as raw bytes from a GET endpoint keyed by hotel_booking_id and
     * writes them to the given file. The mypath parameter hides the field of the same name, so
     * later changes to the field do not redirect this write.
     */
    public void DownloadBookingDetails(final HotelData hotelData, final int position, final File mypath, final String check_action) {
        count=0;
        String mUrl=ApiConstant.WEBROOT + "pdf/generate_pdf.php?hotel_booking_id="+hotelData.hotel_booking_id;
        InputStreamVolleyRequest request=new InputStreamVolleyRequest(Request.Method.GET, mUrl,
                new Response.Listener<byte[]>() {
                    @Override
                    public void onResponse(byte[] response) {

                        if(response!=null){
                            try {
                                BufferedOutputStream bufferedOutputStream=null;
                                InputStream input;

                                try{
                                    // Response length sets the progress scale. For an empty body
                                    // the first read returns -1, so the loop, and its division,
                                    // never runs.
                                    long lenghtOfFile = response.length;
                                    input = new ByteArrayInputStream(response);
                                    bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(mypath));

                                    byte data[] = new byte[1024];
                                    long total = 0;
                                    // Copies in 1024-byte chunks. For a 2048-byte reply, progress
                                    // goes to 50 and then 100.
                                    while ((count = input.read(data)) != -1)  {
                                        progressBar.setVisibility(View.VISIBLE);
                                        total += count;
                                        progressBar.setProgress((int) ((total * 100) / lenghtOfFile));
                                        bufferedOutputStream.write(data, 0, count);
                                    }

                                    bufferedOutputStream.flush();
                                    bufferedOutputStream.close();
                                    input.close();
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(MyBookingActivity.this,"Download complete.",Toast.LENGTH_LONG).show();

                                    // Marks the row and refreshes only that item, so its icon
                                    // shows the downloaded state without rebuilding the list.
                                    hotelDataList.get(position).filedownloaded=true;
                                    bookingAdapter.hotelDataList=hotelDataList;
                                    bookingAdapter.notifyItemChanged(position);

                                    if(check_action.equals("share")){
                                        // Recomputes the field mypath for this row; the share
                                        // itself uses the parameter file that was just written.
                                        checkPath(position);
                                        shareData(mypath);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // On a write error the stream is closed. An error from that
                                    // close is caught by the outer catch and only logged.
                                    if(bufferedOutputStream!=null){
                                        bufferedOutputStream.close();
                                    }
                                }
                            } catch (Exception e){
                                Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Failures are only logged, and the user gets no message.
                error.printStackTrace();
            }
        }, null);

        MySingleton.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Looks for a non-empty file whose name matches the row's PDF name, ignoring case. It creates
     * the MyPiknik folder if missing and returns false when the folder cannot be listed.
     */
    public boolean checkFileDownloaded(HotelData hotelData){
        boolean filedownloaded=false;
        String file_name=bookingFileName(hotelData);
        String path = Environment.getExternalStorageDirectory().toString()+"/MyPiknik";
        File folder = new File(path);
        if(!folder.exists()){
            folder.mkdir();
        }
        Log.d("Files", "Path: " + path);
        File directory = new File(path);
        File[] files = directory.listFiles();
        // listFiles returns null when the path is not a readable directory, for example without
        // storage access.
        if (files == null) {
            return filedownloaded;
        }
        Log.d("Files", "Size: "+ files.length);
        for (int i = 0; i < files.length; i++)
        {
            File file=files[i];
            Log.d("Files", "FileName:" + files[i].getName());
            if(files[i].getName().equalsIgnoreCase(file_name) && file.length()>0){
                filedownloaded=true;
                break;
            }
        }
        return filedownloaded;
    }

    /**
     * Uses the same URI choice as the download path. The chooser lets the user pick the app that
     * receives the PDF as an EXTRA_STREAM attachment.
     */
    public void shareData(File mypath){
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri=FileProvider.getUriForFile(MyBookingActivity.this,getApplicationContext().getPackageName()+".provider",mypath);
        }else
        {
            uri=Uri.fromFile(mypath);
        }

        Intent intentShareFile = new Intent(Intent.ACTION_SEND);
        intentShareFile.setType("application/pdf");
        intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
        intentShareFile.putExtra(Intent.EXTRA_SUBJECT,
                "Sharing File...");
        intentShareFile.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
        startActivity(Intent.createChooser(intentShareFile, "Share File"));
    }

    /**
     * Builds the local PDF path for a row inside MyPiknik on external storage.
     */
    public void checkPath(int position){
            HotelData hotelData=hotelDataList.get(position);
            File folder=null;
            boolean val=true;
        folder = new File(Environment.getExternalStorageDirectory() + "/MyPiknik");
        if (!folder.exists()) {
            val = folder.mkdir();
        }
        // mypath is set only when the folder exists or was just created; otherwise it keeps its
        // previous value.
        if (val) {
            mypath = new File(folder, bookingFileName(hotelData));
        }
    }

    /**
     * File name is hotel name, underscore, booking id, then ".pdf". A hotel named "A/B" with
     * booking id 12 gives "A_B_12.pdf".
     */
    private String bookingFileName(HotelData hotelData){
        String name = hotelData.hotel_name + "_" + hotelData.hotel_booking_id + ".pdf";
        // Replacing separators keeps a slash in the hotel name from making a subfolder, so the
        // download, open and exists check all use the same single file.
        return name.replace(File.separatorChar, '_').replace('/', '_');
    }
}
