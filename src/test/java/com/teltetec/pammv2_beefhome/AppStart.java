/*
 * Drives the app from its launcher activity into the shop screen under Robolectric and prints what
 * it ends up showing, asserting nothing. MainActivity is set up and the main looper is advanced
 * until it starts a next activity. That intent builds PammShopActivity, whose home web view is
 * then waited for. It then reports the loaded page, the view on top, any showing dialog or toast,
 * and the requests the rule's server recorded.
 */
package com.teltetec.pammv2_beefhome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.teltetec.BackEndRule;
import com.teltetec.stub.BackEndServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app's launcher under Robolectric against the back-end stand-in.
 * Not part of the normal test run (its name matches no test pattern); run it with
 * {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Rule
	public final BackEndRule backEnd = new BackEndRule();

	@Test
	public void start() throws Exception {
		BackEndServer server = backEnd.server;
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = null;
		// Polls at most 100 times at 100 ms of looper time, giving the launcher about ten
		// simulated seconds to start its follow-up activity.
		for (int i = 0; i < 100 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			next = shadowOf(main).getNextStartedActivity();
		}
		System.out.println("[start] MainActivity started " + next.getComponent().getClassName()
				+ " siteid=" + next.getStringExtra("siteid") + " package=" + next.getStringExtra("package"));
		PammShopActivity shop = Robolectric.buildActivity(PammShopActivity.class, next).setup().get();
		// Real sleeps let background work progress between looper drains; 200 tries of 50 ms cap
		// the wait near ten seconds.
		for (int i = 0; i < 200 && shop.home_fragment.webView == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("[start] showing: " + shop.getClass().getName() + (shop.isFinishing() ? " (finishing)" : ""));
		System.out.println("[start] home web view loaded: " + loadedUrl(shop.home_fragment));
		System.out.println("[start] home web view last call: " + shadowOf(shop.home_fragment.webView).getLastLoadedUrl());
		View top = ShopTestBase.onTop(shop);
		System.out.println("[start] on top: " + (top == null ? "nothing" : shop.getResources().getResourceEntryName(top.getId())));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("[start] dialog: " + shadowOf(dialog).getTitle());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("[start] toast: " + ShadowToast.getTextOfLatestToast());
		}
		System.out.println("[start] back end saw: " + server.getRecorded());
	}

	/** The page the fragment handed to its web view (Home_Web_Fragment keeps it in its private field url). */
	static String loadedUrl(Home_Web_Fragment fragment) throws Exception {
		// getDeclaredField throws if the field is renamed, so this helper depends on
		// Home_Web_Fragment's field name.
		java.lang.reflect.Field url = Home_Web_Fragment.class.getDeclaredField("url");
		url.setAccessible(true);
		return (String) url.get(fragment);
	}
}
