/*
 * Adds the target package and transaction id that app requests and responses carry.
 */
package com.valledex.sdk;

public class TMWatchAppMessage extends TMWatchMessage {

	public String mTargetPkg;
	public int mTransId;

	public TMWatchAppMessage(MessageType messageType) {
		super(messageType);
	}
}
