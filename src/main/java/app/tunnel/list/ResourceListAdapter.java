/*
 * Lists web resources or WebVPN resources in the same item_web_resource row layout, each row
 * showing a fixed icon and a label. The final mode picks the holder type, the cast applied to each
 * item and the LinkSpan mode, and setItems swaps the list and refreshes the view. Labels fall back
 * from the display name to the name, and items whose display flag is 1 get their whole label
 * wrapped in a LinkSpan.
 */
package app.tunnel.list;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.data.profile.WebResourceInfo;
import com.elnerel.etrust.sdk.data.profile.WebvpnResourceInfo;

import java.util.ArrayList;

/**
 * Lists web resources ({@code mode} 0) or WebVPN resources (any other {@code mode}).
 */
public final class ResourceListAdapter extends BaseAdapter {

    /**
     * Mode 0 means WebResourceInfo items and every other value means WebvpnResourceInfo items, so
     * the list passed in must hold the matching type or getView fails on the cast.
     */
    public final int    mode;
    public LayoutInflater inflater = null;
    /**
     * getCount calls size on this list, so it must not be null.
     */
    public ArrayList items;

    /**
     * Both branches take the inflater from context and keep the list, so every mode is built the
     * same way.
     */
    public ResourceListAdapter(Context context, ArrayList items, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.inflater = LayoutInflater.from(context);
                this.items = items;
                break;
            default:
                this.inflater = null;
                this.inflater = LayoutInflater.from(context);
                this.items = items;
        }
    }

    /**
     * Replaces the list by reference and calls notifyDataSetChanged so the list view asks again
     * for the count and the rows.
     */
    public void setItems(ArrayList items) {
        switch (mode) {
            case 0x0:
                this.items = items;
                notifyDataSetChanged();
                return;
            default:
                this.items = items;
                notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The count is the list size in every mode.
        switch (mode) {
            case 0x0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the resource, so callers read items for
        // the data.
        switch (mode) {
            case 0x0:
                return position;
            default:
                return position;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow the order of the list.
        switch (mode) {
            case 0x0:
                return position;
            default:
                return position;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0x0: {
                WebResourceHolder webResourceHolder;
                // A recycled view from this adapter always carries the holder type of its mode,
                // because mode is final, so the tag cast matches.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_web_resource, null);
                    webResourceHolder = new WebResourceHolder();
                    webResourceHolder.icon = (ImageView) convertView.findViewById(R.id.iv_wifi_web);
                    webResourceHolder.label = (TextView) convertView.findViewById(R.id.tv_name_web);
                    convertView.setTag(webResourceHolder);
                } else webResourceHolder = (WebResourceHolder) convertView.getTag();
                WebResourceInfo webResourceInfo = (WebResourceInfo) items.get(position);
                // The icon is set on every bind because rows are recycled.
                webResourceHolder.icon.setImageResource(R.mipmap.ic_web_resource);
                String displayName = webResourceInfo.getDisplayName();
                // Display flag 1 renders the label as link text: the span covers the whole string,
                // and LinkSpan mode 0 ignores clicks while keeping ClickableSpan's default
                // underlined, link-coloured drawing.
                if (webResourceInfo.getDisplay() == 1) {
                    // Example: a display name of null or "   " trims to empty, so getName() is
                    // shown; "Mail" is shown as is.
                    SpannableString spannableString = new SpannableString(displayName == null || displayName.trim().isEmpty() ? webResourceInfo.getName() : displayName);
                    spannableString.setSpan(new LinkSpan(0x0, this), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    webResourceHolder.label.setText(spannableString);
                } else {
                    // Setting plain text replaces any span left from the resource the recycled row
                    // showed before.
                    webResourceHolder.label.setText(displayName == null || displayName.trim().isEmpty() ? webResourceInfo.getName() : displayName);
                }
                return convertView;
            }
            default: {
                WebvpnResourceHolder webvpnResourceHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_web_resource, null);
                    webvpnResourceHolder = new WebvpnResourceHolder();
                    webvpnResourceHolder.icon = (ImageView) convertView.findViewById(R.id.iv_wifi_web);
                    webvpnResourceHolder.label = (TextView) convertView.findViewById(R.id.tv_name_web);
                    convertView.setTag(webvpnResourceHolder);
                } else webvpnResourceHolder = (WebvpnResourceHolder) convertView.getTag();
                WebvpnResourceInfo webvpnResourceInfo = (WebvpnResourceInfo) items.get(position);
                webvpnResourceHolder.icon.setImageResource(R.mipmap.ic_web_resource);
                String displayName = webvpnResourceInfo.getDisplayName();
                // Same as mode 0, but the span uses LinkSpan mode 1, which also ignores clicks and
                // draws underlined.
                if (webvpnResourceInfo.getDisplay() == 1) {
                    SpannableString spannableString = new SpannableString(displayName == null || displayName.trim().isEmpty() ? webvpnResourceInfo.getName() : displayName);
                    spannableString.setSpan(new LinkSpan(0x1, this), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    webvpnResourceHolder.label.setText(spannableString);
                } else {
                    webvpnResourceHolder.label.setText(displayName == null || displayName.trim().isEmpty() ? webvpnResourceInfo.getName() : displayName);
                }
                return convertView;
            }
        }
    }
}
