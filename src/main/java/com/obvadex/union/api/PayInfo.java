/*
 * Mutable holder the game fills before calling pay; it checks nothing itself.
 */
package com.obvadex.union.api;

/**
 * What the game pays for: the server's pay data (a JSON object string) and optional overrides.
 */
public class PayInfo {
	/**
	 * Must be JSON object text; in the tests, empty or non-JSON data fails the pay at once.
	 */
	private String serverPayData;
	/**
	 * When set, it replaces the pay data's product_name in the order.
	 */
	private String productName;
	private String roleLevel;
	private String roleName;

	public String getServerPayData() { return serverPayData; }

	public void setServerPayData(String serverPayData) { this.serverPayData = serverPayData; }

	public String getProductName() { return productName; }

	public void setProductName(String productName) { this.productName = productName; }

	public String getRoleLevel() { return roleLevel; }

	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

	public String getRoleName() { return roleName; }

	public void setRoleName(String roleName) { this.roleName = roleName; }
}
