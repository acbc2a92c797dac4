/*
 * The Serializable payload sent in the "tmdata" extra. The type is fixed at construction, while
 * package, JSON content text and return code are public fields set afterwards.
 */
package com.valledex.sdk;

import java.io.Serializable;

public class TMWatchMessage implements Serializable {

	private final MessageType mMessageType;
	public String mPackageName;
	public String mContent;
	public int mRetCode;

	public TMWatchMessage(MessageType messageType) {
		mMessageType = messageType;
	}

	public MessageType getMessageType() {
		return mMessageType;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getContent() {
		return mContent;
	}
}
