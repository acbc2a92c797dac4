/*
 * Static helpers that build TMWatchMessage variants and broadcast them with action
 * "com.valledex.sdk.broadcast", with the message in the "tmdata" extra. Replies come back to a
 * TMWatchReceiver registered through registerReceiver on "<package>.response". HTTP and app
 * requests carry the caller's package name. The three Pebble methods share sendPebble, which
 * reports failure by returning false instead of throwing.
 */
package com.valledex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valledex.sdk.pebble.PebbleDictionary;

import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public final class TMWatchSender{
	
	/**
	 * The private constructor blocks instantiation, so the class is used only through its static
	 * methods.
	 */
	private TMWatchSender(){}

	public static void sendHttpRequest( Context context,String actionUrl ){

		// A null URL is rejected, but a null context throws a NullPointerException at the next
		// dereference.
		if ( actionUrl == null ) throw new IllegalArgumentException();
				
		TMWatchMessage hMsg = new TMWatchMessage( MessageType.http_req );
		
		context = context.getApplicationContext();
		
		hMsg.mPackageName = context.getPackageName();
				
		// The content is a one-key JSON object of the form {"url": actionUrl}.
		JSONObject jsObj = new JSONObject();	
		try{
			jsObj.put( "url", actionUrl );
		}catch(Exception e){
			throw new IllegalArgumentException( "cant create json: " + e.toString() );
		}
		
		hMsg.mContent = jsObj.toString();
		
		Intent intent = new Intent( "com.valledex.sdk.broadcast" );
		intent.putExtra( "tmdata" , hMsg );
		
		context.sendBroadcast(intent);		
	}
	
	public static void sendAppRequest( Context context,String targetPackage,JSONObject actionData ){
		
		if ( targetPackage == null) throw new IllegalArgumentException();
					
		// Null data becomes an empty object, so the content is "{}" and never null.
		if ( actionData == null ) actionData = new JSONObject();
		
		TMWatchAppMessage aMsg = new TMWatchAppMessage( MessageType.app_req );
		
		context = context.getApplicationContext();
		
		aMsg.mPackageName = context.getPackageName();
		
		aMsg.mTargetPkg = targetPackage;
		
		aMsg.mContent = actionData.toString();
		
		Intent intent = new Intent( "com.valledex.sdk.broadcast" );
		intent.putExtra( "tmdata" , aMsg );
		
		context.sendBroadcast(intent);		
	}
	
	public static void registerReceiver(Context context,TMWatchReceiver receiver){
		
		// This builds the same action string that TMWatchReceiver.onReceive checks, so the filter
		// and the receiver's own check always agree.
		String act = String.format( Locale.US,"%s.response",context.getApplicationContext().getPackageName());
		
		IntentFilter filter = new IntentFilter();
		filter.addAction( act );
		
		// The receiver is registered on the passed context, not the application context, and stays
		// registered there until it is unregistered.
		context.registerReceiver( receiver , filter );
	}
	
	public static boolean sendPebbleMessage( Context context,UUID targetAppUuid,int transId,PebbleDictionary content ){
		
		return sendPebble(context, targetAppUuid, transId, content, true);
		
	}
	
	public static boolean sendPebbleAck( Context context,UUID targetAppUuid,int transId ){
				
		// Ack and nack both pass null content, so isAck alone chooses between RECEIVE_ACK and
		// RECEIVE_NACK.
		return sendPebble(context, targetAppUuid, transId, null, true);
			
	}

	public static boolean sendPebbleNack( Context context,UUID targetAppUuid,int transId ){
						
		return sendPebble(context, targetAppUuid, transId, null, false);
			
	}
	
	private static boolean sendPebble(Context context, UUID targetAppUuid, int transId, PebbleDictionary content,boolean isAck){
		
		// A null context or UUID returns false instead of throwing, unlike the request methods.
		if ( context == null || targetAppUuid == null ) return false;
		
		try {
			TMWatchPebbleMessage pMsg = new TMWatchPebbleMessage( MessageType.pebble_resp );					

			// Non-null content always sends RECEIVE whatever isAck is, with the dictionary
			// serialized to a JSON string.
			if ( content != null ){
				pMsg.mAction = "com.getpebble.action.app.RECEIVE";
				pMsg.mContent = content.toJsonString();
				
			}else{
				pMsg.mAction = isAck ? "com.getpebble.action.app.RECEIVE_ACK" : "com.getpebble.action.app.RECEIVE_NACK";
				pMsg.mContent = null;
			}
			
			pMsg.mTransId = transId;
			pMsg.mUUid = targetAppUuid;
			
			Intent intent = new Intent( "com.valledex.sdk.broadcast" );
			intent.putExtra( "tmdata" , pMsg );
			
			context.sendBroadcast(intent);
		} catch (Exception e) {
			// Any exception while building or broadcasting becomes false; true means only that
			// sendBroadcast returned, not that the message was delivered.
			return false;
		}
		
		return true;
	}
}
