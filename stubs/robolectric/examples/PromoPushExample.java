package examples;

import android.app.Activity;
import android.content.Context;

import com.cmic.promopush.OnPromoDialogCallBack;
import com.cmic.promopush.PromoPush;

/**
 * The promo push SDK's caller: one app and one push id. register listens for pushed promos,
 * preload pulls the promos (all, or one contact's) with their images, showWindow pops up a cached
 * window promo, stop closes the push connection.
 */
public final class PromoPushExample {
    public static final String APP_ID = "300011860001";
    public static final String PUSH_ID = "13800000000";

    private PromoPushExample() {
    }

    public static void register(Context context, PromoPush.OnCallBack onPromo) {
        PromoPush.getInstance(context, APP_ID, PUSH_ID).registerPush(PUSH_ID, onPromo);
    }

    public static void preload(Context context, String contactId, PromoPush.OnCallBack onPromos) {
        PromoPush.getInstance(context, APP_ID, PUSH_ID).rescPreload(PUSH_ID, contactId, onPromos);
    }

    public static int showWindow(Activity activity, String contactId, OnPromoDialogCallBack onDialog) {
        return PromoPush.getInstance(activity, APP_ID, PUSH_ID).popup(activity, PUSH_ID, contactId, onDialog);
    }

    public static void stop(Context context) {
        PromoPush.getInstance(context, APP_ID, PUSH_ID).closePush();
    }
}
