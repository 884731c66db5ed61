/*
 * Turns incoming Firebase data messages into system notifications that open MainActivity for the
 * given article. onMessageReceived scans the data map for title, body, big_body and articleID,
 * then calls showNotification only when a body was found. showNotification picks one of three
 * builders: the platform big-text style on Android N and later, another big-text layout below N,
 * or a plain compat notification. The plain one is used when there is no big text or the pre-N
 * build throws. The article id is the notification id, so a later message for the same article
 * replaces the earlier one.
 */
package kol.rega.news2.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import kol.rega.news2.MainActivity;
import kol.rega.news2.R;

public class KolRgaFirebaseMessagingService extends FirebaseMessagingService
{
    private static final String TAG = "FCMService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // The title falls back to the app name when the payload has no non-empty "title".
        String title = getResources().getString(R.string.app_name);
        String msg = "";

        String big_msg = "";
        // Stays 0 when articleID is absent or unparsable, so all such messages share notification
        // id 0.
        int articleID = 0;
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet())
        {
            String key = entry.getKey();
            String value = entry.getValue();
            // Empty keys or values are skipped, so an empty "title" cannot replace the app name
            // and an empty "body" counts as no body.
            if (key == null || key.equals("") || value == null || value.equals(""))
                continue;
            if (key.equals("title"))
            {
                title = value;
                continue;
            }
            if (key.equals("body"))
            {
                msg = value;
                continue;
            }
            if (key.equals("big_body"))
            {
                big_msg = value;
                continue;
            }
            if (key.equals("articleID"))
            {
                try
                {
                    // Example: "x12" throws NumberFormatException, which is caught below and
                    // leaves articleID at 0; "7" gives 7.
                    articleID = Integer.parseInt(value);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                continue;
            }
        }

        // A message without a non-empty body shows nothing, even when title or big_body are set.
        if (!msg.equals(""))
            showNotification(title,msg,big_msg,articleID);
    }
    private void showNotification(String title,String msg,String big_msg, int articleID)
    {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in the task instead of
        // stacking a new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("reload", true);
        intent.putExtra("articleID",articleID);
        // The tap intent carries "reload" and the article id to MainActivity and can be sent only
        // once. The article id is its request code, so each article's notification keeps its own.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, articleID, intent, PendingIntent.FLAG_ONE_SHOT);
        // The default notification sound, used by every branch below.
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (big_msg != null && !big_msg.equals(""))
        {
            // On N and later the expanded view shows big_msg as the full text under the normal
            // title and msg.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                Notification.Builder notificationBuilder = new Notification.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(msg)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setContentIntent(pendingIntent)
                        .setStyle(new Notification.BigTextStyle().bigText(big_msg));

                NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                // The notification id equals articleID: a second message for article 7 replaces
                // the first, while article 8 gets its own entry.
                notificationManager.notify(articleID, notificationBuilder.build());
                return;
            }
            else
            {
                // On failure, fall through to the plain notification below
                try
                {
                    Notification.Builder builder = new Notification.Builder(this);
                    // Below N the expanded view shows msg as its text under a fixed heading, with
                    // big_msg as the summary line.
                    builder.setStyle(
                            new Notification.BigTextStyle(builder)
                                    .bigText(msg)
                                    .setBigContentTitle("Big title")
                                    .setSummaryText(big_msg)
                    )
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

                    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    nm.notify(articleID, builder.build());
                    return;
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        // Reached when big_msg is empty or the pre-N big-text build threw; shows only title and
        // msg at maximum priority.
        NotificationCompat.Builder  notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =  (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(articleID, notificationBuilder.build());
    }
}
