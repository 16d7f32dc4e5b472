// Stand-in for the channel SDK (com.tygrm.sdk, served by no registry): the order handed to pay.
package com.tygrm.sdk.bean;

public class TYRPayGameParams {
	private String roleid, cporder_sn, product_name, coinNum, product_id, product_des, roleLevel, rolename, serverId,
			serverName, vip;
	private Double amount;
	private Integer buyNum;

	public void setRoleid(String roleid) { this.roleid = roleid; }

	public void setCporder_sn(String cporder_sn) { this.cporder_sn = cporder_sn; }

	public void setAmount(Double amount) { this.amount = amount; }

	public void setProduct_name(String product_name) { this.product_name = product_name; }

	public void setBuyNum(Integer buyNum) { this.buyNum = buyNum; }

	public void setCoinNum(String coinNum) { this.coinNum = coinNum; }

	public void setProduct_id(String product_id) { this.product_id = product_id; }

	public void setProduct_des(String product_des) { this.product_des = product_des; }

	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

	public void setRolename(String rolename) { this.rolename = rolename; }

	public void setServerId(String serverId) { this.serverId = serverId; }

	public void setServerName(String serverName) { this.serverName = serverName; }

	public void setVip(String vip) { this.vip = vip; }

	public String getCporder_sn() { return cporder_sn; }

	public Double getAmount() { return amount; }

	@Override
	public String toString() {
		return "order=" + cporder_sn + ",amount=" + amount + ",product=" + product_id + "/" + product_name + "/"
				+ product_des + " x" + buyNum + ",coin=" + coinNum + ",role=" + roleid + "/" + rolename + "/"
				+ roleLevel + ",server=" + serverId + "/" + serverName + ",vip=" + vip;
	}
}
