/*
 * Builds the notification shown when a junk clean finishes, through a lazily created shared
 * instance. createCleanFinishedNotification makes sure the channel exists, then returns a
 * notification that opens the app's launch activity when tapped. It does not post the
 * notification, so the caller chooses the id and posts it.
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
 * Builds the app's status notifications.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "freewifi_clean";
    private static NotificationUtils instance;

    /**
     * synchronized keeps two threads from each creating an instance, at the cost of taking the
     * lock on every call.
     */
    public static synchronized NotificationUtils getInstance() {
        if (instance == null) {
            instance = new NotificationUtils();
        }
        return instance;
    }

    /**
     * "Clean finished" notification; a tap opens the app.
     */
    public Notification createCleanFinishedNotification() {
        Context context = Utils.getApp();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created only when the manager exists and the OS is O or later. The
        // builder below names CHANNEL_ID in every case.
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("垃圾清理完成，手机更流畅了")
                .setAutoCancel(true);
        // This is null when the package has no launch activity, and then the notification gets no
        // tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // Request code 101 with FLAG_UPDATE_CURRENT makes repeated builds share one
            // PendingIntent.
            builder.setContentIntent(PendingIntent.getActivity(context, 101, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder.build();
    }
}
