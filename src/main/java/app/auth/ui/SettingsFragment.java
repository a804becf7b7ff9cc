/*
 * Gives the settings screen one click handler for eight rows, chosen by view id. Four rows open a
 * screen through i().startActivity, and the settings row uses R. The switch-controller and logout
 * rows first show a ConfirmDialog, whose confirm button runs LogoutDialogListener with mode 0 or
 * 1.
 */
package app.auth.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.AboutActivity;
import com.elnerel.etrust.ui.BasicInfoActivity;
import com.elnerel.etrust.ui.CertificatesManagerActivity;
import com.elnerel.etrust.ui.LogActivity;
import com.elnerel.etrust.ui.MySettingActivity;
import com.elnerel.etrust.ui.SSOListActivity;

import app.dialog.ConfirmDialog;

/**
 * 设置页 Fragment：各入口分别打开设置、证书管理、日志、关于、SSO 列表和基本信息页面，
 * 另有两个退出登录的确认对话框。
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * An id that matches none of the rows does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.settings_setting) {
            R(new Intent(i(), MySettingActivity.class));
        } else {
            if (id == R.id.settings_switch_controller) {
                // Switching controller means logging out with auto login off (mode 0). The logout
                // row further down uses mode 1, which leaves it on.
                ConfirmDialog confirmDialog = new ConfirmDialog(i(), 2);
                confirmDialog.message = p(R.string.confirm_switch_controller_message);
                confirmDialog.confirmListener = new LogoutDialogListener(this, confirmDialog, 0);
                confirmDialog.show();
                return;
            }

            if (id == R.id.settings_logout) {
                ConfirmDialog confirmDialog = new ConfirmDialog(i(), 3);
                confirmDialog.message = p(R.string.confirm_logout_message);
                confirmDialog.confirmListener = new LogoutDialogListener(this, confirmDialog, 1);
                confirmDialog.show();
                return;
            }

            if (id == R.id.settings_certificates) {
                i().startActivity(new Intent(i(), CertificatesManagerActivity.class));
                return;
            }

            if (id == R.id.settings_log) {
                i().startActivity(new Intent(i(), LogActivity.class));
                return;
            }

            if (id == R.id.settings_about) {
                i().startActivity(new Intent(i(), AboutActivity.class));
                return;
            }

            if (id == R.id.settings_sso) {
                i().startActivity(new Intent(i(), SSOListActivity.class));
                return;
            }

            if (id == R.id.settings_basic_info) {
                i().startActivity(new Intent(i(), BasicInfoActivity.class));
                return;
            }
        }

    }

    @Override
    public View z(LayoutInflater inflater, ViewGroup group) {
        View view = inflater.inflate(R.layout.fragment_settings, group, false);
        // Each id must be a RelativeLayout in fragment_settings, or the cast below throws; an id
        // missing from this array never reaches onClick.
        int[] ids = new int[]{R.id.settings_setting, R.id.settings_switch_controller, R.id.settings_logout, R.id.settings_certificates, R.id.settings_log, R.id.settings_about, R.id.settings_sso, R.id.settings_basic_info};

        for (int id : ids) {
            ((RelativeLayout) view.findViewById(id)).setOnClickListener(this);
        }

        return view;
    }
}
