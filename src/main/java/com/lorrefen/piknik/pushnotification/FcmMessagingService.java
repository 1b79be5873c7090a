/*
 * Turns incoming Firebase data messages into tappable system notifications. onMessageReceived
 * reads the message's data map and picks a target screen from its "type" key: a booking screen, a
 * rating screen or the home screen. For the first two it packs the relevant keys into a
 * NotificationData extra, then wraps the intent in a PendingIntent. A second check on the same
 * type sets the title, icons and body text, and the notification is then posted under a random id.
 * A message with any other type, or with no type, is dropped before anything is built or posted.
 * The data, intent, pendingIntent and builder fields are overwritten on every message and carry
 * nothing from one message to the next.
 */
package com.lorrefen.piknik.pushnotification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorrefen.piknik.Activity.HomeActivity;
import com.lorrefen.piknik.Activity.MyBookingActivity;
import com.lorrefen.piknik.Activity.RatingNReviewActivity;
import com.lorrefen.piknik.R;
import com.lorrefen.piknik.api.NotificationData;

import java.util.Map;
import java.util.Random;

/*
 * Firebase Messaging Service listens to the push notification sent from Firebase for Google Cloud Message
 */
public class FcmMessagingService extends FirebaseMessagingService {

    private GoogleApiClient mGoogleApiClient;
    PendingIntent pendingIntent = null;
    Intent intent = null;
    Bitmap bitmap;
    private static final int FLAG_ONE_SHOT = 0;
    String image;
    ImageLoader imageLoader;
    Map<String, String> data;
    NotificationCompat.Builder notificationCompat;

    Double lat, langt;

    //handles the received push notification
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        data = remoteMessage.getData();
        // The id is in the range 0 to 9999 and serves both as the PendingIntent request code and
        // as the id passed to notify. Each posted notification therefore usually gets its own
        // PendingIntent and does not replace an earlier one; it does only when two messages draw
        // the same number.
        int notificationId = new Random().nextInt(10000);

        //Below is the key for JSON
        String type = data.get("type");
        notificationCompat = new NotificationCompat.Builder(this);

        // The type is matched case-insensitively, so "Hotel_Booking" takes this branch too; the
        // null check keeps a message without a "type" key from throwing here.
        if (type != null && type.equalsIgnoreCase("hotel_booking")) {
            NotificationData notificationData = new NotificationData();
            notificationData.type = data.get("type");
            notificationData.booking_id = data.get("hotel_booking_id");
            notificationData.check_in = data.get("check_in");
            notificationData.check_out = data.get("check_out");
            notificationData.tAlert_body = data.get("tAlert_body");
            notificationData.hotel_name = data.get("hotel_name");
            notificationData.hotel_image = data.get("hotel_image");
            intent = new Intent(FcmMessagingService.this, MyBookingActivity.class);
            // The extra key is spelled "notifictiondata", and the receiving activity must read it
            // under exactly that name; NotificationData has to be Parcelable or Serializable for
            // putExtra to accept it.
            intent.putExtra("notifictiondata", notificationData);
            // If the target activity is already in the task, the activities above it are cleared
            // instead of a second copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_UPDATE_CURRENT lets a PendingIntent that matches an existing one, same request
            // code included, take the newest extras instead of keeping the stale ones.
            pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        } else if (type != null && type.equalsIgnoreCase("user_rating_review_notification")) {
            NotificationData notificationData = new NotificationData();
            notificationData.type = data.get("type");
            notificationData.booking_id = data.get("hotel_booking_id");
            notificationData.hotel_location_id = data.get("hotel_location_id");
            notificationData.tAlert_body = data.get("tAlert_body");
            notificationData.hotel_name = data.get("hotel_name");
            notificationData.hotel_image = data.get("hotel_image");
            notificationData.hotel_city = data.get("hotel_city");
            notificationData.hotel_address = data.get("hotel_address");

            intent = new Intent(FcmMessagingService.this, RatingNReviewActivity.class);
            intent.putExtra("notifictiondata", notificationData);
            // Unlike the booking branch, the rating screen also gets a plain "type" extra set to
            // "notification", besides the location, city and address fields.
            intent.putExtra("type", "notification");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        } else if (type != null && type.equalsIgnoreCase("hotel_deal")){
            // Deal notifications carry no payload and just open the home screen.
            intent = new Intent(FcmMessagingService.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pendingIntent = PendingIntent.getActivity(this, notificationId /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            // Any unrecognised or missing type ends here, so nothing below ever runs with a null
            // intent.
            return;
        }


        // The same three types as above are checked again, so exactly one of these branches always
        // runs. Booking alerts take their title from "hotel_name", while the other two read a
        // separate "title" key; every branch uses "tAlert_body" as the text.
        if (type != null && type.equalsIgnoreCase("hotel_booking")) {

            notificationCompat.setContentTitle((data.get("hotel_name")));
            notificationCompat.setSmallIcon(getNotificationIcon());
            notificationCompat.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            notificationCompat.setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("hotel_name")));
            notificationCompat.setContentText(data.get("tAlert_body"));
        } else if (type != null && type.equalsIgnoreCase("user_rating_review_notification")) {
            notificationCompat.setContentTitle((data.get("title")));
            notificationCompat.setSmallIcon(getNotificationIcon());
            notificationCompat.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            notificationCompat.setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("title")));
            notificationCompat.setContentText(data.get("tAlert_body"));
        }else if (type != null && type.equalsIgnoreCase("hotel_deal")){
            notificationCompat.setContentTitle((data.get("title")));
            notificationCompat.setSmallIcon(getNotificationIcon());
            notificationCompat.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            notificationCompat.setStyle(new NotificationCompat.BigTextStyle().bigText(data.get("title")));
            notificationCompat.setContentText(data.get("tAlert_body"));
        }

        // Tapping the notification dismisses it and fires the PendingIntent built above.
        notificationCompat.setAutoCancel(true);
        notificationCompat.setContentIntent(pendingIntent);
        notificationCompat.setPriority(android.app.Notification.PRIORITY_HIGH);
        // A local-only notification is not bridged to other connected devices such as wearables.
        notificationCompat.setLocalOnly(true);
        // Gets an instance of the NotificationManager service
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        notificationManager.notify(notificationId, notificationCompat.build());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Both branches return the same launcher mipmap, so the icon is identical on every API level.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);

        return useWhiteIcon ? R.mipmap.ic_launcher : R.mipmap.ic_launcher;
    }
}
