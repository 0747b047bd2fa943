package app.ads.config;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import b.i.e.j_2;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.HomeActivity;
import phone.heart.junk.cache.cleaner.speed.booster.duplicate.file.manager.R;

/**
 * Posts a notification whose tap opens HomeActivity carrying the given PROCEED value.
 */
public class NotificationHelper {
    public void showNotification(Context context, String title, String message, int notifyId, String channelId, String proceed){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        j_2.e_2 builder = new j_2.e_2(context, channelId);

        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("PROCEED", proceed);
        // Every call uses request code 0 and no flags. Extras do not count when Android matches
        // PendingIntents, so an existing one for HomeActivity is returned with its earlier PROCEED
        // extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        j_2.c_2 bigPicStyle = new j_2.c_2();
        bigPicStyle.b(title);
        bigPicStyle.a(message);

        builder.e(R.mipmap.ic_launcher);
        builder.a(true);
        builder.a((Uri) null);
        builder.b(title);
        builder.a((CharSequence) message);
        builder.a(bigPicStyle);
        builder.a((Uri) null);
        builder.d(2);
        builder.a(pendingIntent);

        final Notification notification = builder.a();

        // Channels exist only from Android O. Creating a channel whose id already exists keeps
        // that channel's current importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel notificationChannel = new NotificationChannel(channelId, "cleaner_channel", NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        // A second post with the same notifyId updates the shown notification instead of adding
        // another.
        notificationManager.notify(notifyId, notification);
    }
}
