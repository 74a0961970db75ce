/*
 * Callback that receives a transaction's id, code and integer result.
 */
package com.teltetec.gallery.listener;

public interface IntResultListener {

	public void onTransactionResult(String tranid, String trancode, int result);
}
