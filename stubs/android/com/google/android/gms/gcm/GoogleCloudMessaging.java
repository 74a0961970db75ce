// Stand-in for Google Play services (not available here): push registration without a server.
// register() makes a registration token for this app and its sender ids (package name and sender ids
// hashed, plus a random UUID made once) and keeps it in the stub's own preferences, so later calls give
// the same token; unregister() forgets it. getMessageType() reads the intent's "message_type" extra.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		String key = "token:" + Arrays.toString(senderIds);
		SharedPreferences prefs = prefs();
		String token = prefs.getString(key, null);
		if (token == null) {
			String owner = context.getPackageName() + key;
			token = Integer.toHexString(owner.hashCode()) + "_" + UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(key, token).commit();
		}
		return token;
	}

	public void unregister() throws IOException {
		prefs().edit().clear().commit();
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type != null ? type : MESSAGE_TYPE_MESSAGE;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("gcm_stub", Context.MODE_PRIVATE);
	}
}
