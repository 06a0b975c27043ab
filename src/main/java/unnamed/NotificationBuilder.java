package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Builds a notification over the platform's Notification.Builder. The large icon and the content
 * intent are set through their fields and taken when build() is called.
 */
public final class NotificationBuilder {
    private final Notification.Builder builder;
    /**
     * These fields are read only in build(). Null leaves the notification without a large icon or
     * content intent.
     */
    public Bitmap largeIcon;
    public PendingIntent contentIntent;

    public NotificationBuilder(Context context) {
        this.builder = new Notification.Builder(context);
    }

    /** The notification is dismissed when it is tapped. */
    public final NotificationBuilder setAutoCancel() {
        builder.setAutoCancel(true);
        return this;
    }

    public final NotificationBuilder setContentTitle(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public final NotificationBuilder setContentText(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public final NotificationBuilder setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public final Notification build() {
        // The fields are applied last, so values set after the chained setters still count, and
        // every build() reads them anew.
        return builder.setLargeIcon(largeIcon).setContentIntent(contentIntent).build();
    }
}
