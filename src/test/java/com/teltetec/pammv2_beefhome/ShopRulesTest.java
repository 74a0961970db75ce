package com.teltetec.pammv2_beefhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.Location;
import android.os.Looper;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import com.dranorio.kwonutils.observer.kwonObserver;
import com.dranorio.kwonutils.observer.kwonObserverGenerator;
import com.dranorio.kwonutils.observer.kwonObserverListener;
import com.dranorio.kwonutils.preference.SharedPreference;
import com.teltetec.BackEndRule;
import com.teltetec.pammv2_beefhome.util.BackPressCloseHandler;
import com.teltetec.pammv2_beefhome.util.MainTaskTest;
import com.teltetec.pammv2_beefhome.util.StringUtil;
import com.teltetec.pammv2_beefhome.util.UploadImageTask_Single;
import com.teltetec.task.AspVersionCheckTask;
import com.teltetec.task.PammWebLoginTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShopRulesTest extends ShopTestBase {

	String got;

	String answer(Runnable start) throws Exception {
		got = null;
		start.run();
		assertTrue(BackEndRule.waitFor(() -> got != null));
		return got;
	}

	@Test
	public void versionFormatAndUpdateDecision() throws Exception {
		startShop("beefhome");
		assertEquals("1000", shop.versionformat("1.0.0"));
		assertEquals("1000", shop.versionformat("1.0"));
		assertEquals("1230", shop.versionformat("1.2.3"));
		assertEquals("0900", shop.versionformat("0.9"));
		for (String older : new String[] { "1.0.0", "1.0", "0.9.9" }) {
			shop.result_version.onTransactionResult("success", older);
		}
		shop.result_version.onTransactionResult("fail", "");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shop.result_version.onTransactionResult("success", "1.0.1");
		shop.app_store_yn = false;
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(shop.app_down_dir, shadowOf(shop).getNextStartedActivity().getDataString());
		assertEquals("http://beefhome.example/download/pammv2_beefhome.apk", shop.app_down_dir);
	}

	static Location fix(String provider, long minutes, float accuracy) {
		Location l = new Location(provider);
		l.setTime(minutes * 60000 + 600000);
		l.setAccuracy(accuracy);
		return l;
	}

	@Test
	public void bestLocation() {
		PammShopActivity s = Robolectric.buildActivity(PammShopActivity.class).get();
		Location best = fix("gps", 0, 50);
		assertSame(best, s.getBestLocation(best, null));
		Location[] taken = { fix("network", 3, 900), fix("gps", -1, 10), fix("gps", 1, 50), fix("gps", 1, 240) };
		for (Location l : taken) {
			assertSame(l, s.getBestLocation(l, best));
		}
		Location[] kept = { fix("gps", -3, 1), fix("network", 1, 60), fix("gps", 1, 300), fix("gps", -1, 60), fix("gps", 0, 50) };
		for (Location l : kept) {
			assertSame(best, s.getBestLocation(l, best));
		}
	}

	@Test
	public void stringUtil() {
		for (String empty : new String[] { null, "", "  ", "null", "NULL" }) {
			assertTrue(StringUtil.isEmpty(empty));
		}
		assertFalse(StringUtil.isEmpty(" a "));
		assertEquals("999m", StringUtil.getDistanceString(999));
		assertEquals("1.5km", StringUtil.getDistanceString(1500));
		assertEquals("", StringUtil.getDistanceString(1000001));
		assertEquals("a\nb\n", StringUtil.brToJava("a<br/>b<br/>"));
		assertNull(StringUtil.brToJava(null));
		assertEquals("1,234,567", StringUtil.moneyType("1234567"));
		assertEquals("12a", StringUtil.moneyType("12a"));
		assertEquals("1,000", StringUtil.changeTextColor("1000", Color.RED).toString());
		assertEquals(1, StringUtil.changeTextColor("1000", Color.RED).getSpans(0, 5, ForegroundColorSpan.class).length);
		assertTrue(new StringUtil().isContainKorean("beef 한우"));
		assertFalse(new StringUtil().isContainKorean("beef"));
		assertTrue(StringUtil.validateEmail("buyer@beefhome.co.kr"));
		assertFalse(StringUtil.validateEmail("buyer@beefhome"));
		EditText edit = new EditText(app);
		edit.setText("  tester ");
		assertTrue(StringUtil.isEditValue(edit));
		assertEquals("tester", StringUtil.getEditValue(edit));
		edit.setText("   ");
		assertFalse(StringUtil.isEditValue(edit));
		assertEquals("", StringUtil.getEditValue(edit));
		assertFalse(StringUtil.isEditValue(null));
	}

	@Test
	public void tasksParseGoodFailingAndUnreachableAnswers() throws Exception {
		SharedPreference prefs = SharedPreference.getInstance(app);
		String site = answer(() -> new MainTaskTest(app, (r, info) -> got = r + " " + info).execute("beefhome"));
		assertTrue(site, site.startsWith("success [{") && site.contains("\"app_url\":\"http://beefhome.example/m/\""));
		assertEquals("success []", answer(() -> new MainTaskTest(app, (r, info) -> got = r + " " + info).execute("nosuch")));
		assertEquals("success 1.0.0", answer(() -> new AspVersionCheckTask(app, (r, v) -> got = r + " " + v).execute("beefhome", "android_version")));
		assertEquals("fail ", answer(() -> new AspVersionCheckTask(app, (r, v) -> got = r + " " + v).execute("nosuch", "android_version")));
		assertEquals("success 1", answer(() -> new PammWebLoginTask(app, (r, msg, list) -> got = r + " " + list.size()).execute("tester", "d1", "beefhome")));
		assertTrue(prefs.getBoolean("PammLoginStat"));
		assertEquals("fail unknown member", answer(() -> new PammWebLoginTask(app, (r, msg, list) -> got = r + " " + msg).execute("nobody", "d1", "beefhome")));
		assertFalse(prefs.getBoolean("PammLoginStat"));
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		assertEquals("fail ", answer(() -> new MainTaskTest(app, (r, info) -> got = r + " " + info).execute("beefhome")));
		assertEquals("fail ", answer(() -> new AspVersionCheckTask(app, (r, v) -> got = r + " " + v).execute("beefhome", "android_version")));
		assertEquals("fail 서버 접속 실패", answer(() -> new PammWebLoginTask(app, (r, msg, list) -> got = r + " " + msg).execute("tester", "d1", "beefhome")));
		try (ServerSocket stalled = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(stalled.getLocalPort()));
			got = null;
			new PammWebLoginTask(app, (r, msg, list) -> got = r + " " + msg).execute("tester", "d1", "beefhome");
			for (int i = 0; i < 3 && got == null; i++) {
				BackEndRule.waitFor(() -> got != null);
			}
			assertEquals("fail 서버 접속 실패", got);
		}
	}

	@Test
	public void observerWithAndWithoutListener() {
		kwonObserverGenerator observers = kwonObserverGenerator.getInstance();
		observers.setRequest("payfinish", "x");
		assertNull(observers.setRequestWithResponse("payfinish", "x"));
		final kwonObserver[] seen = new kwonObserver[1];
		observers.addListener("payfinish", new kwonObserverListener() {
			public void request(kwonObserver observer) {
				seen[0] = observer;
			}

			public String requestWithResponse(kwonObserver observer) {
				return "answer " + observer.getData();
			}
		});
		observers.setRequest("payfinish", "http://beefhome.example/m/done");
		assertEquals("payfinish", seen[0].getInterFace());
		assertEquals("http://beefhome.example/m/done", seen[0].getData());
		assertEquals("answer y", observers.setRequestWithResponse("payfinish", "y"));
		observers.removeListener("payfinish");
		assertNull(observers.setRequestWithResponse("payfinish", "y"));
	}

	@Test
	public void uploadEscapingAndFailure() throws Exception {
		startShop("beefhome");
		File photo = File.createTempFile("photo", ".jpg");
		photo.deleteOnExit();
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		String url = "beefhome.example/upload/image_upload.asp";
		new UploadImageTask_Single(shop, shop.home_fragment.webView).execute(url, photo.getPath(), "beef it's.jpg", "0", "1");
		assertTrue(BackEndRule.waitFor(() -> lastUrl(shop.home_fragment.webView).startsWith("javascript:getUploadedFilename(")));
		assertEquals("javascript:getUploadedFilename('1_beef\\u0020it\\u0027s.jpg')", lastUrl(shop.home_fragment.webView));
		shop.loadingHandler.sendEmptyMessage(shop.PROGRESS_OPEN);
		idle();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		new UploadImageTask_Single(shop, shop.home_fragment.webView).execute(url, photo.getPath() + ".gone", "x.jpg", "0", "2");
		assertTrue(BackEndRule.waitFor(() -> !loading.isShowing()));
		assertTrue(lastUrl(shop.home_fragment.webView).endsWith("it\\u0027s.jpg')"));
		assertEquals(1, backEnd.server.getRecorded().stream().filter(r -> r.startsWith("/upload/")).count());
	}

	@Test
	public void backPressTiming() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		BackPressCloseHandler handler = new BackPressCloseHandler(activity);
		handler.onBackPressed();
		assertEquals("'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		handler.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));
		handler.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
