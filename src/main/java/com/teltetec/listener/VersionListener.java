/*
 * Callback signalling a finished transaction by id and code, with no result.
 */
package com.teltetec.listener;

public interface VersionListener {
	
	public void onTransactionResult(String tranid, String trancode);

}
