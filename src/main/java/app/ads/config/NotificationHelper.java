/*
 * Posts one notification whose tap opens HomeActivity with a PROCEED string extra. The caller
 * chooses the channel id and the notification id, and a later call with the same notifyId replaces
 * the shown notification and its tap action. On Android 8.0 and later the channel is created
 * before posting, since notifications sent to a channel that does not exist are not shown.
 */
package app.ads.config;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.HomeActivity;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

public class NotificationHelper {
    public void showNotification(Context context, String title, String message, int notifyId, String channelId, String proceed){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);

        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("PROCEED", proceed);
        // Extras do not count when Android matches PendingIntents, so the notifyId as request code
        // keeps each notification's PROCEED, and FLAG_UPDATE_CURRENT puts this call's into its own.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(title);
        bigTextStyle.bigText(message);

        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setAutoCancel(true);
        builder.setSound(null);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setStyle(bigTextStyle);
        builder.setSound(null);
        // Priority only affects devices before Android 8.0; from 8.0 on, the channel's
        // IMPORTANCE_DEFAULT set below decides how the notification appears.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setContentIntent(pendingIntent);

        final Notification notification = builder.build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not reset the importance it already has,
            // so this runs on every call without changing an existing channel's behaviour.
            final NotificationChannel notificationChannel = new NotificationChannel(channelId, "cleaner_channel", NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        notificationManager.notify(notifyId, notification);
    }
}
