// Stand-in for the channel SDK (com.tygrm.sdk, served by no registry): its event listener.
package com.tygrm.sdk.cb;

import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;

public interface TYRSDKListener {
	void onInitChange(int code, String msg);

	void onLoginChange(int code, TYRLoginBean bean);

	void onPayResult(int code, TYRPayBean payBean);

	void onSwitchAccount(TYRLoginBean bean);

	void onLogout();
}
