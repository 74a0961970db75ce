/*
 * Builds and shows status-bar notifications from text and sound settings kept in fields, which
 * callers set through the setters before calling a notify method. Notify queues a runnable on the
 * calling thread's looper. That runnable builds a notification with a blinking green LED and
 * auto-cancel, shows it under the fixed id 9999, and, if asked, starts a thread that removes it
 * about two seconds later. newNotify instead takes the caller's id and intent. The handler field
 * and cancel both remove notifications by id.
 */
package com.dranorio.kwonutils.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.dranorio.kwonutils.R;
import com.dranorio.kwonutils.log.Logger;

public class NotificationUtil {
	/**
	 * notiMSG becomes the ticker text in the Notification constructor, while titleMSG and
	 * contentMSG become the title and body through the builder; Notify reads them only when its
	 * runnable runs.
	 */
	String notiMSG = "";
	String titleMSG = "";
	String contentMSG = "";
	boolean sound  = false;
	
	/**
	 * Any message sent to this handler removes notification 9999, the id Notify uses; it relies on
	 * context being set by the constructor.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Logger.error("닫자");
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(9999);
		};
	};
	
	public boolean isSound() {
		return sound;
	}

	public void setSound(boolean sound) {
		this.sound = sound;
	}

	public String getNotiMSG() {
		return notiMSG;
	}

	public void setNotiMSG(String notiMSG) {
		this.notiMSG = notiMSG;
	}

	public String getTitleMSG() {
		return titleMSG;
	}
	
	public void setTitleMSG(String titleMSG) {
		this.titleMSG = titleMSG;
	}
	
	public String getContentMSG() {
		return contentMSG;
	}

	public void setContentMSG(String contentMSG) {
		this.contentMSG = contentMSG;
	}

	public NotificationUtil(Context context) {
		this.context = context;
	}

	Context context;
	public void Notify(boolean close) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				// recoverBuilder below carries this icon, ticker, time, sound default, LED
				// settings and flags into a builder, which then adds the title, text and tap
				// intent.
				Notification notification = new Notification(R.drawable.popup_baby_ok, notiMSG, System.currentTimeMillis());
				if(sound){
					notification.defaults |= Notification.DEFAULT_SOUND;
				}
				notification.ledARGB = Color.GREEN; 
				// The LED stays on for 300 ms and off for 1000 ms in each blink cycle.
				notification.ledOnMS = 300; 	//Set led blink 
				notification.ledOffMS = 1000; 	//Set led blink 

				notification.flags |= Notification.FLAG_SHOW_LIGHTS; 
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				
				Intent targetIntent = new Intent();
				// With request code 0 and FLAG_UPDATE_CURRENT, each call reuses and updates one
				// shared pending intent.
				PendingIntent contentIntent = PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(titleMSG).setContentText(contentMSG).setContentIntent(contentIntent).build();
				// Because the id is fixed, each call replaces the notification shown by the
				// previous call.
				nm.notify(9999, notification);

				if(close){
					final int milliseconds = 2000; //Delay milliseconds
					Thread splashThread = new Thread() {
						@Override 
						public void run() {
							int waited = 0;
							try {
								// Sleeps in 100 ms steps, so 20 steps reach 2000 ms.
								while(waited < milliseconds) {
									sleep(100);
									waited += 100;
								}                            
							} catch(InterruptedException e) {
								// cancelled in finally
							} finally {
								// Cancelling in finally removes the notification even when the
								// wait is interrupted.
								nm.cancel(9999);
							}
						}
					};
					splashThread.start();
				}
			}
		});
	}
	
	public void newNotify(int sequence_id, Intent intent){
		try{
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.popup_baby_ok, notiMSG, System.currentTimeMillis());
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent targetIntent;
			if(intent != null){
				targetIntent = intent;
			}else{
				targetIntent = new Intent();
			}
			// Using sequence_id as the request code keeps a separate pending intent for each id,
			// so FLAG_UPDATE_CURRENT does not overwrite the intents of other notifications.
			PendingIntent contentIntent = PendingIntent.getActivity(context, sequence_id, targetIntent,PendingIntent.FLAG_UPDATE_CURRENT);
			notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(titleMSG).setContentText(contentMSG).setContentIntent(contentIntent).build();
			nm.notify(sequence_id, notification);
		}catch(Exception e){
			Logger.error(e);
		}
	}
	
	//ID에 해당하는 Notification을 없앤다.
	public void cancel(final int id) {
		// Posting puts the cancel behind any work already queued on this thread's looper, such as
		// an earlier Notify runnable.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.cancel(id);
			}
		});
	}
}
