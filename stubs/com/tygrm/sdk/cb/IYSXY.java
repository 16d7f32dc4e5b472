// Stand-in for the channel SDK (com.tygrm.sdk, served by no registry): the consent answer.
package com.tygrm.sdk.cb;

import com.tygrm.sdk.bean.YsxyBean;

public interface IYSXY {
	void onCall(boolean agreed, YsxyBean ysxyBean);
}
