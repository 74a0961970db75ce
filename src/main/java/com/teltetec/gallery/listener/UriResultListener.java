/*
 * Callback that receives a transaction's id, code and a Uri result.
 */
package com.teltetec.gallery.listener;

import android.net.Uri;

public interface UriResultListener {

	public void onTransactionResult(String tranid, String trancode, Uri result);
}
