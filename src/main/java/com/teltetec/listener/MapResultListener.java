/*
 * Callback receiving a transaction id, code and a string-keyed map result.
 */
package com.teltetec.listener;

import java.util.HashMap;

public interface MapResultListener {
	
	public void onTransactionResult(String tranid, String trancode, HashMap<String, Object> result);
}
