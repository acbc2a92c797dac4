/*
 * Receives broadcasts whose action is the app's own package name plus ".response", takes the
 * TMWatchMessage from the "tmdata" extra and calls one of the overridable hooks based on its
 * message type. All hooks do nothing by default, so subclasses override only the ones they need.
 * TMWatchSender.registerReceiver registers with the matching action, and the action is checked
 * again here before dispatch.
 */
package com.valledex.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valledex.watch.utils.TMLog;

import java.util.Locale;

import org.json.JSONObject;

public abstract class TMWatchReceiver extends BroadcastReceiver {

	protected void onPebbleData(Context context, int transId, String data){}
	protected void onPebbleAck(Context context,int transId){}
	protected void onPebbleNack(Context context,int transId){}
	protected void onHttpResponse(Context context,JSONObject actionResponse){}
	protected void onAppResponse(Context context,int retCode,JSONObject actionResponse){}
	
	/**
	 * Declared final, so subclasses cannot skip the action check or the dispatch and must use the
	 * hooks.
	 */
	public final void onReceive(Context context, Intent intent) {
		
	    final String myName = context.getApplicationContext().getPackageName();
	    final String action = intent.getAction();
	    			
		// A package "a.b" accepts only "a.b.response"; any other action is ignored without
		// logging.
		if ( !String.format(Locale.US,"%s.response", myName).equals(action)){
			return;
		}
		
		Object obj = intent.getSerializableExtra("tmdata");
		
		if ( obj instanceof TMWatchMessage ){
			
			TMWatchMessage msg = (TMWatchMessage) obj;
			
			MessageType msgType = msg.getMessageType();
						
			if ( msgType == MessageType.http_resp ){
				
				// The try wraps the hook call too, so exceptions thrown inside onHttpResponse are
				// discarded along with malformed JSON content.
				try{
					onHttpResponse( context,new JSONObject( msg.getContent() ) );
				}catch(Exception e){}
				
				
			}else if ( msgType == MessageType.app_resp ){
				
				try{
					onAppResponse(context, msg.mRetCode , new JSONObject( msg.getContent() ) );
				}catch(Exception e){}
				
			}else if ( msgType == MessageType.pebble_req ){
				
				try{
				
					// If a pebble_req message is not a TMWatchPebbleMessage, this cast throws and
					// the catch below drops the message.
					TMWatchPebbleMessage pMsg = (TMWatchPebbleMessage) msg;
									
					if ( pMsg.mAction == null ) return;
					
					// Actions other than SEND, ACK and NACK call no hook.
					if ( "com.getpebble.action.app.SEND".equals( pMsg.mAction )){
						
						onPebbleData(context, pMsg.mTransId, pMsg.mContent);
						
					}else if ( "com.getpebble.action.app.ACK".equals( pMsg.mAction )){
						
						onPebbleAck(context, pMsg.mTransId);

					}else if ( "com.getpebble.action.app.NACK".equals( pMsg.mAction )){
						
						onPebbleNack(context, pMsg.mTransId);
						
					}						
				}catch(Exception e){}
				
			}
			

		}else{
			// Only a missing or non-TMWatchMessage extra is logged; known messages of any other
			// type are dropped silently.
			TMLog.LOGW( "received bad intent" );
		}
	}
}
