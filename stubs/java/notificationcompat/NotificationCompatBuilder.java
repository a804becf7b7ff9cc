// Stand-in for AndroidX NotificationCompat.Builder (Y.p_2 is its shrunk name): builds a platform Notification.
package notificationcompat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

/**
 * The notification's fields are set directly; build() turns them into a platform Notification
 * on the builder's channel.
 */
public class NotificationCompatBuilder {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context context;
    public final String channelId;
    /** The notification being built: icon, when, ticker, defaults and flags are set on it. */
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int priority;
    public String category;
    public int visibility;
    public int color;
    public boolean showWhen = true;
    public ExpandedTextStyle style;

    public NotificationCompatBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
    }

    /** limitCharSequenceLength: a text is cut to 5120 characters. */
    public static CharSequence limitText(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    public final void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    @SuppressWarnings("deprecation")
    public final Notification build() {
        Notification.Builder b = new Notification.Builder(context, channelId)
                .setWhen(notification.when)
                .setShowWhen(showWhen)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setTicker(notification.tickerText)
                .setContentIntent(contentIntent)
                .setPriority(priority)
                .setCategory(category)
                .setVisibility(visibility)
                .setColor(color)
                .setDefaults(notification.defaults)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        if (style != null) {
            Notification.BigTextStyle bigText = new Notification.BigTextStyle().bigText(style.bigText);
            if (style.summaryTextSet) {
                bigText.setSummaryText(style.summaryText);
            }
            b.setStyle(bigText);
        }
        Notification built = b.build();
        built.flags |= notification.flags;
        return built;
    }
}
