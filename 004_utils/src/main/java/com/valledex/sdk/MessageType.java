/*
 * The six message kinds: request and response pairs for HTTP, app-to-app and Pebble traffic.
 */
package com.valledex.sdk;

public enum MessageType {
	http_req, http_resp, app_req, app_resp, pebble_req, pebble_resp
}
