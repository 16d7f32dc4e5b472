// Stand-in for the channel SDK (com.tygrm.sdk, served by no registry): role report types.
package com.tygrm.sdk.constan;

public enum UserUploadType {
	CREATE_ROLE, FACTION
}
