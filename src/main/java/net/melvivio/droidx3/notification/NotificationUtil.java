package net.melvivio.droidx3.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.notification.StatusBarNotification;

public class NotificationUtil {

    public enum PENDING_DEST_TYPE { ACTIVITY, SERVICE, BROADCAST }

    private static final int MAX_NOTIFICATIONS = 20;

    public static Bitmap GetLargeIcon(PackageManager pm, String packageName) {
        try {
            Drawable icon = pm.getApplicationIcon(packageName);
            if (icon instanceof BitmapDrawable) {
                return ((BitmapDrawable) icon).getBitmap();
            }
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()), Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            icon.draw(new Canvas(bitmap));
            return bitmap;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static Intent createIntent(String action, Class<?> cls, int requestCode, boolean runLocal, Context context) {
        Intent intent = new Intent(context, cls);
        intent.setAction(action);
        return intent;
    }

    public static PendingIntent createPendingIntent(PENDING_DEST_TYPE type, Intent intent, Context context) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        switch (type) {
            case ACTIVITY:
                return PendingIntent.getActivity(context, 0, intent, flags);
            case BROADCAST:
                return PendingIntent.getBroadcast(context, 0, intent, flags);
            default:
                return PendingIntent.getService(context, 0, intent, flags);
        }
    }

    public static Notification.Action createNotificationAction(Icon icon, CharSequence title, PendingIntent intent) {
        return new Notification.Action.Builder(icon, title, intent).build();
    }

    public static void CreateNotificationChannel(Context context, String description, String channelId, String groupId) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = new NotificationChannel(channelId, description, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(description);
        nm.createNotificationChannel(channel);
    }

    public static Notification GetNotification(Context context, String channelId, Bitmap largeIcon, CharSequence title,
                                               String ticker, String content, int smallIcon, boolean groupSummary, String groupKey,
                                               Notification.Action action1, Notification.Action action2,
                                               PendingIntent deleteIntent, PendingIntent contentIntent) {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        builder.setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setTicker(ticker)
                .setContentText(content)
                .setGroup(groupKey)
                .setGroupSummary(groupSummary)
                .setAutoCancel(true);
        if (largeIcon != null) builder.setLargeIcon(largeIcon);
        if (action1 != null) builder.addAction(action1);
        if (action2 != null) builder.addAction(action2);
        if (deleteIntent != null) builder.setDeleteIntent(deleteIntent);
        if (contentIntent != null) builder.setContentIntent(contentIntent);
        return builder.build();
    }

    public static boolean IsActiveGroupSummaryNotification(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification sbn : nm.getActiveNotifications()) {
            if (sbn.getId() == id) {
                return true;
            }
        }
        return false;
    }

    public static boolean UnderCountNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm.getActiveNotifications().length < MAX_NOTIFICATIONS;
    }
}
