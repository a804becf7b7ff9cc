package com.elnerel.etrust.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;

import app.compat2.ActionBarHelper;
import app.auth.ui.AboutClickListener;

public class AboutActivity extends AppCompatBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActionBarHelper actionBar = getActionBarHelper();
        LayoutInflater inflater = LayoutInflater.from(this);
        // The LinearLayout is a throwaway parent, passed only so that inflate can apply the
        // layout's parameters. Because attachToRoot is false, the view is never added to it.
        ViewGroup container = new LinearLayout(this);
        View customView = inflater.inflate(R.layout.actionbar_layout, container, false);
        RelativeLayout btnLayout = customView.findViewById(R.id.left_container);
        TextView textView = customView.findViewById(R.id.left_title);
        textView.setText(R.string.about_title);
        // The left area of the custom bar gets listener index 0; the two text views below get 1
        // and 2.
        btnLayout.setOnClickListener(new AboutClickListener(this, 0));
        actionBar.setCustomView(customView);
        actionBar.showCustomView();
        // Hiding the default title leaves only the custom view's title on screen.
        actionBar.setShowTitle(false);
        actionBar.setElevation(0.0F);
        String versionName = null;
        TextView versionTextView = findViewById(R.id.about_version);
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(
                    this.getApplication().getPackageName(), 0);
            // The version name is shown with a "V" prefix. If the package lookup fails,
            // versionName stays null and that null is passed to setText.
            versionName = "V" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionTextView.setText(versionName);
        TextView licenseAgreementTextView = findViewById(R.id.about_privacy);
        licenseAgreementTextView.setOnClickListener(
                new AboutClickListener(this, 1));
        TextView copyrightInfoTextView = findViewById(R.id.about_copyright);
        String copyrightBase64String =
                ControllerProfile.getControllerProfile()
                        .getPortalConfig()
                        .getPortalcustomCopyRightInfo();
        if (copyrightBase64String != null
                && !copyrightBase64String.equals("")) {
            byte[] copyrightBytes =
                    Base64.decode(copyrightBase64String, Base64.NO_WRAP);
            if (copyrightBytes != null) {
                // The decoded bytes are turned into text with the platform default charset.
                String copyrightString = new String(copyrightBytes);
                copyrightInfoTextView.setVisibility(View.VISIBLE);
                copyrightInfoTextView.setText(copyrightString);
            }
        }
        TextView privacyAgreementTextView = findViewById(R.id.about_filing);
        privacyAgreementTextView.setOnClickListener(
                new AboutClickListener(this, 2));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item closes the activity; every other item goes to the superclass.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
