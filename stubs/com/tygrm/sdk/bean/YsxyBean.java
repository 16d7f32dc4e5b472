// Stand-in for the channel SDK (com.tygrm.sdk, served by no registry): the consent result.
package com.tygrm.sdk.bean;

public class YsxyBean {
}
