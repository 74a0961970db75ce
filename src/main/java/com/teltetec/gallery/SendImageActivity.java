/*
 * Shows a comma-separated list of image paths, taken from the "name" extra, in a pager with a
 * circle indicator, and lets the user pick one of three quality buttons. Pressing next totals the
 * source file sizes and asks for confirmation. It then runs a background task that decodes each
 * image and re-saves it as a JPEG at the chosen quality. On success the pager list is replaced by
 * the new paths, which are returned as JSON under the RESULE_IMAGE extra with RESULT_OK.
 */
package com.teltetec.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.dranorio.kwonutils.log.Logger;
import com.teltetec.gallery.adapter.ImagePagerAdapter;
import com.teltetec.gallery.bean.Gobal;
import com.teltetec.gallery.dialog.alertDialogShow;
import com.teltetec.gallery.image.BitmapHelper;
import com.teltetec.gallery.image.CirclePageIndicator;
import com.teltetec.gallery.image.PageIndicator;
import com.teltetec.gallery.image.saveBitmaptoJpeg;
import com.teltetec.gallery.listener.ListResultListener;
import com.teltetec.gallery.task.DefaultTask;

import java.io.File;
import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class SendImageActivity extends Activity implements View.OnClickListener, View.OnTouchListener { 

	private ViewPager mPager;
	String[] result;
	ArrayList<String> arr_pager;
	ImagePagerAdapter mAdapter;
	public PageIndicator mIndicator;
    public CirclePageIndicator indicator;
	ImageButton original;
	ImageButton hight;
	ImageButton row;
	public Boolean isCamera = false;
	ImageButton back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activiry_sendview);
        findViewById(R.id.orginal).setOnClickListener(this);
        findViewById(R.id.hight).setOnClickListener(this);
        findViewById(R.id.row).setOnClickListener(this);
        back = (ImageButton)findViewById(R.id.back);
        back.setOnClickListener(this);
        back.setOnTouchListener(this);
        findViewById(R.id.nextbtn).setOnClickListener(this);
		original = (ImageButton)findViewById(R.id.orginal);
		hight = (ImageButton)findViewById(R.id.hight);
		row = (ImageButton)findViewById(R.id.row);
		// High quality starts selected; because each quality click selects exactly one button, one
		// of the three stays selected from here on.
		hight.setSelected(true);
		 mPager = (ViewPager) findViewById(R.id.pager); 
		
		
		String name = getIntent().getStringExtra("name");
		Logger.debug("받은 메시지"+name);
		
		arr_pager = new ArrayList<String>();
		 // Each comma-separated piece becomes one page, so "a.jpg,b.jpg" yields two pages;
		 // String.split drops trailing empty pieces but keeps empty ones in the middle.
		 result = name.split(",");
		for (int i = 0; i < result.length; i++) {
			Logger.debug(i+"번째 이미지 : "+result[i]);
			arr_pager.add(result[i]);
		}
		
		  mAdapter = new ImagePagerAdapter(this, arr_pager);
		  mPager.setAdapter(mAdapter);
		  
		  indicator = (CirclePageIndicator) findViewById(R.id.indicator);
	        mIndicator = indicator;
	        indicator.setViewPager(mPager);
			indicator.setVisibility(View.VISIBLE);
			indicator.setMainMode(false);
	}
	@Override
	public void onBackPressed() {
		// Back does not finish the activity directly; alertDialogShow.backDialog decides what
		// happens.
		alertDialogShow alertDialog = new alertDialogShow(this);
		alertDialog.backDialog(this);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		 // The three quality buttons behave as a radio group: a click selects its own button and
		 // clears the other two.
		 if(id == R.id.orginal){
			 original.setSelected(true);
			 hight.setSelected(false);
			 row.setSelected(false);
		}else if( id == R.id.hight){
			original.setSelected(false);
			hight.setSelected(true);
			row.setSelected(false);
		}else if(id == R.id.row){
			original.setSelected(false);
			hight.setSelected(false);
			row.setSelected(true);
		}else if( id == R.id.back) {
			onBackPressed();
		}else if(id == R.id.nextbtn){
			int Qulity; 
			if(original.isSelected()){
				Qulity = Gobal.OriginalQulity;
			}else if(hight.isSelected()){
				Qulity = Gobal.HighQulity; 
			}else{
				Qulity = Gobal.RowQulity;
			}
			// The quality travels as a string because the task takes String parameters;
			// doInBackground parses it back to an int.
			SetQuilty(Integer.toString(Qulity));
		}
	}
	
	public void SetQuilty(final String quilty) {

		// Totals the source sizes for the prompt; File.length gives 0 for a missing file, so
		// 1,000,000 + 500,000 bytes shows as getFileSize(1500000).
		Long sum = 0L;
		for (int i = 0; i < arr_pager.size(); i++) {
			File file_ = new File(arr_pager.get(i));
			long fileSize =  file_.length();
			sum = sum+fileSize;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("전송");
		builder.setMessage(saveBitmaptoJpeg.getFileSize(sum)+" 용량을 전송하시겠습니까? ");
		builder.setPositiveButton("네",
				new DialogInterface.OnClickListener() {
			   @Override
			public void onClick(DialogInterface dialog,int which) {
				SendImageTask task = new SendImageTask(SendImageActivity.this ,new ListResultListener() {
						@Override
						public void onTransactionResult(String result, String resultmsg,
								ArrayList<Object> listvalues) {
							// Success is signalled only by an empty-string result; doInBackground
							// returns null after running out of memory, so that case leaves the
							// activity open and unchanged.
							if (result != null && result.equalsIgnoreCase("")) {
								Logger.debug("EditView 보내기.");
								// The pager list is overwritten in place with the saved JPEG
								// paths, in the same order as the source images.
								arr_pager.clear();
								for( int i = 0 ; i < listvalues.size() ; i ++){
									String chg = (String)listvalues.get(i);
									arr_pager.add(chg);
								}
								mAdapter.notifyDataSetChanged();
								Intent intent = new Intent();
								String json = toJson(arr_pager);
								Logger.debug("보내는 값들 : "+json.toString());
								intent.putExtra("RESULE_IMAGE", json.toString());
								setResult(RESULT_OK, intent);
								finish();
							}
						}
						
						});
				task.setProgress(false);
				task.execute(quilty);		
				}
			});
		builder.setNegativeButton("아니요",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
		}
	
	/**
	 * Builds {"datas":[{"path":...,"name":...}]}, where name is the text after the last slash:
	 * "/sdcard/a/b.jpg" gives name "b.jpg". An empty list gives an empty array, and any exception
	 * returns "".
	 */
	public  String toJson(ArrayList<String> arr) {
		JSONObject jSon = new JSONObject();
		JSONArray jArray = new JSONArray();
		String json = "";
		
		String file_name;
		String path;
		String[] name;
		try {
			for (int i = 0; i < arr.size(); i++) {
				JSONObject jObject = new JSONObject();
				
				path = arr.get(i);
				name = path.split("/");
				int cutsize =name.length;
				file_name = name[cutsize-1];
				
				jObject.put("path", path);
				jObject.put("name", file_name);
				
				jArray.add(jObject);
			}
			jSon.put("datas", jArray);
			json = jSon.toString();
		} catch (Exception e) {
		}

		return json;
	}
	/**
	 * Non-static inner task: it reads the activity's arr_pager directly, collects the written
	 * paths in lists, and accumulates their sizes in sum for the progress message.
	 */
	public class SendImageTask extends DefaultTask {
		
		String result = "";
		String result_msg = "";
		String totalSize = "";
		ListResultListener listener_result;
		Context context;
		private ProgressDialog mDig;
		Long sum = 0L;
		ArrayList<String> lists ;
		public SendImageTask(Context context ,
				ListResultListener listener) {
			super(context);
			this.context = context;
			this.listener_result = listener;
			this.lists = new ArrayList<String>();
		}
		@Override
		protected String doInBackground(String... params) {
			result = "";
			String qulity = params[0];
			Integer.parseInt(qulity);
			for (int i = 0; i < arr_pager.size(); i++) {
				try {
					
					Bitmap bitmap = BitmapHelper.decodeBitmapFromFile(arr_pager.get(i) ,0, 0);
					Logger.debug(i + "번째 이미지 decodeBitmapFromFile 완료 ");
					// The current time in milliseconds is used as the file name, so each saved
					// image gets its own name under Gobal.TempFileName.
					String saveImg = saveBitmaptoJpeg.SaveBitmaptoJpeg(bitmap , Gobal.TempFileName ,Long.toString(System.currentTimeMillis()), Integer.parseInt(qulity));
					Logger.debug(i + "번째 이미지 SaveBitmaptoJpeg 완료 ");
					File file_ = new File(saveImg);
					long fileSize =  file_.length();
					sum = sum+fileSize;
					// mDig is already non-null here because onPreExecute creates it on the UI
					// thread before doInBackground starts.
					mDig.setMax(arr_pager.size());
					// Sends the total first and the 1-based index second; with three images,
					// finishing the second one gives max 3 and progress 2.
					publishProgress(arr_pager.size(),  i+1);
					Logger.debug("성공했나? " + result);
					lists.add(saveImg);
					} catch (OutOfMemoryError e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								alertDialogShow dialog = new alertDialogShow(SendImageActivity.this);
								dialog.outMemoryDialog();
							}
						});
						return null;
					}
			}
			return result;
		}
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// values[1] is the finished count and values[0] the total, matching the order passed
			// to publishProgress.
			mDig.setProgress(values[1]);
			mDig.setMax(values[0]);
			mDig.setMessage(values[1] +"번째 이미지 준비중...\n총 용량 : "+saveBitmaptoJpeg.getFileSize(sum));
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mDig.dismiss();
			// The listener gets a copy of lists typed as Object, so later changes to either list
			// do not affect the other.
			listener_result.onTransactionResult(result, result_msg, new ArrayList<Object>(lists));
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDig = new ProgressDialog(context);
			mDig.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mDig.setMessage("이미지 로딩을 시작합니다.");
			// Touching outside the dialog does not close it, so the progress stays visible until
			// onPostExecute dismisses it.
			mDig.setCanceledOnTouchOutside(false);
			mDig.show();
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			ButtonOn(v);
			break;
		case MotionEvent.ACTION_UP:
			ButtonOff(v);
			break;
		}
		// Returning false lets the same touch still reach onClick, so the back button both changes
		// its image and handles the click.
		return false;
	}

	/**
	 * Only the back button has pressed and released images; touches on other views are ignored.
	 */
	private void ButtonOn(View v) {
		int id = v.getId();

		if (id == R.id.back) { 
			back.setBackgroundResource(R.drawable.back_img_on);
		}
	}
	
	private void ButtonOff(View v) {
		int id = v.getId();

		if (id == R.id.back) {
			back.setBackgroundResource(R.drawable.back_img_off);
		}
	}
}
