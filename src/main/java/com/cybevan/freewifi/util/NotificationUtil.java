/*
 * Brings a given activity intent to the front by two routes at once. It posts a high-priority,
 * call-category notification whose full-screen intent carries the activity intent, and it starts
 * the activity directly. Every call uses NOTIFICATION_ID, so a newer popup notification replaces
 * the previous one.
 */
package com.cybevan.freewifi.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.cybevan.freewifi.R;

/**
 * Opens a popup screen from the background: the intent is posted as a full-screen notification
 * (id NOTIFICATION_ID, which the popup screens cancel when they open) and also started directly.
 */
public class NotificationUtil {

    public static final int NOTIFICATION_ID = 611611;
    private static final String CHANNEL_ID = "freewifi_popup";

    public static void notification(Intent intent, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Notification channels exist only from Android O on; on earlier versions the
            // builder's priority is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
            // Request code NOTIFICATION_ID with FLAG_UPDATE_CURRENT reuses a single PendingIntent
            // and fills in the newest intent's extras. FLAG_IMMUTABLE stops other apps from
            // changing it.
            PendingIntent pi = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification n = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setFullScreenIntent(pi, true)
                    .setAutoCancel(true)
                    .build();
            // The fixed id means this replaces any earlier popup notification that is still
            // showing.
            manager.notify(NOTIFICATION_ID, n);
        }
        try {
            // The activity is also started directly. When the manager is missing, this is the only
            // route, and a failure here is only printed.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
