/*
 * Callback that receives the token, cookie and cursor of a finished query.
 */
package com.teltetec.gallery.listener;

import android.database.Cursor;

public interface notifyingasyncquerylistener {

	public void onQueryComplete(int token, Object cookie, Cursor cursor);
}
