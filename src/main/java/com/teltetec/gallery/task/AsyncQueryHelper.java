/*
 * Runs content resolver queries through AsyncQueryHandler and hands each finished cursor to the
 * listener given at construction.
 */
package com.teltetec.gallery.task;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.teltetec.gallery.listener.notifyingasyncquerylistener;

public class AsyncQueryHelper extends AsyncQueryHandler {

	notifyingasyncquerylistener listener;

	public AsyncQueryHelper(ContentResolver cr, notifyingasyncquerylistener listener) {
		super(cr);
		this.listener = listener;
	}

	/**
	 * Uses token 0 and a null cookie, so callers of this form cannot tell queries apart by token.
	 */
	public void startQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy) {
		startQuery(0, null, uri, projection, selection, selectionArgs, orderBy);
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// Called on the thread that created the handler; the listener gets the cursor, and nothing
		// here closes it.
		listener.onQueryComplete(token, cookie, cursor);
	}
}
