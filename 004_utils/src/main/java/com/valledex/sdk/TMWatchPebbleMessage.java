/*
 * Adds the Pebble action string, the transaction id and the app UUID to a message.
 */
package com.valledex.sdk;

import java.util.UUID;

public class TMWatchPebbleMessage extends TMWatchMessage {

	public String mAction;
	public int mTransId;
	public UUID mUUid;

	public TMWatchPebbleMessage(MessageType messageType) {
		super(messageType);
	}
}
