/*
 * Handles each incoming GCM intent: error and deleted-message types are only logged, while a
 * normal message has every extra URL-decoded into a map. When that map holds a non-empty
 * "message", the service launches AlertPopup with message, title and url extras and also posts a
 * status-bar notification that opens MainActivity. The NotificationManager it uses is kept in a
 * static field that AlertPopup later reads to clear all notifications. The wake lock taken by
 * GcmBroadcastReceiver is released at the end.
 */
package com.teltetec.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dranorio.kwonutils.log.Logger;
import com.teltetec.gallery.R;
import com.teltetec.pammv2_beefhome.AlertPopup;
import com.teltetec.pammv2_beefhome.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * IntentService runs onHandleIntent for queued intents one at a time on a background worker
 * thread.
 */
public class GcmIntentService extends IntentService {

    /**
     * Static so AlertPopup can call cancelAll on it; it stays null until a message with non-empty
     * text has been handled in this process.
     */
    public static NotificationManager mNotificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }
 
    @Override
    protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);
		 
		// isEmpty() forces the bundle to unparcel; an intent with no extras goes straight to
		// releasing the wake lock.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle // 파라매터가 있을때 
			/*
			 * Filter messages based on message type. Since it is likely that
			 * GCM will be extended in the future with new message types, just
			 * ignore any message types you're not interested in, or that you
			 * don't recognize.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				Logger.error("Send error: " + extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				Logger.error("Deleted messages on server: " + extras.toString());
				// If it's a regular GCM message, do some work.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				
                Map<String, String> values = new HashMap<String, String>();
                for(String key : extras.keySet())
                {
                	// Values of any type are turned into text with toString before decoding.
                	String value = extras.get(key).toString();
                	 
                    try {
                    	// Each value is URL-decoded as UTF-8, e.g. "Hi%20there+now" becomes "Hi
                    	// there now"; a key whose decoding throws UnsupportedEncodingException is
                    	// left out of the map and only logged.
                    	values.put(key, URLDecoder.decode(value, "utf-8"));
                    	Logger.error("onMessage :: key = ^" + key + "^, value = ^" + URLDecoder.decode(value, "utf-8") + "^");
					} catch (UnsupportedEncodingException e) {
						Logger.error(e);
					}
                }

                // The alert is shown only for a non-null, non-empty decoded "message"; title and
                // url may be null and are passed on as they are.
                if((values.get("message") != null && !values.get("message").equalsIgnoreCase(""))) {
					Intent intentToActivity = new Intent(GcmIntentService.this, AlertPopup.class);
			    	intentToActivity.putExtra("message",values.get("message"));
			    	intentToActivity.putExtra("title",values.get("title"));
			    	intentToActivity.putExtra("url",values.get("url"));

					// Fixed zeros for msgNo and pamm_State, which AlertPopup reads with 0 as
					// default anyway.
					intentToActivity.putExtra("msgNo", 0);
					intentToActivity.putExtra("pamm_State", 0);

					// NEW_TASK is needed to start an activity from a Service context;
					// EXCLUDE_FROM_RECENTS keeps the popup out of the recent-apps list.
					intentToActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
							  Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			    	startActivity(intentToActivity);
			    	Logger.error(" alert 띄움 ");
                }
                else{
                	Logger.error("alert 메시지 내용 없음. 또는 설정값 없음.");
                }
                
                
                
				// Same condition as the alert, so a message gets both the popup and a notification
				// or neither.
				if((values.get("message") != null && !values.get("message").equalsIgnoreCase(""))) {
					try {
						Intent notificationIntent = new Intent(this, MainActivity.class);
						notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share
						// one PendingIntent; it carries no extras, so tapping any of them opens
						// the same MainActivity screen.
						PendingIntent contentIntent = PendingIntent.getActivity(this, 0/* request id */, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						 
						 
						BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(getPackageName()+":"+ values.get("noti_id"), null, null)); 
						// The title falls back to the app_name string when the decoded title is
						// empty or absent; vibration and the default notification sound are added
						// below.
						NotificationCompat.Builder mBuilder =
						new NotificationCompat.Builder(this)
							.setAutoCancel(true)
							.setSmallIcon(com.teltetec.pammv2_beefhome.R.drawable.icon_144)
							.setTicker("메시지가 도착하였습니다.")
							.setContentTitle(TextUtils.isEmpty(values.get("title")) ? getResources().getString(com.teltetec.gallery.R.string.app_name) : values.get("title"))
							.setAutoCancel(true) 
							.setContentText(values.get("message"))
							.setContentIntent(contentIntent);
						mBuilder.setDefaults(android.app.Notification.DEFAULT_VIBRATE);
						mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

						// Stored in the static field before notify so AlertPopup's cancelAll can
						// reach it.
						mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
						// The id is the current time in milliseconds cut to its low 32 bits, so
						// successive messages usually get distinct ids and stack instead of
						// replacing each other; a negative id is accepted by notify.
						mNotificationManager.notify((int)System.currentTimeMillis(), mBuilder.build());	
					} catch (Exception e) {
						// Any failure while building or posting is logged, and the method still
						// goes on to release the wake lock.
						Logger.error(e);
					}
					Logger.error(" push_notification 띄움 " + getPackageName());
					 
				} 
				else {
					Logger.error("push_notification 메시지 내용 없음. 또는 설정값 없음.");
				}
				
				
				// Reads the raw, not URL-decoded, extra only for the log line, using "empty
				// message" when it is missing or empty.
				String msg = extras.getString("message");
				if(TextUtils.isEmpty(msg)) {
					msg = "empty message";
				}
				Logger.error("받은 메시지 : " + msg);
				 
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
    }
}
