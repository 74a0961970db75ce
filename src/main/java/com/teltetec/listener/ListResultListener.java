/*
 * Callback receiving a transaction id, code and a list result.
 */
package com.teltetec.listener;

import java.util.ArrayList;

public interface ListResultListener {	
	public void onTransactionResult(String tranid, String trancode, ArrayList<Object> result);
}
