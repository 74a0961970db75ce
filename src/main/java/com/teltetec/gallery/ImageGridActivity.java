/*
 * Shows images in a grid and lets the user pick several, then passes the chosen paths on for
 * editing or sending. initGrid fills arr either from every external image in MediaStore or from
 * one folder, newest first, and binds it to the grid through GridAdapter. Taps toggle paths in
 * item, capped by the limit GalleryActivity holds. The edit and next buttons join the selected
 * paths with commas and start EditViewActivity or SendImageActivity; an OK result is forwarded to
 * the caller. An update_grid observer message refreshes the adapter through a Handler.
 */
package com.teltetec.gallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dranorio.kwonutils.log.Logger;
import com.dranorio.kwonutils.observer.kwonObserver;
import com.dranorio.kwonutils.observer.kwonObserverGenerator;
import com.dranorio.kwonutils.observer.kwonObserverListener;
import com.teltetec.gallery.adapter.GridAdapter;
import com.teltetec.gallery.bean.AllImage;
import com.teltetec.gallery.bean.GridImage;
import com.teltetec.gallery.customview.twoway.TwoWayAdapterView;
import com.teltetec.gallery.customview.twoway.TwoWayGridView;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class ImageGridActivity extends Activity implements View.OnClickListener,
		kwonObserverListener, View.OnTouchListener {

	public TwoWayGridView mImageGrid; // 그리드 포지션 ( 보관함 )

	public GridAdapter gridAdapter; // 그리드 어댑터 (보관함)

	public Cursor imageCursor;

	/**
	 * Selected images in tap order; the adapter is refreshed after each change.
	 */
	public ArrayList<AllImage> item;

	public ArrayList<GridImage> arr;

	ImageButton back;
	ImageButton editbtn;
	GridView gridView;
	ImageButton nextbtn;
	/**
	 * Created with the callback during construction, so it uses the looper of the thread that
	 * builds the activity, and refresh messages run there.
	 */
	private Handler notifyDataSetChanged = new Handler(
			new notifyDataSetChanged());

	int Chocenum = 0;

	private static final int INTENT_REQUEST_GO_IMAGE = 13; // 이미지보여주기
	private static final int INTENT_REQUEST_GO_SEND = 88; // 이미지 보내기

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imagegrid);

		kwonObserverGenerator.getInstance().addListener("update_grid", this);

		back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(this);
		back.setOnTouchListener(this);
		nextbtn = (ImageButton) findViewById(R.id.nextbtn);
		nextbtn.setOnClickListener(this);
		nextbtn.setOnTouchListener(this);

		String img = getIntent().getStringExtra("img");

		editbtn = (ImageButton) findViewById(R.id.editbtn);
		editbtn.setOnClickListener(this);
		editbtn.setOnTouchListener(this);
		// arr must exist before initGrid, because both loaders append to it.
		arr = new ArrayList<GridImage>();
		if (img != null) {
			initGrid(img);
		}
	}

	/**
	 * 경로가 전체이미지면 모든 이미지를, 아니면 해당 폴더의 이미지를 그리드에 올린다.
	 */
	public void initGrid(String path) {
		item = new ArrayList<AllImage>();

		// A path containing the all-images label text loads from MediaStore; anything else is
		// treated as a folder on disk.
		if (path.matches(".*전체이미지.*")) {
			getAllImg();
		} else {
			getFolderImg(path);
		}
		// mImageGrid stays null when the MediaStore cursor was null or empty, and then no click
		// listener is attached.
		if (mImageGrid != null) {
			mImageGrid.setOnItemClickListener(listener);
		}
	}

	public void getAllImg() {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor imageCursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null,
				null);
		if (imageCursor != null && imageCursor.moveToFirst()) {
			String filename;
			GridImage info;
			int fileNameColumn = imageCursor
					.getColumnIndex(MediaStore.Images.Media.DATA);

			// Rows with a null DATA column are skipped. uri_id is always 0, so only the path
			// identifies an image.
			do {
				filename = imageCursor.getString(fileNameColumn);
				if (filename != null) {
					info = new GridImage();
					info.choce = false;
					info.path = filename;
					info.uri_id = 0;
					Logger.debug("이미지 파일 명!! : " + filename);
					arr.add(info);
				}
			} while (imageCursor.moveToNext());
			imageCursor.close();

			mImageGrid = (TwoWayGridView) findViewById(R.id.gridView);
			gridAdapter = new GridAdapter(ImageGridActivity.this, arr);

			// Reverses query order so the grid shows the rows last-to-first.
			Collections.reverse(arr); // 모든 사진 파일
			mImageGrid.setAdapter(gridAdapter);

		} else if (imageCursor != null) {
			imageCursor.close();
		}
	}

	TwoWayAdapterView.OnItemClickListener listener = new TwoWayAdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(TwoWayAdapterView<?> parent, View view,
				int position, long id) {

			AllImage img = new AllImage();
			Logger.debug("클릭전 아이템 넣기" + arr.get(position).path);
			img._id = arr.get(position).uri_id;
			img.data = arr.get(position).path;

			// An empty selection takes the first tap directly. Otherwise a selected path is
			// toggled off, and a new one is added only while the count is below the limit. For
			// example, with a limit of 3 and three chosen, a fourth tap shows the toast. If
			// mContext is null or not a GalleryActivity, the cast throws and the tap is ignored.
			if (item.size() == 0) {
				item.add(img);
			} else {
				if (isItem(img.data) == true) {
					RemoveItem(img.data);
				} else {
					try {
						if (item.size() < ((GalleryActivity) GalleryActivity.mContext)
								.getMaxImgNum()) {
							item.add(img);
						} else {
							Toast.makeText(ImageGridActivity.this,
									"선택할 수 있는 이미지 갯수를 초과하였습니다.",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}
			}
			gridAdapter.notifyDataSetChanged();
		}
	};

	// 이미지 아이템을 제거하는 것.
	public boolean RemoveItem(String data) {
		// Case-insensitive match; only the first matching entry is removed.
		for (int i = 0; i < item.size(); i++) {
			if (item.get(i).data.equalsIgnoreCase(data)) {
				item.remove(i);
				break;
			}
		}
		return false;
	}

	// 이미지 가지고있는 or 없는 것.
	public boolean isItem(String data) {
		for (int i = 0; i < item.size(); i++) {
			if (item.get(i).data.equalsIgnoreCase(data)) {
				return true;
			}
		}
		return false;
	}

	public void getFolderImg(String Path) {
		GridImage info;
		File[] files;

		// The filter lets directories through so they can be logged, but the loop below adds only
		// files. listFiles returns null for a non-directory or on an I/O error, which becomes an
		// empty grid.
		files = new File(Path).listFiles(new ImageFileFilter());
		if (files == null) {
			files = new File[0];
		}
		// Sorts oldest first; the reverse below then gives newest first. For example, files
		// modified at 100, 300 and 200 sort to 100, 200, 300 and are shown as 300, 200, 100.
		Arrays.sort(files, new ModifiedDate());

		Logger.error("패치는 : " + Path);
		for (File file : files) {
			if (file.isDirectory()) {
				Logger.debug("파일있다.");
			} else {
				info = new GridImage();
				info.choce = false;
				info.path = file.getAbsolutePath();
				info.uri_id = 0;
				Logger.debug("이미지 파일 명!!" + file.getAbsolutePath());
				arr.add(info);
			}
		}
		mImageGrid = (TwoWayGridView) findViewById(R.id.gridView);
		gridAdapter = new GridAdapter(ImageGridActivity.this, arr);
		Collections.reverse(arr);
		mImageGrid.setAdapter(gridAdapter);
	}

	/**
	 * Looks up the MediaStore row whose DATA equals the path and builds its content URI from the
	 * _ID. If there is no row but the file exists, a new row holding only the path is inserted and
	 * its URI is returned. Otherwise it returns null. The cursor is closed in both cases.
	 */
	public static Uri getMediaUriFromPath(Context ctx, String filepath) {
		Uri mediaUri = null;
		File imgFile = new File(filepath);
		ContentResolver cr = ctx.getContentResolver();
		Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filepath }, null);
		if (c != null && c.moveToFirst()) {
			int id = c.getInt(c
					.getColumnIndex(MediaStore.Images.ImageColumns._ID));
			Uri baseUri = Uri.parse("content://media/external/images/media");
			mediaUri = Uri.withAppendedPath(baseUri, "" + id);
		} else if (imgFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filepath);
			mediaUri = ctx.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (c != null) {
			c.close();
		}
		return mediaUri;
	}

	private boolean isImageFile(String path) {
		// Lower-casing lets names like PHOTO.JPG match.
		path = path.toLowerCase();
		return path.endsWith(".jpg") || path.endsWith(".png")
				|| path.endsWith(".jpeg") || path.endsWith(".bmp");
	}

	private class ImageFileFilter implements FileFilter {
		public boolean accept(File file) {
			return file.isDirectory() || isImageFile(file.getAbsolutePath());
		}
	}

	class ModifiedDate implements Comparator<File> {
		@Override
		public int compare(File f1, File f2) {
			// Explicit comparison returns only 1, 0 or -1 and avoids turning a long difference
			// into an int.
			return f1.lastModified() > f2.lastModified() ? 1 : (f1
					.lastModified() == f2.lastModified() ? 0 : -1);
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		if (id == R.id.editbtn) {
			goEdit();
		} else if (id == R.id.back) {
			onBackPressed();
		} else if (id == R.id.nextbtn) {
			goSend();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Swaps the pressed and released images for the three buttons. Returning false lets the
		// click still reach onClick.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v.getId() == R.id.editbtn) {
				editbtn.setBackgroundResource(R.drawable.edit_on);
			} else if (v.getId() == R.id.back) {
				back.setBackgroundResource(R.drawable.all_img_on);
			} else if (v.getId() == R.id.nextbtn) {
				nextbtn.setBackgroundResource(R.drawable.next_img_on);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (v.getId() == R.id.editbtn) {
				editbtn.setBackgroundResource(R.drawable.edit_off);
			} else if (v.getId() == R.id.back) {
				back.setBackgroundResource(R.drawable.all_img_off);
			} else if (v.getId() == R.id.nextbtn) {
				nextbtn.setBackgroundResource(R.drawable.next_img_off);
			}
			break;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Unregisters by the same key used in onCreate, so later update_grid messages do not reach
		// this destroyed screen.
		kwonObserverGenerator.getInstance().removeListener("update_grid");
		super.onDestroy();
	}

	public void goEdit() {

		String imgfile = "";
		// Joins selected paths in tap order with commas, e.g. "/a.jpg,/b.png". An empty result
		// means nothing was chosen.
		for (int i = 0; i < item.size(); i++) {
			if (isItem(item.get(i).data) == true) {
				if (imgfile.equalsIgnoreCase("")) {
					imgfile = item.get(i).data;
				} else {
					imgfile = imgfile + "," + item.get(i).data;
				}

			}
		}

		if (imgfile.equalsIgnoreCase("")) {
			Toast.makeText(this, "이미지를 선택하지 않았습니다.", Toast.LENGTH_SHORT).show();
		} else {
			Intent i = new Intent(this, EditViewActivity.class);
			i.putExtra("name", imgfile);
			// The types are read as int extras from this screen's own intent, defaulting to 0.
			i.putExtra("crop_type", getIntent().getIntExtra("crop_type", 0));
			i.putExtra("view_type", getIntent().getIntExtra("view_type", 0));
			startActivityForResult(i, INTENT_REQUEST_GO_IMAGE);
		}
	}

	public void goSend() {

		String imgfile = "";
		// Builds the same comma-joined list as goEdit, but for SendImageActivity.
		for (int i = 0; i < item.size(); i++) {
			if (isItem(item.get(i).data) == true) {
				if (imgfile.equalsIgnoreCase("")) {
					imgfile = item.get(i).data;
				} else {
					imgfile = imgfile + "," + item.get(i).data;
				}
			}

		}
		if (imgfile.equalsIgnoreCase("")) {
			Toast.makeText(this, "이미지를 선택하지 않았습니다.", Toast.LENGTH_SHORT).show();
		} else {
			Intent i = new Intent(this, SendImageActivity.class);
			i.putExtra("name", imgfile);
			i.putExtra("crop_type", getIntent().getIntExtra("crop_type", 0));
			i.putExtra("view_type", getIntent().getIntExtra("view_type", 0));
			startActivityForResult(i, INTENT_REQUEST_GO_SEND);

		}

	}

	// 여기서 이미지 보여주고 보내는게 결정된다.
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result is forwarded, with its RESULE_IMAGE string copied into this screen's
		// result; a cancel leaves the grid open for another choice.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == INTENT_REQUEST_GO_IMAGE) {

				Intent intent = new Intent();
				Logger.debug("grid에서 받은 값 : "
						+ data.getStringExtra("RESULE_IMAGE"));
				intent.putExtra("RESULE_IMAGE",
						data.getStringExtra("RESULE_IMAGE"));
				setResult(Activity.RESULT_OK, intent);
				finish();

			} else if (requestCode == INTENT_REQUEST_GO_SEND) {

				Intent intent = new Intent();
				intent.putExtra("RESULE_IMAGE",
						data.getStringExtra("RESULE_IMAGE"));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}

	public void request(kwonObserver observer) {
		// Reacts only to the update_grid interface and moves the refresh onto the handler's
		// thread.
		if (observer.getInterFace().equalsIgnoreCase("update_grid")) {
			notifyDataSetChanged.sendEmptyMessage(0);
		}

	}

	public String requestWithResponse(kwonObserver observer) {
		return null;
	}

	class notifyDataSetChanged implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			// gridAdapter is still null if no grid was loaded; the resulting exception is logged
			// and the message counts as handled.
			try {
				gridAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				Logger.error(e);
			}
			return true;
		}

	}

}
