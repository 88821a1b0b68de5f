/*
 * Sets up the notification channel and posts reminder notifications on it. The channel id
 * "channel_1" is shared by both methods. On Android O and later, createChannel has to run before
 * showReminder, or the notification is not displayed. Tapping a notification opens MainActivity.
 */
package com.dorvilia.petscarehealth.utils;

import kotlin.jvm.internal.Intrinsics;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.dorvilia.petscarehealth.R;
import com.dorvilia.petscarehealth.activities.MainActivity;
import com.dorvilia.petscarehealth.model.Reminder;

public final class NotificationHelper {
    public static final NotificationHelper INSTANCE;


    public final void createChannel(Context context) {
        NotificationManager it;
        CharSequence text;
        // With a null context, the manager, name and description all stay null. The channel object
        // is still built, but it is never registered.
        if (context != null) {
            it = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        } else {
            it = null;
        }
        if (context != null) {
            text = context.getString(R.string.notification_channel_name);
        } else {
            text = null;
        }
        String description = context != null ? context.getString(R.string.notification_channel_description) : null;
        CharSequence name = text;
        // Same id as in showReminder. Creating a channel whose id already exists only updates its
        // name and description.
        NotificationChannel channel = new NotificationChannel("channel_1", name, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(description);
        channel.enableLights(true);
        channel.setLightColor(Color.YELLOW);
        channel.enableVibration(true);
        // Milliseconds, alternating off and on, starting with a 100 ms wait before the first
        // vibration.
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
        if (it != null) {
            it.createNotificationChannel(channel);
        }
    }

    public final void showReminder(Context context, Reminder reminder) {
        Intrinsics.checkParameterIsNotNull(reminder, "reminder");
        // Unlike createChannel, a null context throws here.
        if (context == null) {
            Intrinsics.throwNpe();
        }
        // The notification id is the hash of the reminder key. Posting the same reminder again
        // replaces its earlier notification, and keys with equal hashes also overwrite each other.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "channel_1").setSmallIcon((int) R.drawable.ic_pets).setContentTitle((CharSequence) reminder.getAnimalName()).setContentText((CharSequence) reminder.getText());
        // Request code 0 with FLAG_UPDATE_CURRENT means all reminders share one PendingIntent,
        // which is updated on each post.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(reminder.getKey().hashCode(), notificationBuilder.build());
    }

    static {
        INSTANCE = new NotificationHelper();
    }

    private NotificationHelper() {
    }
}
