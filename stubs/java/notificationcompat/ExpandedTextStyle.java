// Stand-in for AndroidX NotificationCompat.BigTextStyle (Y.o_2 is its shrunk name).
package notificationcompat;

public class ExpandedTextStyle {
    public CharSequence bigText;
    public CharSequence summaryText;
    public boolean summaryTextSet;
    private NotificationCompatBuilder builder;

    /** setBuilder: the style goes with this builder's notification. */
    public final void setBuilder(NotificationCompatBuilder builder) {
        if (this.builder != builder) {
            this.builder = builder;
            if (builder != null && builder.style != this) {
                builder.style = this;
            }
        }
    }
}
