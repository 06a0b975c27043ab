package unnamed;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

/**
 * Builds the back stack that a notification opens, over the platform's TaskStackBuilder.
 */
public final class StackBuilder {
    private final TaskStackBuilder builder;

    /**
     * The constructor is private, so instances come only from create().
     */
    private StackBuilder(TaskStackBuilder builder) {
        this.builder = builder;
    }

    public static StackBuilder create(Context context) {
        return new StackBuilder(TaskStackBuilder.create(context));
    }

    public final StackBuilder addParentStack(Class activityClass) {
        builder.addParentStack(activityClass);
        return this;
    }

    public final StackBuilder addNextIntent(Intent intent) {
        builder.addNextIntent(intent);
        return this;
    }

    /** The request code tells this stack's PendingIntent apart from the other notifications'. */
    public final PendingIntent getPendingIntent(int requestCode) {
        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent with the same request code and
        // replaces its extras with this stack's.
        return builder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
