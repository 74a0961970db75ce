/*
 * Shows incoming push messages as a swipeable list in a window that can appear over the lock
 * screen. GcmIntentService starts it with message and title extras; onCreate sets up the list and
 * an adapter over mArray, and each launch or new intent passes through process(), which either
 * turns the intent into a Msgtype row or redirects to MainActivity. The consumedIntent flag, kept
 * across recreation through the saved instance state, decides which. Emptying the list, tapping a
 * row or pressing the button closes the popup and cancels all notifications through
 * GcmIntentService's static manager.
 */
package com.teltetec.pammv2_beefhome;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dranorio.kwonutils.log.Logger;
import com.teltetec.ExpendebleListAdapter.ListViewAdapter;
import com.teltetec.SwipeDismiss.SwipeDismissListViewTouchListener;
import com.teltetec.bean.Msgtype;
import com.teltetec.gcm.GcmIntentService;

import java.util.ArrayList;

public class AlertPopup extends Activity {

	public final String SAVED_INSTANCE_STATE_CONSUMED_INTENT="SAVED_INSTANCE_STATE_CONSUMED_INTENT";
	/**
	 * True once the current intent has been turned into a list row; process() reads and sets it,
	 * and onNewIntent clears it after each call.
	 */
	public boolean consumedIntent = false;
	ListView mListView;
	ImageButton bt;
	ArrayList<Msgtype> mArray;
	ListViewAdapter listViewAdapter;
	String noti_id;
	/**
	 * Static reference to the live popup, assigned in onCreate, so other classes can reach it.
	 */
	public static Activity AlertPopupActivity;
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	// Saves the flag so a recreated popup restores it in onCreate before process() runs.
	outState.putBoolean(SAVED_INSTANCE_STATE_CONSUMED_INTENT, consumedIntent);
}

	 

	@Override
protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	// setIntent must come before process(), which reads getIntent(); otherwise the original launch
	// intent's message would be added again.
	setIntent(intent);
	process();
	// Clearing the flag after process() means the next new intent is judged afresh: one not from
	// history sets it true and adds a row, one from history redirects to MainActivity.
	consumedIntent = false;
	
	Logger.error("on new intent...");
}

	@Override
	public void finish() {
		super.finish();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// These flags let the popup show over the lock screen, wake the display and dismiss a
		// non-secure keyguard.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | 
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD );


		
		setContentView(R.layout.activity_pamm_alert_popup);
		
		
		
		

		 
		 
		// Restore the flag before process() below, which depends on it.
		if (savedInstanceState != null) {
			consumedIntent = savedInstanceState.getBoolean(SAVED_INSTANCE_STATE_CONSUMED_INTENT);
		}
		
		AlertPopupActivity = AlertPopup.this;
		// Must run first: the adapter, swipe listener and click listeners all use mListView and
		// bt.
		setLayout();
		mArray = new ArrayList<Msgtype>();
		
		// The adapter wraps mArray itself, so rows change by editing mArray and calling
		// notifyDataSetChanged.
		listViewAdapter = new ListViewAdapter(this, mArray);
		mListView.setAdapter(listViewAdapter);
		
		swipedismiss();
		process();

		
		View.OnClickListener clListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.bt:
					// The close button finishes the popup and clears every notification; cancelAll
					// relies on GcmIntentService having set its static manager in this process.
					mListView = null;
					finish();
					GcmIntentService.mNotificationManager.cancelAll();
					break;

				default:
					break;
				}
			}
		};

		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {	

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping any row, whatever its position, opens MainActivity, then closes the
				// popup and clears all notifications.
				Intent intent= new Intent(AlertPopup.this,MainActivity.class);
				startActivity(intent);
				finish();
				GcmIntentService.mNotificationManager.cancelAll();
			}
		};

		

		mListView.setOnItemClickListener(itemClickListener);
		bt.setOnClickListener(clListener);
	}
	
	
	private void swipedismiss(){
		//리스트 항목을 swipe 해서 지워지도록 하는거

		SwipeDismissListViewTouchListener touchListener = new SwipeDismissListViewTouchListener(mListView
				, new SwipeDismissListViewTouchListener.DismissCallbacks() {

			@Override
			public boolean canDismiss(int position) {
				// Every row may be swiped away.
				return true;
			}

			@Override
			public void onDismiss(ListView listView, int[] reverseSortedPositions) {
				for (int position : reverseSortedPositions) {
					
					// Each swiped position is mapped back to its item through the adapter and
					// removed from mArray by object rather than by index.
					mArray.remove(listViewAdapter.getItem(position));
					Logger.debug("position : " + position);
				}

				listViewAdapter.notifyDataSetChanged();
				// Closes the popup once the last row is gone.
				zerofinish();
			}
		});

		mListView.setOnTouchListener(touchListener);

		mListView.setOnScrollListener(touchListener.makeScrollListener());  
		
	}

	private void setLayout() {
		mListView = (ListView) findViewById(R.id.exlist);		
		bt = (ImageButton) findViewById(R.id.bt);
	}
	
	
	
	/**
	 * Decides from the current intent whether to add a row. A launch not from history always sets
	 * consumedIntent true; a launch from history keeps whatever value the flag already had.
	 * Example: onCreate sets it true and adds the message; after onNewIntent clears it, an intent
	 * carrying FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY leaves it false, so MainActivity is started and
	 * the popup finishes instead.
	 */
	public void process() {
		
		Intent intent = getIntent();
		boolean launchedFromHistory = intent != null && (intent.getFlags()&Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0; 
		if(!launchedFromHistory && !consumedIntent) {
			consumedIntent = true;
		
		}
		
		
		if(consumedIntent) {
			Msgtype msg = new Msgtype();
			//알람창 여기서 시작 
			Logger.debug("consumedIntent true");

			
			// A missing message is shown as the text "null"; an empty or missing title falls back
			// to the app_name string.
			msg.message       = (intent.getExtras().getString("message") == null ? "null" : intent.getExtras().getString("message"));
			msg.title	      = TextUtils.isEmpty(intent.getExtras().getString("title")) ? getResources().getString(R.string.app_name) : intent.getExtras().getString("title") ;
			msg.msgno         = intent.getIntExtra("msgNo", 0);
			msg.pamm_State    = intent.getIntExtra("pamm_State", 0);
			// GcmIntentService puts no "package" extra, so rows it triggers get a null
			// packageName.
			msg.packageName   = intent.getStringExtra("package");

			
			mArray.add(msg);
			
			// The row was just added, so mArray has at least one entry and zerofinish cannot close
			// the popup here.
			zerofinish();
			listViewAdapter.notifyDataSetChanged();
			
		}else{
			Logger.debug("consumedIntent false");
			 Intent intent2 = new Intent(AlertPopup.this, MainActivity.class);
			 startActivity(intent2);
			 finish();
		}
	}
	
	/**
	 * Finishes the popup and cancels all notifications when the list is empty; does nothing while
	 * any row remains.
	 */
	public void zerofinish(){
		
		if (mArray.size() == 0) {
			Logger.debug(" 다 지웠다/.");
			finish();
			GcmIntentService.mNotificationManager.cancelAll();
		}
	}
	

    /**
     * Posts a notification with an expandable big-text body: the large icon is decoded from the
     * resource named by noti_id in this package, tapping opens the given activity, and vibration
     * plus the default sound are added. Any exception is logged and the notification is not
     * posted.
     */
    void notificationWithBigText(Context context, String title, String message, int smallIcon, Class<?> activity, int notificationId) {
        try {
            // getIdentifier gets the full "package:name" form, so its type and package arguments
            // are null.
            Bitmap banner = BitmapFactory.decodeResource(context.getResources(), getResources().getIdentifier(getPackageName()+":"+ noti_id, null, null));
            Intent intent = new Intent(context, activity);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target activity
            // across calls.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setSmallIcon(smallIcon)
                    .setLargeIcon(banner)
                    .setTicker(title)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true);
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            // The summary line is fixed; title and message fill the expanded view.
            bigTextStyle.setSummaryText("새 알림이 도착했습니다.");
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(message);
            builder.setStyle(bigTextStyle);
            builder.setContentIntent(pendingIntent);

            builder.setDefaults(android.app.Notification.DEFAULT_VIBRATE);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, builder.build());
        }catch (Exception e) {
            Logger.error(e);
        }
    }

    

}
