package com.teltetec;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.teltetec.stub.BackEndServer;
import com.teltetec.stub.MediaStoreProvider;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** Starts the back-end stand-in, points the JVM's HTTP and HTTPS proxies at it, trusts its certificate and registers the media-store stand-in. */
public class BackEndRule extends ExternalResource {

	private final String dataFile;
	public BackEndServer server;
	private SSLSocketFactory defaultFactory;

	public BackEndRule() {
		this(BackEndServer.DATA_FILE);
	}

	public BackEndRule(String dataFile) {
		this.dataFile = dataFile;
	}

	@Override
	protected void before() throws Throwable {
		server = BackEndServer.start(0, dataFile);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.getTlsProxyPort()));
		defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext().getSocketFactory());
		MediaStoreProvider.register();
	}

	@Override
	protected void after() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
		HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
		server.stop();
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it); false on time-out. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(25);
		}
		return false;
	}
}
