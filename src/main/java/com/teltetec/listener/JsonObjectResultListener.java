/*
 * Callback receiving a transaction id, code and a JSON object result.
 */
package com.teltetec.listener;

import org.json.simple.JSONObject;

public interface JsonObjectResultListener {
	
	public void onTransactionResult(String tranid, String trancode, JSONObject result);

}
