// Stand-in for the channel SDK (com.tygrm.sdk, served by no registry): a login result.
package com.tygrm.sdk.bean;

public class TYRLoginBean {
	private final String sID;
	private final String token;

	public TYRLoginBean(String sID, String token) {
		this.sID = sID;
		this.token = token;
	}

	public String getsID() { return sID; }

	public String getToken() { return token; }

	@Override
	public String toString() {
		return "sID=" + sID + ",token=" + token;
	}
}
