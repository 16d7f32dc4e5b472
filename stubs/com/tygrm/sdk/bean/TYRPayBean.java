// Stand-in for the channel SDK (com.tygrm.sdk, served by no registry): a pay result.
package com.tygrm.sdk.bean;

public class TYRPayBean {
	private final String payID;
	private final Double money;
	private final String msg;

	public TYRPayBean(String payID, Double money, String msg) {
		this.payID = payID;
		this.money = money;
		this.msg = msg;
	}

	public String getPayID() { return payID; }

	public Double getMoney() { return money; }

	public String getMsg() { return msg; }
}
