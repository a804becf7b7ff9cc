/*
 * List adapter that serves four kinds of rows from one class, picked by the viewType code each
 * constructor sets: certificates (KeyRequest), language names (String), seed entries
 * (ControllerEntry) and terminals (TerminalInfo). The element type in items and the class of
 * context must match that code, because getItem and getView cast both. Rows use the view-holder
 * pattern: a new view has its child views looked up once and stored as its tag, and a recycled
 * view reads them back from the tag before every field is rebound.
 */
package app.auth.ui;

import com.elnerel.etrust.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.compat3.ClickHandler;
import app.sdk.KeyRequest;
import app.sdk.KeyType;
import app.sdp.db.ControllerEntry;
import prefs.AppPrefs;

import com.elnerel.etrust.sdk.data.profile.TerminalInfo;
import com.elnerel.etrust.ui.MultiLanguageActivity;
import com.elnerel.etrust.ui.SeedSelectFromOtherActivity;
import com.elnerel.etrust.ui.TerminalInfoManagerActivity;
import com.elnerel.etrust.ui.sdpcustom.MarqueeTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class MultiTypeListAdapter extends BaseAdapter {
    /**
     * Held as Object and cast in each branch to the type its viewType implies; pairing the general
     * constructor with a mismatched context and code fails with ClassCastException on first use.
     */
    public final Object context;
    public ArrayList items;
    /**
     * Scratch slot shared across getView calls: each call replaces it with a new holder or the
     * recycled view's tag, so it carries no per-row state from one call to the next.
     */
    public Object viewHolder;
    // 0: certificates, 1: languages, 2: seeds, anything else: terminals
    public int viewType;

    /**
     * Language lists use code 1; the other typed constructors likewise fix codes 3, 0 and 2 for
     * terminals, certificates and seeds.
     */
    public MultiTypeListAdapter(MultiLanguageActivity context, ArrayList items) {
        this(context, items, 1);
    }

    public MultiTypeListAdapter(TerminalInfoManagerActivity context, ArrayList items) {
        this(context, items, 3);
    }

    public MultiTypeListAdapter(CertificatesFragment context, ArrayList items) {
        this(context, items, 0);
    }

    public MultiTypeListAdapter(SeedSelectFromOtherActivity context, ArrayList items) {
        this(context, items, 2);
    }

    /**
     * Keeps the given list reference itself, so later changes to that list show up once
     * notifyDataSetChanged is called.
     */
    public MultiTypeListAdapter(Object context, ArrayList items, int viewType) {
        this.viewType = viewType;
        this.context = context;
        this.items = items;
    }

    /**
     * Every branch does the same work: swap the list and notify so the attached view asks again
     * for count and rows.
     */
    public final void setItems(ArrayList items) {
        switch (this.viewType) {
            case 0:
                this.items = items;
                notifyDataSetChanged();
                return;
            case 1:
                this.items = items;
                notifyDataSetChanged();
                return;
            case 2:
                this.items = items;
                notifyDataSetChanged();
                return;
            default:
                this.items = items;
                notifyDataSetChanged();
                return;
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        // Returns the list size for every viewType.
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        switch (this.viewType) {
            case 0:
                switch (this.viewType) {
                    case 0:
                        return ((KeyRequest) this.items.get(position)).name;
                    default:
                        return this.items.get(position);
                }
            case 1:
                switch (this.viewType) {
                    case 0:
                        return ((KeyRequest) this.items.get(position)).name;
                    default:
                        return this.items.get(position);
                }
            case 2:
                return this.items.get(position);
            default:
                return this.items.get(position);
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        switch (this.viewType) {
            case 0:
                return position;
            case 1:
                return position;
            case 2:
                return position;
            default:
                return position;
        }
    }

    @Override // android.widget.Adapter
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (this.viewType) {
            case 0:
                // A new certificate row is inflated with the layout inflater of the object from
                // the fragment's i(), and its five child views are cached in a
                // KeyRequestViewHolder.
                if (convertView == null) {
                    convertView = ((CertificatesFragment) this.context).i().getLayoutInflater().inflate(R.layout.certificates_list_item, parent, false);
                    // The holder is made once per inflated row and found again later through the
                    // view's tag.
                    this.viewHolder = new KeyRequestViewHolder();
                    ((KeyRequestViewHolder) this.viewHolder).nameView = (TextView) convertView.findViewById(R.id.certificates_name);
                    ((KeyRequestViewHolder) this.viewHolder).valueView = (TextView) convertView.findViewById(R.id.key_value);
                    ((KeyRequestViewHolder) this.viewHolder).aliasView = (TextView) convertView.findViewById(R.id.certificates_alias);
                    ((KeyRequestViewHolder) this.viewHolder).pathView = (TextView) convertView.findViewById(R.id.certificates_path);
                    ((KeyRequestViewHolder) this.viewHolder).iconView = (ImageView) convertView.findViewById(R.id.qrcode_icon);
                    convertView.setTag((KeyRequestViewHolder) this.viewHolder);
                } else {
                    this.viewHolder = (KeyRequestViewHolder) convertView.getTag();
                }
                // Stripes alternate by position: row 0 transparent, row 1 gray, row 2 transparent;
                // seed and terminal rows use the opposite order.
                if (position % 2 == 0) {
                    convertView.setBackgroundResource(android.R.color.transparent);
                } else {
                    convertView.setBackgroundResource(R.color.gray);
                }
                KeyRequest item = (KeyRequest) this.items.get(position);
                // Detail lines join the result of p() for a label string id, then ": " and the
                // item's value; the icon listener gets this adapter, the code 18 unchanged and the
                // certificate name.
                String name = item.name;
                ((KeyRequestViewHolder) this.viewHolder).nameView.setText(name);
                ((KeyRequestViewHolder) this.viewHolder).valueView.setText(((CertificatesFragment) this.context).p(R.string.label_key_addr) + ": " + item.value);
                ((KeyRequestViewHolder) this.viewHolder).aliasView.setText(((CertificatesFragment) this.context).p(R.string.label_key_alias) + ": " + item.alias);
                ((KeyRequestViewHolder) this.viewHolder).pathView.setText(((CertificatesFragment) this.context).p(R.string.label_key_path) + ": " + item.path);
                ((KeyRequestViewHolder) this.viewHolder).iconView.setOnClickListener(new ClickHandler(this, 18, name));
                // Visibility is set on every bind because rows are recycled: the icon shows only
                // for the two external SIM key types and is hidden for all others.
                if (item.type != KeyType.EXTERNAL_SIMKEY_ENC && item.type != KeyType.EXTERNAL_SIMKEY_SIGN) {
                    ((KeyRequestViewHolder) this.viewHolder).iconView.setVisibility(View.GONE);
                    break;
                }
                ((KeyRequestViewHolder) this.viewHolder).iconView.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (convertView == null) {
                    // Language rows use the activity as inflater context and cache the title and
                    // icon views.
                    convertView = LayoutInflater.from((MultiLanguageActivity) this.context).inflate(R.layout.item_lang_select, parent, false);
                    this.viewHolder = new ItemViewHolder();
                    ((ItemViewHolder) this.viewHolder).title = (TextView) convertView.findViewById(R.id.item_title);
                    ((ItemViewHolder) this.viewHolder).icon = (ImageView) convertView.findViewById(R.id.icon);
                    convertView.setTag((ItemViewHolder) this.viewHolder);
                } else {
                    this.viewHolder = (ItemViewHolder) convertView.getTag();
                }
                ((ItemViewHolder) this.viewHolder).title.setText((String) this.items.get(position));
                // The marker icon shows only on the row whose position equals the saved language
                // index; with index 2 only the third row shows it.
                if (AppPrefs.getLanguageIndex((MultiLanguageActivity) this.context) != position) {
                    ((ItemViewHolder) this.viewHolder).icon.setVisibility(View.GONE);
                    break;
                } else {
                    ((ItemViewHolder) this.viewHolder).icon.setVisibility(View.VISIBLE);
                    break;
                }
            case 2:
                if (convertView == null) {
                    // Seed rows cache a radio button and three marquee labels.
                    convertView = LayoutInflater.from((SeedSelectFromOtherActivity) this.context).inflate(R.layout.item_seed_select, parent, false);
                    this.viewHolder = new ItemViewHolder2();
                    ((ItemViewHolder2) this.viewHolder).radioButton = (RadioButton) convertView.findViewById(R.id.login_name_rb);
                    ((ItemViewHolder2) this.viewHolder).label = (MarqueeTextView) convertView.findViewById(R.id.login_name_controller);
                    ((ItemViewHolder2) this.viewHolder).subLabel = (MarqueeTextView) convertView.findViewById(R.id.login_name_port);
                    ((ItemViewHolder2) this.viewHolder).detailLabel = (MarqueeTextView) convertView.findViewById(R.id.login_detail_label);
                    convertView.setTag((ItemViewHolder2) this.viewHolder);
                } else {
                    this.viewHolder = (ItemViewHolder2) convertView.getTag();
                }
                // Here even rows are gray and odd rows transparent, the reverse of certificate
                // rows.
                if (position % 2 == 0) {
                    convertView.setBackgroundResource(R.color.gray);
                } else {
                    convertView.setBackgroundResource(android.R.color.transparent);
                }
                // Shows controller, port via String.valueOf, and only the part of seed before the
                // first comma: "a,b" shows "a", and a seed with no comma shows in full; the radio
                // listener gets the whole entry with code 27 passed on unchanged.
                ControllerEntry item2 = (ControllerEntry) this.items.get(position);
                ((ItemViewHolder2) this.viewHolder).label.setText(item2.controller);
                ((ItemViewHolder2) this.viewHolder).subLabel.setText(String.valueOf(item2.port));
                ((ItemViewHolder2) this.viewHolder).detailLabel.setText(item2.seed.split(",")[0]);
                ((ItemViewHolder2) this.viewHolder).radioButton.setOnClickListener(new ClickHandler(this, 27, item2));
                break;
            default:
                if (convertView == null) {
                    // Terminal rows cache seven marquee labels and one action button.
                    convertView = LayoutInflater.from((TerminalInfoManagerActivity) this.context).inflate(R.layout.item_mobile_terminal_info, parent, false);
                    this.viewHolder = new TerminalInfoViewHolder();
                    ((TerminalInfoViewHolder) this.viewHolder).hostView = (MarqueeTextView) convertView.findViewById(R.id.host_name);
                    ((TerminalInfoViewHolder) this.viewHolder).osView = (MarqueeTextView) convertView.findViewById(R.id.os_type);
                    ((TerminalInfoViewHolder) this.viewHolder).ipView = (MarqueeTextView) convertView.findViewById(R.id.ip);
                    ((TerminalInfoViewHolder) this.viewHolder).macView = (MarqueeTextView) convertView.findViewById(R.id.mac);
                    ((TerminalInfoViewHolder) this.viewHolder).imeiView = (MarqueeTextView) convertView.findViewById(R.id.imei);
                    ((TerminalInfoViewHolder) this.viewHolder).manufacturerView = (MarqueeTextView) convertView.findViewById(R.id.manufacturer);
                    ((TerminalInfoViewHolder) this.viewHolder).lastLoginView = (MarqueeTextView) convertView.findViewById(R.id.last_time);
                    ((TerminalInfoViewHolder) this.viewHolder).actionButton = (Button) convertView.findViewById(R.id.action_btn);
                    convertView.setTag((TerminalInfoViewHolder) this.viewHolder);
                } else {
                    this.viewHolder = (TerminalInfoViewHolder) convertView.getTag();
                }
                if (position % 2 == 0) {
                    convertView.setBackgroundResource(R.color.gray);
                } else {
                    convertView.setBackgroundResource(android.R.color.transparent);
                }
                // Host, IP, MAC, IMEI and manufacturer are copied straight from the TerminalInfo
                // getters.
                TerminalInfo item3 = (TerminalInfo) this.items.get(position);
                ((TerminalInfoViewHolder) this.viewHolder).hostView.setText(item3.getHost());
                // OS codes 1 to 5 map to fixed names; for other codes osView's text is not set.
                if (item3.getOsType() == 1) {
                    ((TerminalInfoViewHolder) this.viewHolder).osView.setText("Windows");
                } else if (item3.getOsType() == 2) {
                    ((TerminalInfoViewHolder) this.viewHolder).osView.setText("Linux");
                } else if (item3.getOsType() == 3) {
                    ((TerminalInfoViewHolder) this.viewHolder).osView.setText("MAC");
                } else if (item3.getOsType() == 4) {
                    ((TerminalInfoViewHolder) this.viewHolder).osView.setText("Android");
                } else if (item3.getOsType() == 5) {
                    ((TerminalInfoViewHolder) this.viewHolder).osView.setText("IOS");
                }
                ((TerminalInfoViewHolder) this.viewHolder).ipView.setText(item3.getIp());
                ((TerminalInfoViewHolder) this.viewHolder).macView.setText(item3.getMac());
                ((TerminalInfoViewHolder) this.viewHolder).imeiView.setText(item3.getIMEI());
                ((TerminalInfoViewHolder) this.viewHolder).manufacturerView.setText(item3.getManufacturer());
                // Last login time is treated as seconds and multiplied by 1000 to get
                // milliseconds, so 90 becomes 90000 ms; formatting uses the default locale and
                // time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                Date d1 = new Date();
                d1.setTime(item3.getLastLoginTime() * 1000L);
                String ts = sdf.format(d1);
                ((TerminalInfoViewHolder) this.viewHolder).lastLoginView.setText(ts);
                // State 1 labels the button with the ban string and any other state with the
                // allow-login string; its listener receives this adapter, code 1 and the terminal
                // item.
                if (item3.getState() == 1) {
                    ((TerminalInfoViewHolder) this.viewHolder).actionButton.setText(((TerminalInfoManagerActivity) this.context).getString(R.string.ban));
                } else {
                    ((TerminalInfoViewHolder) this.viewHolder).actionButton.setText(((TerminalInfoManagerActivity) this.context).getString(R.string.allow_login));
                }
                ((TerminalInfoViewHolder) this.viewHolder).actionButton.setOnClickListener(new ActionClickListener(this, 1, item3));
                break;
        }
        // Returns the reused or newly inflated view, now bound to this position.
        return convertView;
    }
}
