package com.teltetec.pammv2_beefhome;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dranorio.kwonutils.observer.kwonObserverGenerator;
import com.dranorio.kwonutils.preference.SharedPreference;
import com.teltetec.BackEndRule;
import com.teltetec.gcm.GcmIntentService;
import com.teltetec.stub.BackEndServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class ShopTestBase {

	static final String TOKEN = "token-1";
	BackEndRule backEnd;
	@Rule
	public final TestRule backEndRule = (base, d) -> (backEnd = new BackEndRule(d.getMethodName().startsWith("job9")
			? "src/test/resources/backend-loc.properties" : BackEndServer.DATA_FILE)).apply(base, d);
	Application app;
	ActivityController<PammShopActivity> shopCtl;
	PammShopActivity shop;

	@Before
	public void setUpApp() throws Exception {
		clearStatics();
		app = RuntimeEnvironment.getApplication();
		SharedPreference.getInstance(app).putString("gcm", TOKEN);
	}

	@After
	public void clearStatics() throws Exception {
		Field prefs = SharedPreference.class.getDeclaredField("instance");
		prefs.setAccessible(true);
		prefs.set(null, null);
		for (String name : new String[] { "logout", "isrun", "payfinish" }) {
			kwonObserverGenerator.getInstance().removeListener(name);
		}
		AlertPopup.AlertPopupActivity = null;
		GcmIntentService.mNotificationManager = null;
		PammShopActivity.HIST_SITEID = null;
	}

	Intent shopIntent(String site) {
		return new Intent(app, PammShopActivity.class).putExtra("siteid", site).putExtra("package", app.getPackageName())
				.putExtra("regid", TOKEN);
	}

	PammShopActivity startShop(String site) throws Exception {
		shopCtl = Robolectric.buildActivity(PammShopActivity.class, shopIntent(site)).setup();
		shop = shopCtl.get();
		assertTrue(BackEndRule.waitFor(() -> shop.home_fragment.webView != null));
		return shop;
	}

	boolean sent(String request) throws Exception {
		return BackEndRule.waitFor(() -> backEnd.server.getRecorded().contains(request));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last visible child that fills the shop's frame: what the user sees. */
	static View onTop(PammShopActivity shop) {
		ViewGroup frame = (ViewGroup) shop.fragment_home.getParent();
		View top = null;
		for (int i = 0; i < frame.getChildCount(); i++) {
			View child = frame.getChildAt(i);
			if (child.isShown() && child.getWidth() == frame.getWidth() && child.getHeight() == frame.getHeight()) {
				top = child;
			}
		}
		return top;
	}

	static String lastUrl(WebView webView) {
		return shadowOf(webView).getLastLoadedUrl();
	}

	static Object js(WebView webView, String name, Object... args) throws Exception {
		Object bridge = shadowOf(webView).getJavascriptInterface("pammApp");
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				assertNotNull(name, m.getAnnotation(JavascriptInterface.class));
				m.setAccessible(true);
				return m.invoke(bridge, args);
			}
		}
		throw new NoSuchMethodException(name);
	}
}
