/*
 * Handles the enterprise authorization reply from IWWAPI. A success reply passes the returned code
 * to LVSDPService as a first-login enterprise auth. errCode 1 shows a refusal toast and closes the
 * status dialog. A null reply, a reply of another kind or any other errCode reports a login
 * failure to the OperatorAuthListener.
 */
package app.auth;

import com.elnerel.etrust.R;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import app.auth.ui.OperatorAuthListener;

import com.elnerel.etrust.sdk.LVSDPService;
import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;

public final class WeChatResponseHandler implements IWWAPIEventHandler {

  public final WeChatApi api;

  public final OperatorAuthListener callback;

  public WeChatResponseHandler(WeChatApi api, OperatorAuthListener callback) {
    this.api = api;
    this.callback = callback;
  }

  @Override
  public final void handleResp(BaseMessage baseMessage) {
    // Set before any check, so even a null or wrong-kind reply marks the api as having answered.
    api.registered = true;
    if (baseMessage == null) {
      Log.e("EnterpriseWechat", "wechat failed, caused by baseMessage is null");
      callback.showLoginPageFailure();
    } else if (baseMessage instanceof WWAuthMessage.Resp) {
      WWAuthMessage.Resp authResp = (WWAuthMessage.Resp) baseMessage;
      Log.i("EnterpriseWechat", "wechat callback code is:".concat(String.valueOf(authResp.errCode)));
      switch (authResp.errCode) {
        // Success packs the authorization code and a fixed state string into the bundle that
        // starts the enterprise auth.
        case 0: {
          String code = authResp.code;
          Bundle bundle = new Bundle();
          bundle.putBoolean("key_isfristloginauth", true);
          bundle.putString("key_authtype", "authenticatetype_enterprisewechaauth");
          bundle.putString("key_enterprise_code", code);
          bundle.putString("key_enterprise_state", "state");
          LVSDPService.getInstance().authStart(bundle);
          break;
        }
        case 1:
          Toast.makeText(callback.fragment.getContext(), R.string.enterprise_auth_refuse, Toast.LENGTH_SHORT).show();
          callback.activity.dismissStatusDialog();
          break;
        default:
          callback.showLoginPageFailure();
          break;
      }
    } else {
      Log.e("EnterpriseWechat", "wechat failed, caused by baseMessage is error kinds");
      callback.showLoginPageFailure();
    }
  }
}
