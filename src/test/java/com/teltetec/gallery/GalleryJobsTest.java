/*
 * Drives the gallery screens under Robolectric, using the back end and media store that the rule
 * provides. Before each test, three JPEGs are written into DCIM/Camera and one PNG into Pictures,
 * each with a staggered modification time. The helpers build the screen chain (gallery, then
 * folder list, then image grid) by taking each started intent and building the next activity from
 * it. They tap grid cells, open the edit screen, and check the JSON result that the screens hand
 * back. After each test, static fields, the image loader singleton and the named observer
 * listeners are cleared, because they would otherwise carry over into the next test in the same
 * runtime.
 */
package com.teltetec.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dranorio.kwonutils.observer.kwonObserverGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltetec.BackEndRule;
import com.teltetec.gallery.adapter.ImageFilterAdapter;
import com.teltetec.gallery.dialog.alertDialogShow;
import com.teltetec.gallery.image.saveBitmaptoJpeg;
import com.teltetec.gallery.imageFilter.InvertFilter;
import com.teltetec.gallery.singlefinger.SingleFingerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryJobsTest {

	/**
	 * The rule routes HTTP and HTTPS through its local server and registers the media-store
	 * provider before each test. Its waitFor runs the main looper, which background work posts its
	 * results to.
	 */
	@Rule
	public BackEndRule rule = new BackEndRule();

	private final Application app = RuntimeEnvironment.getApplication();
	private File camera;
	/**
	 * shots[i] gets age 1000 * i, so c2 is the newest file. The tests show the grid lists newest
	 * first: cell 0 is shots[2] and cell 2 is shots[0].
	 */
	private final File[] shots = new File[3];
	private GalleryActivity gallery;
	private FolderListActivity folders;
	private ImageGridActivity grid;
	private Intent toFolders, toGrid, toEdit;

	@Before
	public void images() throws Exception {
		// The four files yield three folder entries: an all-images entry counting 4, the camera
		// folder counting 3, and Pictures counting 1.
		File ext = Environment.getExternalStorageDirectory();
		camera = new File(ext, "DCIM/Camera");
		for (int i = 0; i < 3; i++) {
			shots[i] = write(new File(camera, "c" + i + ".jpg"), 1000 * i);
		}
		write(new File(ext, "Pictures/p.png"), 5000);
	}

	/**
	 * These fields are static, and the observer registry is a singleton, so values set by one
	 * test's screens would otherwise still be present in the next test.
	 */
	@After
	public void reset() {
		// The image loader is destroyed only when it has been initialised, so a later test's
		// screens do not reuse this test's instance.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		GalleryActivity.selectImageNum = Integer.MAX_VALUE;
		GalleryActivity.mContext = null;
		ImageFilterAdapter.bitmap = null;
		kwonObserverGenerator.getInstance().removeListener("update_grid");
		kwonObserverGenerator.getInstance().removeListener("adapter_grid");
	}

	/**
	 * Draws a 200×140 picture that is blue on the right. clipRect then limits the second fill to x
	 * < 100, so the left half is red. The file is saved as PNG when its name ends in .png and as
	 * JPEG at quality 95 otherwise. Its modification time is set to a fixed base plus age, so the
	 * files' relative order comes from age alone.
	 */
	static File write(File file, long age) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(200, 140, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.BLUE);
		c.clipRect(0, 0, 100, 140);
		c.drawColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
		}
		file.setLastModified(1700000000000L + age);
		return file;
	}

	/**
	 * Allows a difference of under 60 per colour channel and ignores alpha, so JPEG artefacts and
	 * scaling don't fail a colour check. For example, rgb(220, 30, 20) counts as near Color.RED.
	 */
	static boolean near(int color, int expected) {
		return Math.abs(Color.red(color) - Color.red(expected)) < 60 && Math.abs(Color.green(color) - Color.green(expected)) < 60
				&& Math.abs(Color.blue(color) - Color.blue(expected)) < 60;
	}

	/**
	 * Moves the main looper's clock forward by ms and runs every task that falls due, which
	 * includes delayed posts.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Presses the positive button of the most recent dialog, then runs whatever the click queued
	 * on the main thread.
	 */
	private static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
	}

	/**
	 * The gallery screen, started with GO=gallery, launches the folder list. That list fills off
	 * the main thread, so the helper waits for its three entries. Clicking position 1 then opens
	 * the camera folder's grid. max_count and crop_type are passed as strings.
	 */
	private void startGrid(String max) throws Exception {
		gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(app, GalleryActivity.class).putExtra("GO", "gallery")
				.putExtra("crop_type", "1").putExtra("view_type", "0").putExtra("max_count", max)).setup().get();
		toFolders = shadowOf(gallery).getNextStartedActivity();
		folders = Robolectric.buildActivity(FolderListActivity.class, toFolders).setup().get();
		assertTrue(BackEndRule.waitFor(() -> folders.arrFolderinfo.size() == 3));
		// A null view is passed, with the position and id both set to the row index.
		folders.folderList.performItemClick(null, 1, 1);
		toGrid = shadowOf(folders).getNextStartedActivity();
		grid = Robolectric.buildActivity(ImageGridActivity.class, toGrid).setup().get();
	}

	private void tap(int... cells) {
		for (int cell : cells) {
			grid.mImageGrid.performItemClick(null, cell, cell);
		}
	}

	/**
	 * Uses a limit of 5 and selects cells 0 and 1, which are shots[2] and shots[1], before
	 * pressing edit.
	 */
	private EditViewActivity startEdit() throws Exception {
		startGrid("5");
		tap(0, 1);
		grid.editbtn.performClick();
		toEdit = shadowOf(grid).getNextStartedActivity();
		return Robolectric.buildActivity(EditViewActivity.class, toEdit).setup().get();
	}

	/**
	 * Reads the RESULE_IMAGE extra under that exact key. Each entry in its datas array must have a
	 * name equal to its path's file name and point to a non-empty file.
	 */
	private static JSONArray datas(Activity activity, int count) throws Exception {
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		JSONArray datas = new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("RESULE_IMAGE")).getJSONArray("datas");
		assertEquals(count, datas.length());
		for (int i = 0; i < count; i++) {
			String path = datas.getJSONObject(i).getString("path");
			assertEquals(new File(path).getName(), datas.getJSONObject(i).getString("name"));
			assertTrue(new File(path).length() > 0);
		}
		return datas;
	}

	// job 11
	@Test
	public void pickAndSend() throws Exception {
		startGrid("5");
		// Entry 0 is the all-images entry. Its Path holds a label rather than a directory.
		assertEquals("전체이미지", folders.arrFolderinfo.get(0).Path);
		assertEquals(4, folders.arrFolderinfo.get(0).imageSize);
		assertEquals(camera.getPath(), folders.arrFolderinfo.get(1).Path);
		assertEquals(3, folders.arrFolderinfo.get(1).imageSize);
		assertEquals(1, folders.arrFolderinfo.get(2).imageSize);
		assertEquals(3, folders.folderList.getAdapter().getCount());
		assertEquals(camera.getPath(), toGrid.getStringExtra("img"));
		assertEquals(3, grid.mImageGrid.getAdapter().getCount());

		// Taps cells 0 and 2. The name extra then joins shots[2] and shots[0] with a comma, in
		// that order. crop_type "1" arrives as the int 1.
		tap(0, 2);
		grid.nextbtn.performClick();
		Intent toSend = shadowOf(grid).getNextStartedActivity();
		assertEquals(shots[2].getPath() + "," + shots[0].getPath(), toSend.getStringExtra("name"));
		assertEquals(1, toSend.getIntExtra("crop_type", 0));
		SendImageActivity send = Robolectric.buildActivity(SendImageActivity.class, toSend).setup().get();
		send.findViewById(R.id.nextbtn).performClick();
		// Confirms the send dialog. The save runs off the main thread, so the test waits for the
		// screen to finish.
		yes();
		assertTrue(BackEndRule.waitFor(send::isFinishing));
		String json = shadowOf(send).getResultIntent().getStringExtra("RESULE_IMAGE");
		datas(send, 2);
		// the chosen quality (high, 75, by default) reaches the saved file
		ByteArrayOutputStream at75 = new ByteArrayOutputStream();
		BitmapFactory.decodeFile(shots[2].getPath()).compress(Bitmap.CompressFormat.JPEG, 75, at75);
		assertEquals(at75.size(), new File(datas(send, 2).getJSONObject(0).getString("path")).length());

		// Hands each result up the chain by hand. The gallery screen must finish and pass on the
		// same JSON text unchanged.
		shadowOf(grid).receiveResult(toSend, Activity.RESULT_OK, shadowOf(send).getResultIntent());
		shadowOf(folders).receiveResult(toGrid, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
		shadowOf(gallery).receiveResult(toFolders, Activity.RESULT_OK, shadowOf(folders).getResultIntent());
		assertTrue(gallery.isFinishing());
		assertEquals(json, shadowOf(gallery).getResultIntent().getStringExtra("RESULE_IMAGE"));
	}

	// job 11: the selection limit and the empty selection
	@Test
	public void gridSelectionRules() throws Exception {
		// A limit of 2. With nothing selected, both next and edit must show the no-selection toast
		// and start no screen.
		startGrid("2");
		grid.nextbtn.performClick();
		assertEquals("이미지를 선택하지 않았습니다.", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		grid.editbtn.performClick();
		assertEquals("이미지를 선택하지 않았습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(grid).getNextStartedActivity());

		tap(0, 1);
		ShadowToast.reset();
		// The third pick goes over the limit, so it is refused with a toast and the selection
		// stays at 2.
		tap(2);
		assertEquals("선택할 수 있는 이미지 갯수를 초과하였습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, grid.item.size());
		// Tapping a selected cell deselects it. Cell 0 drops shots[2], and cell 2 then fits under
		// the limit and adds shots[0].
		tap(0, 2);
		assertFalse(grid.isItem(shots[2].getPath()));
		assertTrue(grid.isItem(shots[0].getPath()));
	}

	// job 11: upper-case extensions, a folder that cannot be read, screens closed before their work ends
	@Test
	public void gridAndFolderEdges() throws Exception {
		// An upper-case .JPG extension must still count, which makes 4 pictures in the camera
		// folder.
		write(new File(camera, "c3.JPG"), 3000);
		// A bare gallery screen is set up first. The grid is then opened directly with only the
		// img extra.
		Robolectric.buildActivity(GalleryActivity.class).setup();
		ActivityController<ImageGridActivity> shown = Robolectric.buildActivity(ImageGridActivity.class,
				new Intent(app, ImageGridActivity.class).putExtra("img", camera.getPath())).setup();
		assertEquals(4, shown.get().mImageGrid.getAdapter().getCount());
		boolean[] told = { false };
		// The observer records whether the adapter is told to refresh after its screen is
		// destroyed.
		shown.get().gridAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				told[0] = true;
			}
		});
		shown.destroy();
		// Fires the update_grid request after destruction. A destroyed grid must not notify its
		// adapter.
		kwonObserverGenerator.getInstance().setRequest("update_grid", "");
		idle(0);
		assertFalse(told[0]);
		// A folder path that does not exist must give an empty grid.
		grid = Robolectric.buildActivity(ImageGridActivity.class,
				new Intent(app, ImageGridActivity.class).putExtra("img", camera.getPath() + "/none")).setup().get();
		assertEquals(0, grid.mImageGrid.getAdapter().getCount());

		// Background runnables are collected instead of run. The folder screen is then destroyed
		// before its scan runs, and the scan's results must still post without error.
		List<Runnable> later = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(later::add);
		Robolectric.buildActivity(FolderListActivity.class).setup().destroy();
		later.forEach(Runnable::run);
		idle(0);
	}

	// job 12
	@Test
	public void editPagesAndSave() throws Exception {
		EditViewActivity edit = startEdit();
		assertEquals(shots[2].getPath() + "," + shots[1].getPath(), toEdit.getStringExtra("name"));
		ViewPager pager = (ViewPager) edit.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// Moving the pager to page 1 must move the indicator to page 1 as well.
		pager.setCurrentItem(1);
		assertEquals(1, edit.indicator.getPageNum());

		edit.nextbtn.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The prompt gives the two source files' combined size, formatted by getFileSize, followed
		// by the fixed question text with its trailing space.
		assertEquals(saveBitmaptoJpeg.getFileSize(shots[2].length() + shots[1].length()) + " 용량을 전송하시겠습니까? ",
				shadowOf(dialog).getMessage().toString());
		yes();
		assertTrue(BackEndRule.waitFor(edit::isFinishing));
		JSONArray datas = datas(edit, 2);
		assertTrue(datas.getJSONObject(0).getString("path").contains("/image_temp/"));
	}

	// job 13
	@Test
	public void cropReplacesPage() throws Exception {
		// Page 1 is current, so crop opens shots[1]. idle(100) lets delayed setup in the crop
		// screen run.
		EditViewActivity edit = startEdit();
		((ViewPager) edit.findViewById(R.id.pager)).setCurrentItem(1);
		edit.gocrop.performClick();
		Intent toCrop = shadowOf(edit).getNextStartedActivity();
		assertEquals(shots[1].getPath(), toCrop.getStringExtra("crop_editimg"));
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop).setup().get();
		idle(100);
		// The ratio buttons are exclusive: choosing one leaves six unselected.
		crop.one.performClick();
		assertTrue(crop.one.isSelected());
		assertFalse(crop.six.isSelected());
		crop.rocate.performClick();
		crop.crop.performClick();

		Intent result = shadowOf(crop).getResultIntent();
		assertEquals(1, result.getIntExtra("page", 0));
		Bitmap cropped = BitmapFactory.decodeFile(result.getStringExtra("crop_img"));
		// The result must be square to within 1 pixel.
		assertEquals(cropped.getWidth(), cropped.getHeight(), 1);
		// The source is red on the left and blue on the right. After the rotation, red must sit at
		// the top and blue at the bottom.
		assertTrue(near(cropped.getPixel(cropped.getWidth() / 2, 5), Color.RED));
		assertTrue(near(cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() - 5), Color.BLUE));

		// Only page 1 is replaced by the cropped file, and page 0 keeps shots[2].
		shadowOf(edit).receiveResult(toCrop, Activity.RESULT_OK, result);
		assertEquals(result.getStringExtra("crop_img"), edit.arr_pager.get(1));
		assertEquals(shots[2].getPath(), edit.arr_pager.get(0));
	}

	// job 14
	@Test
	public void filterAppliesAndSaves() throws Exception {
		EditViewActivity edit = startEdit();
		edit.gofilter.performClick();
		Intent toFilter = shadowOf(edit).getNextStartedActivity();
		EffectsFilterActivity filter = Robolectric.buildActivity(EffectsFilterActivity.class, toFilter).setup().get();
		idle(100);
		GridView thumbs = (GridView) filter.findViewById(R.id.galleryFilter);
		ImageFilterAdapter adapter = (ImageFilterAdapter) thumbs.getAdapter();
		// Scans the adapter until it finds the invert filter's position, so the test does not
		// depend on the filter order.
		int invert = 0;
		while (!(adapter.getfilter(invert) instanceof InvertFilter)) {
			invert++;
		}
		View thumb = adapter.getView(invert, null, thumbs);
		Bitmap small = ((BitmapDrawable) ((ImageView) thumb.findViewById(R.id.img)).getDrawable()).getBitmap();
		// Inverted red is cyan, so the invert thumbnail's left side must be near cyan.
		assertTrue(near(small.getPixel(10, 100), Color.CYAN));

		ImageView large = (ImageView) filter.findViewById(R.id.imgfilter);
		Drawable before = large.getDrawable();
		// Applies filter 0 first and waits for the large image to change. This shows that clicks
		// are applied before invert is tried.
		thumbs.performItemClick(null, 0, 0);
		assertTrue(BackEndRule.waitFor(() -> large.getDrawable() != before));
		thumbs.performItemClick(null, invert, invert);
		assertTrue(BackEndRule.waitFor(() -> near(((BitmapDrawable) large.getDrawable()).getBitmap().getPixel(10, 70), Color.CYAN)));
		filter.complect.performClick();
		Intent result = shadowOf(filter).getResultIntent();
		Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("filter_editimg"));
		// The saved file must be inverted on both sides: red becomes cyan and blue becomes yellow.
		assertTrue(near(saved.getPixel(10, 70), Color.CYAN));
		assertTrue(near(saved.getPixel(190, 70), Color.YELLOW));

		shadowOf(edit).receiveResult(toFilter, Activity.RESULT_OK, result);
		assertEquals(result.getStringExtra("filter_editimg"), edit.arr_pager.get(0));
	}

	/**
	 * Picks sticker position from the popup grid. The newest child of layout_2 is taken as the
	 * added sticker view.
	 */
	private SingleFingerView addSticker(StickerActivity sticker, int position) {
		GridView stickers = (GridView) sticker.popupView.findViewById(R.id.gridView);
		assertTrue(stickers.getAdapter().getCount() > position);
		stickers.performItemClick(null, position, position);
		idle(100);
		return (SingleFingerView) sticker.layout_2.getChildAt(sticker.layout_2.getChildCount() - 1);
	}

	/**
	 * Each action is sent at the same point, timed at the current uptime.
	 */
	private static void touch(View view, float x, float y, int... actions) {
		for (int action : actions) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
		}
	}

	// job 15
	@Test
	public void stickerMovesDeletesAndSaves() throws Exception {
		EditViewActivity edit = startEdit();
		edit.gosticker.performClick();
		Intent toSticker = shadowOf(edit).getNextStartedActivity();
		StickerActivity sticker = Robolectric.buildActivity(StickerActivity.class, toSticker).setup().get();
		idle(100);
		// The sticker popup opens when the screen starts and closes once a sticker is chosen.
		assertTrue(sticker.popup.isShowing());
		SingleFingerView first = addSticker(sticker, 0);
		assertFalse(sticker.popup.isShowing());
		float x = first.getPosX(), y = first.getPosY();
		// A drag from (x+50, y+50) to (x+80, y+70) must shift the sticker by (30, 20), whatever
		// its starting position.
		touch(first, x + 50, y + 50, MotionEvent.ACTION_DOWN);
		touch(first, x + 80, y + 70, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
		assertEquals(x + 30, first.getPosX(), 0.5);
		assertEquals(y + 20, first.getPosY(), 0.5);

		// The sticker button reopens the popup for a second pick, which brings layout_2 to three
		// children.
		sticker.sticker.performClick();
		SingleFingerView second = addSticker(sticker, 1);
		assertEquals(3, sticker.layout_2.getChildCount());
		// A down and up at the sticker's own posX/posY removes it from layout_2.
		touch(second, second.getPosX(), second.getPosY(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		assertEquals(2, sticker.layout_2.getChildCount());

		sticker.complect.performClick();
		// Saving finishes after a delay, so the clock is advanced before the finish is checked.
		// The result key is spelled sicker_editimg.
		idle(200);
		assertTrue(sticker.isFinishing());
		Intent result = shadowOf(sticker).getResultIntent();
		assertTrue(BitmapFactory.decodeFile(result.getStringExtra("sicker_editimg")) != null);
		shadowOf(edit).receiveResult(toSticker, Activity.RESULT_OK, result);
		assertEquals(result.getStringExtra("sicker_editimg"), edit.arr_pager.get(0));
	}

	// job 15: a picture that cannot be written is no success
	@Test
	public void stickerUnwritable() throws Exception {
		// A plain file named gallery sits where a directory of that name would go. The capture
		// write must then fail, with a toast, and the screen must stay open.
		new File(Environment.getExternalStorageDirectory(), "gallery").createNewFile();
		StickerActivity sticker = Robolectric.buildActivity(StickerActivity.class,
				new Intent(app, StickerActivity.class).putExtra("edit_img", shots[0].getPath())).setup().get();
		idle(100);
		addSticker(sticker, 0);
		sticker.complect.performClick();
		idle(200);
		assertFalse(sticker.isFinishing());
		assertEquals("캡쳐실패", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * A file URI gives its path directly. Otherwise the DATA column is read back through the
	 * media-store provider that the rule registered.
	 */
	private File cameraFile(Intent capture) {
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		if ("file".equals(output.getScheme())) {
			return new File(output.getPath());
		}
		try (Cursor c = app.getContentResolver().query(output, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			assertTrue(c.moveToFirst());
			return new File(c.getString(0));
		}
	}

	// job 16
	@Test
	public void cameraToEdit() throws Exception {
		// GO=camera starts the picture screen, which then starts a capture intent. The test writes
		// the picture to the output location, as a camera app would.
		gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent(app, GalleryActivity.class).putExtra("GO", "camera"))
				.setup().get();
		Intent toCamera = shadowOf(gallery).getNextStartedActivity();
		TakePictureActivity take = Robolectric.buildActivity(TakePictureActivity.class, toCamera).setup().get();
		Intent capture = shadowOf(take).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		File output = write(cameraFile(capture), 0);
		shadowOf(take).receiveResult(capture, Activity.RESULT_OK, new Intent());
		// Handling the capture result is delayed, so 600 ms pass before the next intent is read.
		idle(600);
		Intent edit = shadowOf(take).getNextStartedActivity();
		assertEquals(output.getPath(), edit.getStringExtra("name"));
		assertTrue(edit.getBooleanExtra("camera", false));
		assertEquals(1, ((ViewPager) Robolectric.buildActivity(EditViewActivity.class, edit).setup().get()
				.findViewById(R.id.pager)).getAdapter().getCount());

		// An edit result is passed up through both screens, and its JSON must reach the gallery's
		// result unchanged.
		shadowOf(take).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("RESULE_IMAGE", "{\"datas\":[]}"));
		shadowOf(gallery).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(take).getResultIntent());
		assertEquals("{\"datas\":[]}", shadowOf(gallery).getResultIntent().getStringExtra("RESULE_IMAGE"));

		TakePictureActivity empty = Robolectric.buildActivity(TakePictureActivity.class, toCamera).setup().get();
		capture = shadowOf(empty).getNextStartedActivity();
		// A zero-byte capture must show the cannot-fetch toast and open no edit screen.
		new FileOutputStream(cameraFile(capture)).close();
		shadowOf(empty).receiveResult(capture, Activity.RESULT_OK, new Intent());
		idle(600);
		assertEquals("사진을 가져올 수 없습니다.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(empty).getNextStartedActivity());
	}

	// job 16: the screen made anew while the camera app is open
	@Test
	public void cameraSurvivesRecreate() throws Exception {
		ActivityController<TakePictureActivity> take = Robolectric.buildActivity(TakePictureActivity.class, new Intent(app, TakePictureActivity.class)).setup();
		Intent capture = shadowOf(take.get()).getNextStartedActivity();
		File output = write(cameraFile(capture), 0);
		// The screen is rebuilt while the camera intent is outstanding. It must not start a second
		// capture, and the later result must still resolve to the same output file.
		take.recreate();
		assertNull(shadowOf(take.get()).getNextStartedActivity());
		shadowOf(take.get()).receiveResult(capture, Activity.RESULT_OK, new Intent());
		idle(600);
		assertEquals(output.getPath(), shadowOf(take.get()).getNextStartedActivity().getStringExtra("name"));
	}

	// job 17
	@Test
	public void backAndOutOfMemoryDialogs() throws Exception {
		SendImageActivity send = Robolectric.buildActivity(SendImageActivity.class,
				new Intent(app, SendImageActivity.class).putExtra("name", shots[0].getPath())).setup().get();
		// Back opens the cancel dialog. The negative button closes it and keeps the screen, while
		// the back button followed by yes finishes the screen.
		send.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("취소", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertFalse(send.isFinishing());
		send.back.performClick();
		yes();
		assertTrue(send.isFinishing());

		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		// The out-of-memory dialog works with any activity, and its positive button finishes that
		// activity.
		new alertDialogShow(other).outMemoryDialog();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("메모리가 부족해서"));
		yes();
		assertTrue(other.isFinishing());
	}
}
