/*
 * Lists the device's image folders and forwards the chosen one to ImageGridActivity, passing its
 * picked image back to this activity's caller. FolderListTask queries the media store for image
 * file paths and groups them by parent directory in a TreeMap, so folders come out sorted by path.
 * It builds one FolderInfo per folder plus a leading all-images entry, which the listener appends
 * to arrFolderinfo before refreshing the adapter. crop_type and view_type come from the launch
 * intent and are forwarded unchanged. When the grid returns RESULT_OK, its RESULE_IMAGE extra is
 * copied into this activity's result and the activity finishes.
 */
package com.teltetec.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dranorio.kwonutils.log.Logger;
import com.teltetec.gallery.adapter.FolderListAdapter;
import com.teltetec.gallery.bean.FolderInfo;
import com.teltetec.gallery.listener.ListResultListener;
import com.dranorio.kwonutils.etc.RecycleUtils;
import com.teltetec.gallery.task.DefaultTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FolderListActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener {
	/**
	 * Request code matched in onActivityResult to recognise the image grid's result.
	 */
	private static final int INTENT_REQUEST_GO_IMAGE = 0x0c;
	ArrayList<FolderInfo> arrFolderinfo;
	ListView folderList;
	FolderListAdapter adapter;
	Map<String, List<String>> images; // 전체 파일 저장 변수
	/**
	 * Both types default to 0 and are only passed through to ImageGridActivity.
	 */
	int crop_type = 0; // 크롭 타입
	int view_type = 0; // 화면 확인 타입
	ImageButton list_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_folderlist);

		list_back = (ImageButton) findViewById(R.id.list_back);
		list_back.setOnClickListener(this);
		list_back.setOnTouchListener(this);

		crop_type = getIntent().getIntExtra("crop_type", 0);
		view_type = getIntent().getIntExtra("view_type", 0);

		arrFolderinfo = new ArrayList<FolderInfo>();
		// The listener uses adapter, which is assigned later in this method, so this relies on the
		// result arriving after onCreate returns.
		FolderTaks();
		folderList = (ListView) findViewById(R.id.folderlist);
		adapter = new FolderListAdapter(this, arrFolderinfo);
		folderList.setAdapter(adapter);
		folderList.setOnItemClickListener(this);

	}

	// 폴더 태스크
	public void FolderTaks() {

		FolderListTask task = new FolderListTask(this, new ListResultListener() {

			@Override
			public void onTransactionResult(String result, String Resultmsg, ArrayList<Object> list_values) {
				// arrFolderinfo is nulled in onDestroy, so a scan that finishes after the screen
				// closes is dropped.
				if (arrFolderinfo == null) {
					return; // 스캔이 끝나기 전에 화면이 닫혔다
				}
				for (int i = 0; i < list_values.size(); i++) {
					arrFolderinfo.add((FolderInfo) list_values.get(i));
				}
				adapter.notifyDataSetChanged();
			}
		});
		task.execute();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// For position 0 this is the all-images label rather than a directory path.
		Intent i = new Intent(this, ImageGridActivity.class);
		i.putExtra("img", arrFolderinfo.get(position).Path);
		Logger.debug("이 폴더 이미지 다 본다." + arrFolderinfo.get(position).Path);
		i.putExtra("crop_type", crop_type);
		i.putExtra("view_type", view_type);
		Logger.debug("crop_type 값 : " + crop_type);
		startActivityForResult(i, INTENT_REQUEST_GO_IMAGE);
	}

	// 인텐트 리절트
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

		Logger.debug("onActivityResult 폴더 request code = " + requestCode + ":resultcode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for the image request is handled; anything else leaves this screen open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case INTENT_REQUEST_GO_IMAGE: {

				Intent intent = new Intent();
				intent.putExtra("RESULE_IMAGE", data.getStringExtra("RESULE_IMAGE"));
				setResult(Activity.RESULT_OK, intent);
				finish();

			}
				break;

			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onDestroy() {
		// Nulling the list here is what the listener's null check relies on.
		if (arrFolderinfo != null) {
			arrFolderinfo.clear();
			arrFolderinfo = null;
		}
		if (images != null) {
			images.clear();
			images = null;
		}
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		super.onDestroy();
	}

	public class FolderListTask extends DefaultTask {

		Context context;
		ListResultListener listener_result;
		/**
		 * result_msg is never changed, so the listener always receives an empty message.
		 */
		String result = "";
		String result_msg = "";
		ArrayList<FolderInfo> lists;
		Map<String, List<String>> images; // 전체 파일 저장 변수

		public FolderListTask(Context context, ListResultListener listener) {
			super(context, listener);
			this.context = context;
			this.listener_result = listener;

			lists = new ArrayList<FolderInfo>();
		}

		@Override
		protected String doInBackground(String... params) {
			// The result is always "success", whether or not the query returned a cursor.
			result = "success";
			searchImageFromSpecificDirectory();
			return result;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The folder list is copied into a new list of Object to match the listener's
			// signature.
			listener_result.onTransactionResult(result, result_msg, new ArrayList<Object>(lists));
		}


		public void searchImageFromSpecificDirectory() {
			images = new TreeMap<String, List<String>>();
			String firstimg = "";
			String[] projection = { MediaStore.Images.ImageColumns.DATA };
			Cursor cursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
			if (cursor != null) {
				// The count is taken and the cursor rewound to the first row; the loop then reads
				// one row per pass and advances it.
				cursor.moveToLast();
				int length = cursor.getCount();
				cursor.moveToFirst();
				for (int i = 0; i < length; i++) {
					// The key is built by stripping the last slash plus the name after it:
					// "/sdcard/DCIM/a.jpg" becomes "/sdcard/DCIM".
					String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
					// Overwritten on every row, so it ends as the last row's path and becomes the
					// all-images preview.
					firstimg = data;
					// 움직이는 커서가 가리키는 값을 String스트링 데이터에 넣는다
					// 사진 제일 위 사진을 를 이름으로 해쉬맵에 등록
					String key = data.replaceFirst("/.[^/]+$", "");
					// 커서의 값이 등록되는디렉토리의 파일 이름이 해쉬맵에 없는곳이면
					// 해쉬맵에 키값을 등록해
					// 새폴더에 리스트맵 할당
					List<String> dir = images.get(key);
					if (dir == null) {
						dir = new ArrayList<String>();
						images.put(key, dir);
					}
					// 커서의 값을 이름이 폴더이름인 리스트맵에 넣는다
					dir.add(data);
					cursor.moveToNext();
				}
				cursor.close();
			}
			// TreeMap keys iterate in sorted order, so folders are listed alphabetically by path.
			Iterator<String> iter = images.keySet().iterator();

			int allsize = 0;

			while (iter.hasNext()) {

				// 새로운 폴더 클래스를 생성
				FolderInfo info = new FolderInfo();

				String keys = iter.next();
				// Each list has at least one entry, since a list is created only when a path is
				// added; its last path becomes the folder preview.
				int LastNum = images.get(keys).size() - 1;

				// 파이얼아답터에 해당 이름의 리스트를 넣는다
				info.Path = keys;
				info.imageSize = images.get(keys).size();
				info.images = images.get(keys).get(LastNum);

				// Sums all folder counts; folders holding 3 and 5 images give 8.
				allsize += images.get(keys).size();

				lists.add(info);
			}
			FolderInfo info = new FolderInfo();
			info.Path = "전체이미지";
			info.imageSize = allsize;
			info.images = firstimg;
			// Inserted at index 0 after the loop, so it heads the list; with no cursor or no
			// images it is the only entry, with size 0 and an empty preview.
			lists.add(0, info);

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.list_back) {
			onBackPressed();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Swaps the back button's artwork on press and release; returning false keeps the click
		// listener working.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v.getId() == R.id.list_back)
				list_back.setBackgroundResource(R.drawable.back_img_on);
			break;
		case MotionEvent.ACTION_UP:
			if (v.getId() == R.id.list_back)
				list_back.setBackgroundResource(R.drawable.back_img_off);
			break;
		default:
			break;
		}
		return false;
	}
}
