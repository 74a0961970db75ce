/*
 * Exercises the shop app's main user flows as numbered jobs, each a Robolectric test that builds
 * real activities and checks what they do. Flows are driven through the JavaScript bridge helpers
 * inherited from ShopTestBase. Checks cover visible containers, started intents, dialogs, toasts
 * and the requests recorded by the back-end server. Most jobs begin with startShop, after which
 * the shop and shopCtl fields hold the running shop activity and its controller. Small helpers
 * here read a fragment's private page, check which of three containers shows, deliver push
 * broadcasts, re-deliver pop-up intents and synthesize swipes.
 */
package com.teltetec.pammv2_beefhome;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dranorio.kwonutils.etc.UUID_Create;
import com.dranorio.kwonutils.observer.kwonObserver;
import com.dranorio.kwonutils.observer.kwonObserverGenerator;
import com.dranorio.kwonutils.observer.kwonObserverListener;
import com.dranorio.kwonutils.preference.SharedPreference;
import com.teltetec.BackEndRule;
import com.teltetec.gallery.GalleryActivity;
import com.teltetec.gcm.GcmIntentService;
import com.teltetec.pammv2_beefhome.util.CustomProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest extends ShopTestBase {

	/**
	 * The page the shop loads for site beefhome, as job 2 asserts; other jobs append paths to it.
	 */
	static final String PAGE = "http://beefhome.example/m/";

	/**
	 * Reads the private url field by reflection, so assertions see the page the fragment chose
	 * rather than the web view's last load, which later javascript: calls overwrite.
	 */
	static String page(Home_Web_Fragment home) throws Exception {
		Field url = Home_Web_Fragment.class.getDeclaredField("url");
		url.setAccessible(true);
		return (String) url.get(home);
	}

	/**
	 * Passes only if the given container is VISIBLE and the other two are GONE; INVISIBLE on any
	 * of them fails.
	 */
	void assertShowing(View shown) {
		for (View v : new View[] { shop.fragment_home, shop.fragment_pay, shop.fragment_sub }) {
			assertEquals(v == shown ? View.VISIBLE : View.GONE, v.getVisibility());
		}
	}

	// job 1
	@Test
	public void job1Launch() throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Lets posted work run for 100 ms of looper time so MainActivity has started its next
		// activity before it is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PammShopActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("beefhome", next.getStringExtra("siteid"));
		assertEquals(app.getPackageName(), next.getStringExtra("package"));
		assertTrue(main.isFinishing());
		// The push registration must carry the stored gcm key and the device id; waitFor polls
		// because the request arrives asynchronously.
		assertTrue(BackEndRule.waitFor(() -> backEnd.server.getRecorded().contains("/push/execute.asp?site_id=beefhome&reg_id="
				+ SharedPreference.getInstance(app).getString("gcm") + "&os=Android&dvic_id=" + UUID_Create.getDeviceId(app))));
		// A CONNECT entry means a connection to the push host on port 443 went through the back
		// end as a proxy.
		assertTrue(backEnd.server.getRecorded().contains("CONNECT test.pushserver.example:443"));
		// Snapshot of the request count, so the finishing launch below can be shown to send
		// nothing new.
		int seen = backEnd.server.getRecorded().size();
		// With the finish extra, MainActivity must close without starting the shop.
		Activity closing = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("finish", true)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(closing.isFinishing());
		assertNull(shadowOf(closing).getNextStartedActivity());
		// waitFor returning false means no new request appeared within its wait window.
		assertFalse(BackEndRule.waitFor(() -> backEnd.server.getRecorded().size() > seen));
	}

	// job 2
	@Test
	public void job2ShopStart() throws Exception {
		startShop("beefhome");
		assertEquals(PAGE, page(shop.home_fragment));
		assertShowing(shop.fragment_home);
		assertSame(shop.fragment_home, onTop(shop));
		// An unknown site is still looked up, but yields no app_url, and the shop stays open.
		startShop("nosuch");
		assertTrue(backEnd.server.getRecorded().contains("/info/siteInfo.asp?site_id=nosuch"));
		assertNull(shop.app_url);
		assertFalse(shop.isFinishing());
		// Marks both mobile and wifi disconnected so the next shop start takes its offline path.
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
					false, NetworkInfo.State.DISCONNECTED));
		}
		Activity offline = Robolectric.buildActivity(PammShopActivity.class, shopIntent("beefhome")).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("인터넷 연결 상태를 확인해 주세요.", shadowOf(alert).getMessage());
		// Confirming the connectivity alert must finish the offline activity; idle runs the work
		// the click posts.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(offline.isFinishing());
	}

	// job 3
	@Test
	public void job3VersionCheck() throws Exception {
		// Lowers the installed version name below the 1.0.0 the back end reports for beefhome, so
		// the update prompt appears.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
		startShop("beefhome");
		assertTrue(BackEndRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(update).getMessage().toString().startsWith("새로운 업데이트가 있습니다."));
		// Confirming here opens the store listing for this package.
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(shop).getNextStartedActivity().getDataString());
	}

	// job 4
	@Test
	public void job4WebNavigation() throws Exception {
		startShop("beefhome");
		WebView home = shop.home_fragment.webView;
		// sublink shows the sub container over home and loads the link there; back returns to
		// home.
		js(home, "sublink", PAGE + "notice");
		idle();
		assertShowing(shop.fragment_sub);
		assertEquals(PAGE + "notice", lastUrl(shop.sub_fragment.webView));
		shop.onBackPressed();
		assertShowing(shop.fragment_home);
		js(home, "paylink", PAGE + "pay");
		idle();
		assertShowing(shop.fragment_pay);
		assertEquals(PAGE + "pay", lastUrl(shop.pay_fragment.webView));
		// When the pay web view has history, back steps back inside it once instead of switching
		// containers.
		shadowOf(shop.pay_fragment.webView).setCanGoBack(true);
		shop.onBackPressed();
		assertEquals(1, shadowOf(shop.pay_fragment.webView).getGoBackInvocations());
		// finishlink from the pay page returns to home and loads the given page in the home web
		// view.
		js(shop.pay_fragment.webView, "finishlink", PAGE + "done");
		idle();
		assertShowing(shop.fragment_home);
		assertEquals(PAGE + "done", lastUrl(home));
		// Back first goes back in the home web view while it has history. Without history, the
		// first press only shows the exit toast and the second finishes the activity.
		shadowOf(home).setCanGoBack(true);
		shop.onBackPressed();
		assertEquals(1, shadowOf(home).getGoBackInvocations());
		shadowOf(home).setCanGoBack(false);
		shop.onBackPressed();
		assertEquals("'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
		assertFalse(shop.isFinishing());
		shop.onBackPressed();
		assertTrue(shop.isFinishing());

		// PopUpWebActivity exposes the same bridge: shopId returns the site_id extra, and sublink
		// opens its own sub container.
		PopUpWebActivity pop = Robolectric.buildActivity(PopUpWebActivity.class, new Intent(app, PopUpWebActivity.class)
				.putExtra("url", PAGE + "notice").putExtra("name", "공지사항").putExtra("site_id", "beefhome")).setup().get();
		idle();
		assertEquals("beefhome", js(pop.home_fragment.webView, "shopId"));
		js(pop.home_fragment.webView, "sublink", PAGE + "terms");
		idle();
		assertEquals(View.VISIBLE, pop.fragment_sub.getVisibility());
		assertEquals(PAGE + "terms", lastUrl(pop.sub_fragment.webView));
	}

	// job 5
	@Test
	public void job5PaymentReturn() throws Exception {
		startShop("beefhome");
		js(shop.home_fragment.webView, "paylink", PAGE + "pay");
		idle();
		// Each pair is a payment return link and the script call the pay page must receive for it.
		String[][] links = { { "ispmobile://pay?result=success", "doPostProcess();" },
				{ "ispmobile://pay?result=cancel", "doCancelProcess();" }, { "ispmobile://pay?result=error", "doNoteProcess();" },
				{ "PammPay://pay?result=ok", "kakaopayDlp.getAuthInfo();" },
				{ "PammPay://pay?result=cancel", "kakaopayDlp.closeServerDlp();" } };
		for (String[] link : links) {
			Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse(link[0]));
			// The manifest must route each scheme to PammShopActivity, otherwise a payment app's
			// return could not reach the shop.
			assertEquals(PammShopActivity.class.getName(), app.getPackageManager().resolveActivity(back, 0).activityInfo.name);
			// newIntent delivers the link to the running shop; the expected script is then the
			// last URL loaded into the pay web view.
			shopCtl.newIntent(back);
			assertEquals("javascript:" + link[1], lastUrl(shop.pay_fragment.webView));
		}
		final Object[] finished = new Object[1];
		// Captures what WebViewActivity publishes on the payfinish channel when its page finishes.
		kwonObserverGenerator.getInstance().addListener("payfinish", new kwonObserverListener() {
			public void request(kwonObserver observer) {
				finished[0] = observer.getData();
			}

			public String requestWithResponse(kwonObserver observer) {
				return null;
			}
		});
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
				.putExtra("url", PAGE + "card").putExtra("name", "결제").putExtra("site_id", "beefhome")).setup().get();
		idle();
		assertEquals(PAGE + "card", page(web.home_fragment));
		// No idle precedes the checks, so publishing the URL and finishing happen within the
		// bridge call itself.
		js(web.home_fragment.webView, "finishlink", PAGE + "done");
		assertEquals(PAGE + "done", finished[0]);
		assertTrue(web.isFinishing());
	}

	// job 6
	@Test
	public void job6AccountBridge() throws Exception {
		// Adds an account so getName has an address to return.
		shadowOf(AccountManager.get(app)).addAccount(new Account("buyer@example.com", "com.google"));
		startShop("beefhome");
		WebView w = shop.home_fragment.webView;
		js(w, "SetMemId", "tester");
		js(w, "SetAutoLogin", true);
		js(w, "setPammLoginStat", true);
		assertEquals("tester", js(w, "GetMemId"));
		assertEquals(true, js(w, "GetAutoLogin"));
		assertEquals(true, js(w, "getPammLoginStat"));
		js(w, "GetLogOn_State", false);
		assertEquals(false, js(w, "SetLogOn_State"));
		assertEquals("android", js(w, "GetDeviceOS"));
		assertEquals(UUID_Create.getDeviceId(app), js(w, "dvicRead"));
		assertEquals("beefhome", js(w, "shopId"));
		// getResigterKey returns the same registration token the base test installs as TOKEN.
		assertEquals(TOKEN, js(w, "getResigterKey"));
		assertEquals("buyer@example.com", js(w, "getName"));
		js(w, "SetToast", "반갑습니다");
		assertEquals("반갑습니다", ShadowToast.getTextOfLatestToast());
		// pammlink starts an activity for the given URI, here a tel: link.
		js(w, "pammlink", "tel:0200000000");
		assertEquals("tel:0200000000", shadowOf(shop).getNextStartedActivity().getDataString());
		// With the callback app absent, CallBack shows a toast and an alert whose confirm opens
		// that app's store listing.
		js(w, "CallBack");
		assertEquals("콜백 앱을 설치해야 이용 가능합니다.", ShadowToast.getTextOfLatestToast());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.teltetec.pamm_callback", shadowOf(shop).getNextStartedActivity().getDataString());
		// Registering a launcher activity for the callback package makes it appear installed.
		// CallBack then starts it with siteid, package and regid extras.
		ComponentName callback = new ComponentName("com.teltetec.pamm_callback", "com.teltetec.pamm_callback.IntroActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(callback);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(callback, launcher);
		js(w, "CallBack");
		Intent started = shadowOf(shop).getNextStartedActivity();
		assertEquals(callback, started.getComponent());
		assertEquals("beefhome", started.getStringExtra("siteid"));
		assertEquals(app.getPackageName(), started.getStringExtra("package"));
		assertEquals(TOKEN, started.getStringExtra("regid"));
	}

	// job 7
	@Test
	public void job7WebLoginLogout() throws Exception {
		startShop("beefhome");
		WebView w = shop.home_fragment.webView;
		SharedPreference prefs = SharedPreference.getInstance(app);
		// webLogin(true, id) sends the login request; PammLoginStat turning true marks that its
		// answer was handled.
		js(w, "webLogin", true, "tester");
		assertTrue(BackEndRule.waitFor(() -> prefs.getBoolean("PammLoginStat")));
		assertTrue(backEnd.server.getRecorded().contains("/pamm_chat_server/web_login?mem_id=tester&dvic_id="
				+ UUID_Create.getDeviceId(app) + "&site_id=beefhome&pamm_type=pammpotal"));
		assertEquals("tester", prefs.getString("mem_id"));
		// A successful login also opens a connection to the push host.
		assertTrue(BackEndRule.waitFor(() -> backEnd.server.getRecorded().contains("CONNECT push-server.example:443")));
		// Member level, identity and domain are stored from the login answer.
		assertEquals("9", prefs.getString("mem_level"));
		assertEquals("user", prefs.getString("identity"));
		assertEquals("beefhome.example", prefs.getString("domain"));
		// A pause and resume replays the login into the page as WebLogin with the stored member
		// id.
		shopCtl.pause().resume();
		assertEquals("javascript:WebLogin('tester')", lastUrl(w));
		// webLogin(false) clears the flag at once, but the logout script reaches the page only
		// after the looper runs.
		js(w, "webLogin", false, "tester");
		assertFalse(prefs.getBoolean("PammLoginStat"));
		idle();
		assertEquals("javascript:WebLogout()", lastUrl(w));
	}

	// job 8
	@Test
	public void job8PhotoUpload() throws Exception {
		startShop("beefhome");
		WebView w = shop.home_fragment.webView;
		File photo = File.createTempFile("photo", ".jpg");
		photo.deleteOnExit();
		// 3000 zero bytes make the size parameter of the recorded upload request predictable.
		Files.write(photo.toPath(), new byte[3000]);
		js(w, "setMultiFileUpload", "beefhome.example/upload/image_upload.asp");
		// The upload call opens a chooser: item 0 picks from the gallery, item 1 takes a photo.
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "사진 선택", "사진 촬영" }, shadowOf(chooser).getItems());
		shadowOf(chooser).clickOnItem(0);
		ShadowActivity.IntentForResult pick = shadowOf(shop).getNextStartedActivityForResult();
		assertEquals(10, pick.requestCode);
		assertEquals(GalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals("gallery", pick.intent.getStringExtra("GO"));
		// The gallery result is JSON under the RESULE_IMAGE key listing path and name. The back
		// end stores the file as 1_photo.jpg, which the page then receives.
		shadowOf(shop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("RESULE_IMAGE",
				"{\"datas\":[{\"path\":\"" + photo.getPath() + "\",\"name\":\"photo.jpg\"}]}"));
		assertTrue(BackEndRule.waitFor(() -> "javascript:getUploadedFilename('1_photo.jpg')".equals(lastUrl(w))));
		// Calls the bridge method off the main thread, as page scripts do. It returns the stored
		// name and posts a reset, so the page sees an empty name only after idle.
		Thread bridge = new Thread(() -> {
			try {
				js(w, "getUploadedFilename");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		bridge.start();
		bridge.join();
		assertEquals("javascript:getUploadedFilename('1_photo.jpg')", lastUrl(w));
		idle();
		assertEquals("javascript:getUploadedFilename('')", lastUrl(w));
		assertTrue(backEnd.server.getRecorded().contains("/upload/image_upload.asp?filename=photo.jpg&stored=1_photo.jpg&size=3000"));
		// A progress dialog is shown while uploading and must be dismissed once the upload
		// finishes.
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
		assertTrue(BackEndRule.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
		js(w, "setMultiFileUpload", "beefhome.example/upload/image_upload.asp", "1");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		pick = shadowOf(shop).getNextStartedActivityForResult();
		assertEquals("camera", pick.intent.getStringExtra("GO"));
		// A cancelled camera result only shows the cancel toast.
		shadowOf(shop).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertEquals("작업을 취소하셨습니다.", ShadowToast.getTextOfLatestToast());
	}

	// job 9
	@Test
	public void job9Location() throws Exception {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// A last-known fix set before start gives the shop a position before any update arrives.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(37.5, 127.25));
		startShop("beefhome");
		// Starting the shop registers exactly one GPS listener.
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		WebView w = shop.home_fragment.webView;
		js(w, "setLocation", true);
		// getLocation joins the given name, latitude and longitude with $.
		assertEquals("me$37.5$127.25", js(w, "getLocation", "me"));
		SharedPreference.getInstance(app).putString("mem_id", "tester");
		// Calls with an empty site id or empty member id must send nothing; the count below allows
		// one request with dvic_id=37.
		shop.updateLoc("", "tester", "37.5", "127.25");
		shop.updateLoc("beefhome", "", "37.5", "127.25");
		// The new fix reaches the listener, which sends one request carrying the member id and
		// latitude 37.75 in the asserted parameters.
		shadowOf(lm).simulateLocation(at(37.75, 127.5));
		idle();
		assertEquals("me$37.75$127.5", js(w, "getLocation", "me"));
		assertTrue(sent("/push/execute.asp?site_id=beefhome&reg_id=tester&os=Android&dvic_id=37.75"));
		assertEquals(1, backEnd.server.getRecorded().stream().filter(r -> r.contains("&dvic_id=37.")).count());
	}

	/**
	 * Stamped with current wall-clock and elapsed-realtime time so the fix looks current to the
	 * code receiving it.
	 */
	static Location at(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		return l;
	}

	// job 10
	@Test
	public void job10PushMessage() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// An empty message starts no activity and posts no notification.
		assertNull(push(""));
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		// The encoded message arrives decoded in the pop-up's message extra, and one notification
		// is posted.
		Intent popup = push("%EC%84%B8%EC%9D%BC");
		assertEquals(AlertPopup.class.getName(), popup.getComponent().getClassName());
		assertEquals("세일", popup.getStringExtra("message"));
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		ActivityController<AlertPopup> ctl = Robolectric.buildActivity(AlertPopup.class, popup).setup();
		// A second push reaches the open pop-up, whose list then holds both messages.
		ctl = deliver(ctl, push("%EB%8B%A4%EC%9D%8C"));
		ListView list = ctl.get().findViewById(R.id.exlist);
		idle();
		assertEquals(2, list.getAdapter().getCount());
		// Each swipe removes one row; removing the last row finishes the pop-up.
		swipe(list);
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(ctl.get().isFinishing());
		swipe(list);
		assertTrue(ctl.get().isFinishing());
		AlertPopup tapped = Robolectric.buildActivity(AlertPopup.class, popup).setup().get();
		list = tapped.findViewById(R.id.exlist);
		// Tapping a row opens MainActivity and closes the pop-up.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(MainActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tapped.isFinishing());
		AlertPopup closed = Robolectric.buildActivity(AlertPopup.class, popup).setup().get();
		// Closing with the button also clears every notification.
		closed.findViewById(R.id.bt).performClick();
		assertTrue(closed.isFinishing());
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	/**
	 * Sends the receive broadcast, then idles so the receiver starts GcmIntentService. It runs the
	 * service's handleIntent synchronously and returns the activity it started, or null.
	 */
	Intent push(String message) {
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message).putExtra("title", "소식"));
		idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildIntentService(GcmIntentService.class, service).create().handleIntent();
		return shadowOf(app).getNextStartedActivity();
	}

	// as the system starts the pop-up again: in place under singleTop, else CLEAR_TOP closes it and makes a new one
	ActivityController<AlertPopup> deliver(ActivityController<AlertPopup> open, Intent intent) throws Exception {
		if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
			return open.newIntent(intent);
		}
		open.pause().stop().destroy();
		return Robolectric.buildActivity(AlertPopup.class, intent).setup();
	}

	/**
	 * Dispatches down, move, move and up across the first row, stepping right a quarter width each
	 * time. For a 400 px row, x goes 5, 105, 205, 305. The final 500 ms of looper time lets work
	 * posted after the gesture run.
	 */
	void swipe(ListView list) {
		View row = list.getChildAt(0);
		// Vertical middle of the first row, kept constant so the gesture is purely horizontal.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 5 + i * row.getWidth() / 4f, y, 0));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
