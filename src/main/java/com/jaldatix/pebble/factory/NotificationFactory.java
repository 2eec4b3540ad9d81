package com.jaldatix.pebble.factory;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.jaldatix.pebble.R;
import com.jaldatix.pebble.activity.MainActivity;

public class NotificationFactory {

    /**
     * Ties every notification here to the one channel created below. Changing the ID makes a new
     * channel, and the old one stays in the system settings.
     */
    private static String TEMP_ALARM_CHANNEL_ID = "temp_alarm";

    /**
     * Create and display a low temperature notification
     * @param context Calling application context
     * @param tempAlarm Temperature that the alarm was set at
     */
    public static void doLowTemperatureNotification(Context context, float tempAlarm) {

        // The (int) cast truncates toward zero: 18.7 shows as 18 and -2.5 as -2.
        doNotification(context,
                "Pebble Temperature Alarm",
                "Temperature is below " + (int)tempAlarm + "\u00b0",
                R.drawable.notification_icon_low_temp);
    }

    /**
     * Create and display a high temperature notification
     * @param context Calling application context
     * @param tempAlarm Temperature that the alarm was set at
     */
    public static void doHighTemperatureNotification(Context context, float tempAlarm) {

        doNotification(context,
                "Pebble Temperature Alarm",
                "Temperature is above " + (int)tempAlarm + "\u00b0",
                R.drawable.notification_icon_high_temp);
    }

    /**
     * Create and display a notification
     * @param context Calling context or application context
     * @param title notification title
     * @param message notification message
     * @param smallIconId drawable id used as the large icon, or -1 for none
     */
    public static void doNotification(Context context, String title, String message, int smallIconId) {

        // From API 26 a notification posted to a channel that doesn't exist is not shown, so the
        // channel has to be created before notify.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            buildNotifictionChannel(context);
        }

        // Build the notification
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, TEMP_ALARM_CHANNEL_ID)
                .setSmallIcon(R.drawable.house_temperature_sensor_icon_2)
                .setContentTitle(title)
                .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentText(message);


        // Despite its name, this id sets the large icon; -1 skips it.
        if (smallIconId != -1) {
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIconId));
        }

        // Intent that returns user to MainActivity
        Intent startMainActivity = new Intent(context, MainActivity.class);

        // PendingIntent that opens MainActivity when the notification is clicked
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                0,
                startMainActivity,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // and updates it in place.
        mBuilder.setContentIntent(resultPendingIntent);

        // Use an ID so that only once instance of an app notification can exist
        int notificationId = 1;

        // Get an instance of system's notification manager and notify
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 1 makes each alarm replace the previous one instead of stacking.
        mNotifyMgr.notify(notificationId, mBuilder.build());
    }

    /**
     * Build notification channel for an ApI level of 26+
     * @param context Calling context or application context
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void buildNotifictionChannel(Context context) {

        // Get an instance of system's notification manager
        NotificationManager mNotifyMgr =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Once a channel exists, the user controls its importance, lights and vibration.
        // Recreating it with new settings wouldn't change them, so an existing channel is left as
        // it is.
        if(mNotifyMgr.getNotificationChannel(TEMP_ALARM_CHANNEL_ID) != null) {
            return;
        }
        else {

            //create notification channel
            NotificationChannel channel = new NotificationChannel(TEMP_ALARM_CHANNEL_ID,
                    "Temperature Alarms",
                    NotificationManager.IMPORTANCE_DEFAULT);

            //set notification channel settings
            channel.setDescription("Recieve notifications when your device reaches above or below defined temperatures");
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.enableVibration(true);
            // Alternates wait and vibrate times in milliseconds, starting with a 100 ms wait, then
            // a 200 ms buzz, a 300 ms gap and so on, 2800 ms in total.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mNotifyMgr.createNotificationChannel(channel);
        }

    }
}
