/*
 * Resolves an image file path to its MediaStore row id, adding the file to the media store when no
 * row exists yet. Process works only when uri_id is 0 and no earlier call is marked running. It
 * posts work through a Handler to getMediaUriFromPath, whose asynchronous query yields a content
 * Uri. A second query on that Uri then reads the _ID that is reported to the IntResultListener.
 * The isgo flag is the only state kept between calls.
 */
package com.teltetec.gallery.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.dranorio.kwonutils.log.Logger;
import com.teltetec.gallery.listener.IntResultListener;
import com.teltetec.gallery.listener.UriResultListener;
import com.teltetec.gallery.listener.notifyingasyncquerylistener;

import java.io.File;

public class getUriFromPath{
	public IntResultListener listener;
	public String path;
	/**
	 * True while a Process call is under way; any call made while it is true does nothing.
	 */
	public boolean isgo = false;
	public Context context;
	 public getUriFromPath(Context context) {
		 this.context = context;
		 // The Handler binds to the looper of the thread that builds this object, so the posted
		 // lookup runs there rather than on the thread Process starts.
		 mHandler = new Handler();
	 }
	 Handler mHandler;
	 public void Process(final String path, final int uri_id, final IntResultListener listener) {
		 if(isgo == false){
			 isgo = true;
			 new Thread(new Runnable() {
				 @Override
				public void run() {
					 // Any nonzero uri_id skips the lookup and only clears the flag, so the
					 // listener is never called.
					 if(uri_id == 0){
						 mHandler.postDelayed(new Runnable() {
							 @Override
							 public void run() {
								 try{																	
									 getMediaUriFromPath(context, path, new UriResultListener() {
										@Override
										public void onTransactionResult(String result, String resultmsg, Uri uri) {
											 if(result.equalsIgnoreCase("success")){
												 AsyncQueryHelper mAsyncQueryHelper = new AsyncQueryHelper(context.getContentResolver(), new notifyingasyncquerylistener() {
													 @Override
													 public void onQueryComplete(int token, Object cookie, Cursor cursor) {
														 if (null != cursor && cursor.moveToFirst()) {
															 int imageId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
															 Logger.debug("@@@ colum_index"+imageId);
															 listener.onTransactionResult("success", "suceess", imageId);
														 }
													 }
												});
												// Reads _ID from the resolved Uri; if the cursor
												// comes back empty, no result is sent to the
												// listener.
												mAsyncQueryHelper.startQuery(
													uri,
													new String[] { android.provider.BaseColumns._ID },
													null, null, null);
											 }
											 else{
												 listener.onTransactionResult("fail", "fail", -1);
											 }
										 }
									 });
								 }
								 catch (Exception e) {
									 Logger.error(e);
								 } finally {
									 // Runs as soon as the lookup query has been started, not when
									 // its callbacks finish, so a new Process call can begin while
									 // results are still pending.
									 isgo = false;
								 }
							 }
						 }, 0);
					 }
					 else{
						 isgo = false;
					 }
				}
			}).start();
		 }
	 }
	 		 
		 /*
		 * MediaStore에서 파일 경로로 이미지 URI를 조회함. 조회되지 않으면 파일이 있을 때 미디어 스토어에 추가함.
		 * 객체인자 : 파일경로, 결과 리스너
		 */
		public void getMediaUriFromPath(Context context, String path, UriResultListener listener) {
			File media = new File(path);
			AsyncQueryHelper mAsyncQueryHelper = new AsyncQueryHelper(context.getContentResolver(), new notifyingasyncquerylistener() {
			 @Override
			 public void onQueryComplete(int token, Object cookie, Cursor cursor) {
					 if(null != cursor && cursor.moveToFirst()) {
						 int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						 Uri baseUri = Uri.parse("content://media/external/images/media");
						 listener.onTransactionResult("success", "suceess", Uri.withAppendedPath(baseUri, "" + id));
					 }
					 else if (media.exists()){ // 미디어 스토어에 이미지 추가
						 // The new row carries only the file path as DATA, and the Uri returned by
						 // insert is passed on as the result.
						 ContentValues values = new ContentValues();
	                     values.put(MediaStore.Images.Media.DATA, path);
						 listener.onTransactionResult("success", "suceess", context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
					 }
					 else{
						 listener.onTransactionResult("fail", "fail", null);
					 }
				}
			});
			 // Matches rows whose DATA column equals the given path exactly.
			 mAsyncQueryHelper.startQuery(
				 	MediaStore.Images.Media.EXTERNAL_CONTENT_URI,          // mediaStore 경로
					new String[] { MediaStore.Images.ImageColumns._ID }, 
					MediaStore.Images.Media.DATA + "=? ", 
					new String[] { path }, null);
		}
		
}
