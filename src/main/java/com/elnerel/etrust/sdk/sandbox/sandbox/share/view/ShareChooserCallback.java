/*
 * Holds the ShareChooserActivity whose target intent a row click copies and which it starts from
 * and finishes.
 */
package com.elnerel.etrust.sdk.sandbox.sandbox.share.view;

public class ShareChooserCallback implements ShareChooserActivity.ShareItemAdapter.ShareItemClickListener {
    public final ShareChooserActivity activity;

    public ShareChooserCallback(final ShareChooserActivity shareChooserActivity) {
        this.activity = shareChooserActivity;
    }
}
