/*
 * Handles tab clicks for two screens: mode 0 drives the two tabs of CertificatesManagerActivity
 * and any other mode the three tabs of TerminalInfoManagerActivity. The clicked view's id chooses
 * the tab; that tab gets left_bg_selected with dark text, the others tab_normal_bg with grey text,
 * and the content below is switched. tabIndex is read only in mode 0.
 */
package app.auth.ui;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.a_2;

import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.AppCompatBaseActivity;
import com.elnerel.etrust.ui.CertificatesManagerActivity;
import com.elnerel.etrust.ui.TerminalInfoManagerActivity;

import app.dialog.AlertDialogBuilder;
import app.dispatch.ActionDispatcher;

public final class TabSwitchClickListener implements View.OnClickListener {
   /**
    * 0 selects the certificate screen and every other value the terminal info screen, so the
    * activity passed in must be of the matching class or the cast fails.
    */
   public final int mode;
   public final AppCompatBaseActivity activity;
   public final int tabIndex;

   public TabSwitchClickListener(AppCompatBaseActivity activity, int tabIndex, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.tabIndex = tabIndex;
   }

   @Override
   public final void onClick(View view) {
      View v = view;
      switch(this.mode) {
      case 0: {
         CertificatesManagerActivity activity = (CertificatesManagerActivity)this.activity;
         // Clicks are ignored until activity.dismissed is true.
         if (!activity.dismissed) {
            return;
         }

         // A fresh a_2 is stored on the activity for every accepted click.
         activity.transaction = new a_2(activity.fragmentManager);
         if (v.getId() == R.id.ry_left_btn) {
            activity.leftTab.setBackgroundResource(R.drawable.left_bg_selected);
            activity.leftTab.setTextColor(Color.parseColor("#27405a"));
            activity.rightTab.setBackgroundResource(R.drawable.tab_normal_bg);
            activity.rightTab.setTextColor(Color.parseColor("#8f97a1"));
            activity.transaction.j(R.id.landure_mgr_fragment, activity.firstFragment);
         } else if (v.getId() == R.id.right_tab_textv) {
            activity.tabOffset = this.tabIndex;
            (new AlertDialogBuilder(activity)).show(R.string.import_cert_title, R.string.import_cert_message, R.string.import_cert_confirm, new ActionDispatcher(5, this), null);
            return;
         }

         // e() runs only when the tab changes, so tapping the current tab again does nothing more;
         // a view with any other id also reaches this point without restyling.
         if (this.tabIndex != activity.selectedTab) {
            activity.transaction.e();
         }

         activity.selectedTab = this.tabIndex;
         break;
      }
      default: {
         TerminalInfoManagerActivity activity = (TerminalInfoManagerActivity)this.activity;
         // Nothing happens while enabled is false.
         if (activity.enabled) {
            if (v.getId() == R.id.ry_left_btn) {
               activity.tabLeft.setBackgroundResource(R.drawable.left_bg_selected);
               activity.tabLeft.setTextColor(Color.parseColor("#27405a"));
               activity.tabMiddle.setBackgroundResource(R.drawable.tab_normal_bg);
               activity.tabMiddle.setTextColor(Color.parseColor("#8f97a1"));
               activity.tabRight.setBackgroundResource(R.drawable.tab_normal_bg);
               activity.tabRight.setTextColor(Color.parseColor("#8f97a1"));
               activity.listContainer.setVisibility(View.VISIBLE);
               activity.activeList.setVisibility(View.GONE);
            } else if (v.getId() == R.id.ry_middle_btn) {
               activity.tabMiddle.setBackgroundResource(R.drawable.left_bg_selected);
               activity.tabMiddle.setTextColor(Color.parseColor("#27405a"));
               activity.tabLeft.setBackgroundResource(R.drawable.tab_normal_bg);
               activity.tabLeft.setTextColor(Color.parseColor("#8f97a1"));
               activity.tabRight.setBackgroundResource(R.drawable.tab_normal_bg);
               activity.tabRight.setTextColor(Color.parseColor("#8f97a1"));
               activity.listContainer.setVisibility(View.GONE);
               activity.activeList.setVisibility(View.VISIBLE);
            } else if (v.getId() == R.id.ry_right_btn) {
               activity.tabRight.setBackgroundResource(R.drawable.left_bg_selected);
               activity.tabRight.setTextColor(Color.parseColor("#27405a"));
               activity.tabLeft.setBackgroundResource(R.drawable.tab_normal_bg);
               activity.tabLeft.setTextColor(Color.parseColor("#8f97a1"));
               activity.tabMiddle.setBackgroundResource(R.drawable.tab_normal_bg);
               activity.tabMiddle.setTextColor(Color.parseColor("#8f97a1"));
               activity.listContainer.setVisibility(View.GONE);
               activity.activeList.setVisibility(View.GONE);
               activity.inactiveList.setVisibility(View.VISIBLE);
               return;
            } else {
               return;
            }

            // Reached only from the left and middle tabs, both of which keep inactiveList hidden.
            activity.inactiveList.setVisibility(View.GONE);
         }
      }
      }

   }
}
