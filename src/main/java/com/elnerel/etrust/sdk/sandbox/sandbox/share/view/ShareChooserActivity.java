/*
 * Chooser screen built entirely in code: an empty upper half and a lower half with a heading and a
 * list of activities able to handle a wrapped share intent. onCreate pulls that intent out of
 * EXTRA_INTENT when the launching action is a send, view or chooser action, including the
 * platform's default chooser action and a vendor chooser action, then queries matching activities
 * and fills ShareItemAdapter. Tapping a row re-targets a copy of the intent at the chosen
 * component, marks it, grants any URI permissions it carries and finishes; taps on the root go to
 * ChooserClickListener.
 */
package com.elnerel.etrust.sdk.sandbox.sandbox.share.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnerel.etrust.sdk.AppItemView;
import com.elnerel.etrust.sdk.ChooserClickListener;
import com.elnerel.etrust.sdk.ShareItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareChooserActivity extends Activity {
    public LinearLayout rootLayout;
    public TextView emptyText;
    public ListView listView;
    public Intent targetIntent;

    /**
     * Set when no wrapped intent was found; the list then stays empty and the no-apps message is
     * shown.
     */
    public boolean noTarget;

    /**
     * Rows built in onCreate; the adapter copies them, so later edits to this list do not reach
     * the view.
     */
    public List<ShareItem> shareItems = new ArrayList<>();
    public ShareItemAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = new LinearLayout(this);
        rootLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        View upView = new LinearLayout(this);
        // Layout params are taken from rootLayout rather than created anew, and weight 0.5 gives
        // the spacer and the lower section equal shares of the height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.weight = 0.5f;
        rootLayout.addView(upView, layoutParams);
        LinearLayout lowLayout = new LinearLayout(this);
        layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.weight = 0.5f;
        lowLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(lowLayout, layoutParams);
        emptyText = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(15, 15, 15, 15);
        emptyText.setTextSize(20);
        emptyText.setText("请选择需要分享的应用");
        emptyText.setTextColor(Color.BLACK);
        lowLayout.addView(emptyText, params);

        listView = new ListView(this);
        layoutParams = (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        lowLayout.addView(listView, layoutParams);

        setContentView(rootLayout);
        // Taps on the root layout, including the empty upper half, are handled by
        // ChooserClickListener.
        rootLayout.setOnClickListener(new ChooserClickListener(this));

        Intent intent = getIntent();
        if (Intent.ACTION_SEND.equals(intent.getAction()) || Intent.ACTION_VIEW.equals(intent.getAction()) || Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            // The intent to share travels wrapped inside EXTRA_INTENT; null here leads to the
            // empty state.
            targetIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        } else {
            // createChooser supplies the platform's own chooser action, so the launching action is
            // compared with whatever this platform uses, plus a vendor-specific chooser action.
            Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_MAIN), "");
            String defaultChooseAction = null;
            if (null != chooser) {
                defaultChooseAction = chooser.getAction();
            }

            if (TextUtils.equals(defaultChooseAction, intent.getAction())
                    || "miui.intent.action.MIUI_CHOOSER".equals(intent.getAction())) {
                targetIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
        }

        if (targetIntent == null) {
            Log.i("ShareChooserSE", "mTartIntent is null");
            noTarget = true;
        }
        List<ResolveInfo> resolveInfoList = null;
        if (noTarget) {
            Log.i("ShareChooserSE", "enter getShare apps, show empty view");
            resolveInfoList = new ArrayList<>();
        } else {
            // MATCH_DEFAULT_ONLY limits results to activities declaring the default category, the
            // same set a plain startActivity of the intent could reach.
            resolveInfoList = getPackageManager().queryIntentActivities(targetIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfoList == null || resolveInfoList.size() == 0) {
                Log.i("ShareChooserSE", "enter getShare apps,but not have any apps");
            }
        }

        // Covers both no target and no matching activity: the list is hidden and the heading
        // becomes the centered no-apps message.
        if (resolveInfoList == null || resolveInfoList.size() == 0) {
            listView.setVisibility(View.GONE);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            emptyText.setTextSize(20);
            params.gravity = Gravity.CENTER;
            emptyText.setTextColor(Color.BLACK);
            emptyText.setText("没有可以分享的应用");
            emptyText.setLayoutParams(params);
        } else {
            listView.setVisibility(View.VISIBLE);
            for (ResolveInfo resolveInfo : resolveInfoList) {
                ShareItem item = new ShareItem();
                item.icon = resolveInfo.loadIcon(getPackageManager());
                item.label = resolveInfo.loadLabel(getPackageManager()).toString();
                String packageName = resolveInfo.activityInfo.packageName;
                item.info = resolveInfo;
                shareItems.add(item);
            }
        }
        // On the first pass the adapter is created and attached; otherwise its own synchronized
        // list is refilled and the view told to redraw.
        if (adapter == null) {
            adapter = new ShareItemAdapter(this, shareItems);
            listView.setAdapter(adapter);
        } else {
            List<ShareItem> items = adapter.items;
            items.clear();
            items.addAll(shareItems);
            adapter.notifyDataSetChanged();
        }

        // Set after the adapter is attached but before rows are laid out, so every row getView
        // binds gets a click handler; a row bound while it is null gets none.
        adapter.clickListener = new ShareChooserCallback(this);
    }

    /**
     * Backs the list with a synchronized copy of the items; getView recycles AppItemView rows
     * through an ItemViewHolder stored in each view's tag.
     */
    public static class ShareItemAdapter extends BaseAdapter {
        public List<ShareItem> items;

        public ShareItemClickListener clickListener;
        public Context context;

        public ShareItemAdapter(Context context, List<ShareItem> items) {
            // Copies into a new synchronized list, so the caller's list and this one change
            // independently.
            this.items = Collections.synchronizedList(new ArrayList<ShareItem>());
            this.items.addAll(items);
            this.context = context;
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so ids change whenever the list is refilled.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup viewGroup) {
            ItemViewHolder holder;
            // New rows are built and tagged with a holder; recycled rows reuse it, so the child
            // views are looked up once per view.
            if (convertView == null) {
                convertView = new AppItemView(this.context, null);
                holder = new ItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            ShareItem item = items.get(position);
            holder.appIcon.setImageDrawable(item.icon);
            holder.appName.setText(item.label);

            if (clickListener != null) {
                // A fresh listener is set on every bind, so a recycled row opens the item at its
                // current position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareItemClickListener listener = clickListener;
                        ShareItem shareItem = items.get(position);
                        // Assumes the listener is a ShareChooserCallback, which supplies the
                        // activity and its target intent.
                        ShareChooserCallback callback = (ShareChooserCallback) listener;
                        Intent newIntent = new Intent(callback.activity.targetIntent);
                        // FORWARD_RESULT hands the chosen activity's result back to whoever
                        // started this chooser, and PREVIOUS_IS_TOP treats the chooser as not on
                        // top, since it finishes right after.
                        newIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT
                                | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                        ActivityInfo ai = shareItem.info.activityInfo;
                        // Extra set to true on every intent forwarded from this chooser.
                        newIntent.putExtra("intent_key_is_share_sandbox", true);
                        newIntent.setComponent(new ComponentName(ai.applicationInfo.packageName, ai.name));
                        // pass on the read/write URI grants carried by the shared intent
                        int perms = newIntent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        if (perms != 0) {
                            try {
                                // The URI comes from the data field or, if that is absent, the
                                // first ClipData item; later clip items get no grant.
                                Uri docUri = newIntent.getData();
                                if (docUri == null) {
                                    ClipData clipData = newIntent.getClipData();
                                    if (clipData != null && clipData.getItemCount() > 0) {
                                        docUri = clipData.getItemAt(0).getUri();
                                    } else {
                                        docUri = null;
                                    }
                                }
                                if (docUri != null) {
                                    // Grants exactly the read/write bits copied from the intent to
                                    // the target package; any failure is ignored so the activity
                                    // still starts.
                                    callback.activity.grantUriPermission(newIntent.getComponent().getPackageName(), docUri, perms);
                                }
                            } catch (Exception ignored) {

                            }
                        }
                        // Finishing right after the start removes the chooser from the back stack.
                        callback.activity.startActivity(newIntent);
                        callback.activity.finish();
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches the name and icon views of a row; the view passed in must be an AppItemView.
         */
        public static class ItemViewHolder {

            public TextView appName;
            public ImageView appIcon;

            public ItemViewHolder(View view) {
                appName = ((AppItemView) view).getAppName();
                appIcon = ((AppItemView) view).getAppIcon();
            }
        }

        /**
         * Marker interface with no methods; the click handler in getView relies on its
         * implementation being ShareChooserCallback.
         */
        public interface ShareItemClickListener {
        }
    }
}
