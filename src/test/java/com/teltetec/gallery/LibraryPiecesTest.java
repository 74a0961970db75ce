/*
 * Checks helper classes on a plain activity, using two pictures written into DCIM: a.jpg, and
 * b.png, which is newer by one second. The tests cover the drag view, the side-by-side strip,
 * orientation correction, the save helpers and the media-id lookup. They also cover the
 * notification helper, the install log request that the rule's server records, and the timestamp
 * string. Background work is awaited with the rule's waitFor, which runs the main looper where
 * results are posted.
 */
package com.teltetec.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dranorio.kwonutils.notification.NotificationUtil;
import com.teltetec.BackEndRule;
import com.teltetec.gallery.bean.TimeUtil;
import com.teltetec.gallery.image.HorizentalScrollView;
import com.teltetec.gallery.image.MoveObject;
import com.teltetec.gallery.image.saveBitmaptoJpeg;
import com.teltetec.gallery.task.ImageRotateTask;
import com.teltetec.gallery.task.getUriFromPath;
import com.teltetec.task.Stats_Install_Log_Task;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

	@Rule
	public BackEndRule rule = new BackEndRule();

	private final Application app = RuntimeEnvironment.getApplication();
	private Activity activity;
	private File a, b;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		a = GalleryJobsTest.write(new File(dir, "a.jpg"), 0);
		b = GalleryJobsTest.write(new File(dir, "b.png"), 1000);
	}

	/**
	 * Every event uses time 0.
	 */
	private static void touch(MoveObject view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	// job 18: MoveObject
	@Test
	public void moveObjectDragsItsImage() {
		MoveObject view = new MoveObject(activity);
		// b is 200×140, red for x < 100 and blue for the rest.
		view.setSelectedImage(b.getPath());
		touch(view, MotionEvent.ACTION_DOWN, 50, 70);
		// The drag from (50, 70) to (150, 120) shifts the image by (100, 50), so it covers (100,
		// 50) to (300, 190).
		touch(view, MotionEvent.ACTION_MOVE, 150, 120);
		touch(view, MotionEvent.ACTION_UP, 150, 120);
		// This drag starts outside the image, so it must not move it.
		touch(view, MotionEvent.ACTION_DOWN, 380, 280);
		touch(view, MotionEvent.ACTION_MOVE, 300, 200);
		Bitmap screen = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		// The corner is outside the image and stays transparent. (105, 55) lies in the red half,
		// (295, 185) in the blue half, and (305, 195) is just past the image.
		assertEquals(0, screen.getPixel(10, 10));
		assertEquals(Color.RED, screen.getPixel(105, 55));
		assertEquals(Color.BLUE, screen.getPixel(295, 185));
		assertEquals(0, screen.getPixel(305, 195));
	}

	// job 18: HorizentalScrollView
	@Test
	public void horizontalScrollViewLaysPicturesSideBySide() throws Exception {
		// Paths are given as one comma-separated string. numImg is the total strip width, one
		// screen width per picture.
		HorizentalScrollView view = new HorizentalScrollView(activity, a.getPath() + "," + b.getPath());
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		assertEquals(2 * width, view.numImg);
		assertEquals(view.mBtLayout, view.mHorizentalScrollView.getChildAt(0));
		assertEquals(2, view.mBtLayout.getChildCount());
		ImageView second = (ImageView) view.mBtLayout.getChildAt(1);
		assertEquals(width, second.getLayoutParams().width);
		// In source coordinates, (150, 70) lies in b's blue half.
		assertEquals(Color.BLUE, ((BitmapDrawable) second.getDrawable()).getBitmap().getPixel(150, 70));

		// A picture 8 screen widths wide must be shown scaled down to under two widths.
		File wide = new File(a.getParent(), "wide.jpg");
		try (FileOutputStream out = new FileOutputStream(wide)) {
			Bitmap.createBitmap(8 * width, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ImageView shown = (ImageView) new HorizentalScrollView(activity, wide.getPath()).mBtLayout.getChildAt(0);
		assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() < 2 * width);
	}

	// job 18: ImageRotateTask
	@Test
	public void imageRotateTaskTurnsEachFileUpright() throws Exception {
		ExifInterface exif = new ExifInterface(a.getPath());
		// Marks a.jpg as rotated 90 degrees. b.png has no such tag.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		ArrayList<Object> saved = new ArrayList<Object>();
		// The callback receives the saved paths, one per input path and in input order.
		new ImageRotateTask(activity, (result, msg, list) -> saved.addAll(list)).execute(a.getPath() + "," + b.getPath());
		assertTrue(BackEndRule.waitFor(() -> saved.size() == 2));
		for (Object path : saved) {
			assertTrue(((String) path).contains("/image_temp/"));
		}
		Bitmap turned = BitmapFactory.decodeFile((String) saved.get(0));
		// a comes back upright: its 200×140 size becomes 140×200, with red at the top and blue at
		// the bottom.
		assertEquals(140, turned.getWidth());
		assertEquals(200, turned.getHeight());
		assertTrue(GalleryJobsTest.near(turned.getPixel(70, 10), Color.RED));
		assertTrue(GalleryJobsTest.near(turned.getPixel(70, 190), Color.BLUE));
		assertEquals(200, BitmapFactory.decodeFile((String) saved.get(1)).getWidth());
		// b keeps its width and is re-encoded as JPEG at quality 55, so the byte counts must match
		// exactly.
		ByteArrayOutputStream at55 = new ByteArrayOutputStream();
		BitmapFactory.decodeFile(b.getPath()).compress(Bitmap.CompressFormat.JPEG, 55, at55);
		assertEquals(at55.size(), new File((String) saved.get(1)).length());
	}

	// job 18: the save helpers under ImageRotateTask report a failed save with an empty path
	@Test
	public void failedSavesGiveNoPath() {
		// A null bitmap or a missing source file is reported by an empty path rather than an
		// exception.
		assertEquals("", saveBitmaptoJpeg.SaveBitmaptoJpeg(null, "image_temp", "none", 55));
		assertEquals("", saveBitmaptoJpeg.SetQuiltyBitmapSave(a.getPath() + ".gone.jpg", "none", 55));
	}

	// job 18: getUriFromPath
	@Test
	public void getUriFromPathFindsTheMediaId() throws Exception {
		// Reads the picture's _ID from the media store, to compare with the value the lookup hands
		// back.
		int id;
		try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Images.Media.DATA + "=?", new String[] { a.getPath() }, null)) {
			assertTrue(c.moveToFirst());
			id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
		}
		String[] found = new String[2];
		getUriFromPath getter = new getUriFromPath(activity);
		// The first call, with 7, is only waited out through isgo before the same getter is
		// reused.
		getter.Process(a.getPath(), 7, (result, msg, value) -> found[0] = "called");
		assertTrue(BackEndRule.waitFor(() -> !getter.isgo));
		getter.Process(a.getPath(), 0, (result, msg, value) -> found[0] = result + value);
		new getUriFromPath(activity).Process(a.getPath() + ".gone.jpg", 0, (result, msg, value) -> found[1] = result + value);
		assertTrue(BackEndRule.waitFor(() -> found[0] != null && found[1] != null));
		// A found picture gives result "success" with its id. A missing file gives "fail" with -1.
		assertEquals("success" + id, found[0]);
		assertEquals("fail-1", found[1]);
	}

	// job 18: NotificationUtil
	@Test
	public void notificationUtilShowsAndCancels() throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(NotificationManager.class);
		NotificationUtil util = new NotificationUtil(app);
		util.setTitleMSG("제목");
		util.setContentMSG("내용");
		// Each call posts under the given id, with the title and text set beforehand.
		util.newNotify(7, new Intent(app, GalleryActivity.class));
		Notification shown = shadowOf(manager).getNotification(7);
		assertEquals("제목", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("내용", shown.extras.getString(Notification.EXTRA_TEXT));
		util.newNotify(8, new Intent(app, GalleryActivity.class).putExtra("msg", "second"));
		// The second notification's extra must not reach the first notification's content intent.
		assertNull(shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("msg"));
		assertEquals("second", shadowOf(shadowOf(manager).getNotification(8).contentIntent).getSavedIntent().getStringExtra("msg"));
		// The cancel takes effect only after the main looper runs.
		util.cancel(7);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(manager).getNotification(7));

		// Notify posts under id 9999, and that notification later disappears on its own within the
		// wait limit of about five seconds.
		util.Notify(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("제목", shadowOf(manager).getNotification(9999).extras.getString(Notification.EXTRA_TITLE));
		assertTrue(BackEndRule.waitFor(() -> shadowOf(manager).getNotification(9999) == null));
	}

	// job 18: Stats_Install_Log_Task
	@Test
	public void statsInstallLogReachesTheBackEnd() throws Exception {
		// The three arguments fill the query, along with fixed device-type and install-type
		// values. The recorded request path proves the call reached the server.
		assertEquals("success", new Stats_Install_Log_Task(app).execute("beefhome", "tester", "dev-1").get(10, TimeUnit.SECONDS));
		assertTrue(rule.server.getRecorded().contains(
				"/api/stats_install_log_xml.asp?site_id=beefhome&mem_id=tester&dvic_id=dev-1&dvic_type=android&install_type=2"));
		// Port 1 makes the proxy connection fail, and the request must then report fail. The rule
		// clears this property after the test.
		System.setProperty("http.proxyPort", "1");
		assertEquals("fail", new Stats_Install_Log_Task(app).execute("beefhome", "tester", "dev-1").get(10, TimeUnit.SECONDS));
	}

	// job 18: TimeUtil
	@Test
	public void timeUtilGivesTheCurrentSecond() {
		String now = new TimeUtil().getCurrentTime();
		// The result must be exactly 14 digits and begin with the current year.
		assertTrue(now.matches("\\d{14}"));
		assertTrue(now.startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
	}
}
