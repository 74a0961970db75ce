/*
 * Re-encodes each file in a comma-separated list of image paths as a JPEG temp file on a
 * background thread, while a horizontal progress dialog counts the files done. The saved paths are
 * then handed to the listener. onPreExecute must build the dialog before doInBackground and
 * onProgressUpdate use it, and onPostExecute dismisses it and delivers the list.
 */
package com.teltetec.gallery.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.dranorio.kwonutils.log.Logger;
import com.teltetec.gallery.bean.Gobal;
import com.teltetec.gallery.image.BitmapHelper;
import com.teltetec.gallery.image.saveBitmaptoJpeg;
import com.teltetec.gallery.listener.ListResultListener;

import java.io.File;
import java.util.ArrayList;

public class ImageRotateTask  extends DefaultTask{

	String result = "";
	String result_msg = "";
	Context context; 
	ListResultListener listener_result;
	ArrayList<String> lists;
	String totalSize = "";
	/**
	 * Running total in bytes of the saved JPEG files, grown by one file length per image.
	 */
	Long sum = Long.valueOf(0);
	public ImageRotateTask(Context context,ListResultListener result_listener){
		super(context);
		this.context = context;
		this.listener_result = result_listener;
		lists = new ArrayList<String>();
	}
	
	@Override
	protected String doInBackground(String... params) {
		String result = "success";
		// params[0] holds every path joined by commas, so "a.jpg,b.jpg" yields two files to
		// process.
		totalSize = saveBitmaptoJpeg.getFileSize(params[0]);
		String files[] = params[0].split(",");
		for(int i=0; i< files.length; i++)
		{
			Logger.debug(i+"번째 이미지 : "+files[i]);
			Bitmap bitmap = BitmapHelper.decodeBitmapFromFile(files[i], 0, 0);
			Logger.debug(i+"번째 이미지 decodeBitmapFromFile 완료 ");
			// Each output file is named with the current time in milliseconds and saved at the
			// quality set in Gobal.RowQulity.
			String saveImg = saveBitmaptoJpeg.SaveBitmaptoJpeg(bitmap, Gobal.TempFileName, Long.toString(System.currentTimeMillis()), Gobal.RowQulity);
			Logger.debug(i+"번째 이미지 SaveBitmaptoJpeg 완료 ");
			sum += new File(saveImg).length();
			mDig.setMax(files.length);
			// Publishes (total, done); with three files the second pass sends (3, 2), putting the
			// bar at two of three.
			publishProgress(files.length, i+1);
			Logger.debug(i+"번째 이미지 "+files.length+" 개중  "+i+"개임.");
			lists.add(saveImg);
		}
		return result;
	}
	
	@Override
    protected void onProgressUpdate(Integer... progress) {
     
        super.onProgressUpdate(progress);
        
        mDig.setProgress(progress[1]);
        mDig.setMax(progress[0]);
        mDig.setMessage(progress[1]+"번째 이미지 로딩중...\n");
    }
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		mDig.dismiss();
		// result_msg is never assigned here, so the listener gets an empty message; the saved
		// paths are copied into a list of Object.
		listener_result.onTransactionResult(result, result_msg, new ArrayList<Object>(lists));
	}
	
	private ProgressDialog mDig;
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mDig = new ProgressDialog(context);
		mDig.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDig.setMessage("이미지 로딩을 시작합니다.");
		mDig.setCanceledOnTouchOutside(false);
		mDig.show();
	}
}
