/*
 * Holds the IWWAPI instance created for an activity, plus a registered flag that
 * WeChatResponseHandler sets on any response.
 */
package app.auth;

import androidx.fragment.app.FragmentActivity;

import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;

public final class WeChatApi {

  public final IWWAPI wwApi;
  public boolean registered;

  public WeChatApi(FragmentActivity activity) {
    this.wwApi = WWAPIFactory.createWWAPI(activity);
  }
}
