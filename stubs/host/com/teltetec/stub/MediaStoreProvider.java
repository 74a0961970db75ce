// Stand-in for the device's media store (not available under Robolectric): a ContentProvider for
// authority "media" answering MediaStore.Images queries on content://media/external/images/media and on
// one row's uri. Rows are the image files found (recursively) under Environment.getExternalStorageDirectory()
// plus the paths inserted with _data; columns _id and _data; a selection argument matches _data.
// call("scan_file", path) answers that path's row uri as MediaStore.scanFile expects (the platform calls it when
// an app targeting API < 30 sends a file:// EXTRA_OUTPUT with ACTION_IMAGE_CAPTURE).
// Ids stay the same for a path while the provider lives. Register it with MediaStoreProvider.register().
package com.teltetec.stub;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

	private static final String[] COLUMNS = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };

	private final Map<String, Long> ids = new LinkedHashMap<String, Long>();

	public static MediaStoreProvider register() {
		return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		scan();
		String[] columns = projection != null ? projection : COLUMNS;
		String id = uri.getPathSegments().size() > 3 ? uri.getLastPathSegment() : null; // external/images/media/<id>
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Map.Entry<String, Long> row : ids.entrySet()) {
			if (!new File(row.getKey()).exists()
					|| (id != null && !id.equals(String.valueOf(row.getValue())))
					|| (selectionArgs != null && selectionArgs.length > 0 && !selectionArgs[0].equals(row.getKey()))) {
				continue;
			}
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				values[i] = columns[i].equals(MediaStore.Images.Media._ID) ? row.getValue()
						: columns[i].equals(MediaStore.Images.Media.DATA) ? row.getKey() : null;
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idOf(values.getAsString(MediaStore.Images.Media.DATA)));
	}

	@Override
	public synchronized Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idOf(arg)));
		return out;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	// new files get the next ids, oldest first
	private void scan() {
		List<File> found = new ArrayList<File>();
		collect(Environment.getExternalStorageDirectory(), found);
		Collections.sort(found, (a, b) -> a.lastModified() != b.lastModified()
				? Long.compare(a.lastModified(), b.lastModified()) : a.compareTo(b));
		for (File file : found) {
			idOf(file.getPath());
		}
	}

	private void collect(File dir, List<File> found) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				collect(file, found);
			} else if (file.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp)")) {
				found.add(file);
			}
		}
	}

	private long idOf(String path) {
		Long id = ids.get(path);
		if (id == null) {
			id = (long) ids.size() + 1;
			ids.put(path, id);
		}
		return id;
	}
}
