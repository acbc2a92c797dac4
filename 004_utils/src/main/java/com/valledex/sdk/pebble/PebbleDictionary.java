package com.valledex.sdk.pebble;

/** The SDK's name for PebbleKit's dictionary, whose JSON the Pebble app reads. */
public class PebbleDictionary extends com.getpebble.android.kit.util.PebbleDictionary {
}
