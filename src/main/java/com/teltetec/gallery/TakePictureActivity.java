/*
 * Takes a photo with the system camera into a file named by a timestamp in a temp folder on
 * external storage, passes that file to EditViewActivity, and relays its result to the caller. The
 * capture URI is saved in the instance state, so a recreated activity restores it instead of
 * launching the camera again. After the camera returns, the file goes to the media scanner and is
 * checked 500 ms later; an empty or missing file shows a toast and finishes. A cancel at either
 * step finishes without a result.
 */
package com.teltetec.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dranorio.kwonutils.log.Logger;
import com.teltetec.gallery.bean.Gobal;

import java.io.File;
import java.util.Calendar;

public class TakePictureActivity extends Activity {
  private final int CAMERA_PICTURE = 119;
  public static final int INTENT_REQUEST_GO_CAMERA = 21;
  Uri mImageCaptureUri;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.debug("takePictureActivity oncreate");

    // Only the first creation launches the camera; after recreation, onActivityResult reads the
    // restored URI.
    if (savedInstanceState != null) {
      mImageCaptureUri = savedInstanceState.getParcelable("capture_uri");
    } else {
      TakePicture();
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("capture_uri", mImageCaptureUri);
  }

  public void TakePicture() {

    String url = String.valueOf(FileTime() + ".jpg");
    String foler_name = "/" + Gobal.TempFileName + "/";
    String ex_storgae = Environment.getExternalStorageDirectory().getAbsolutePath();
    String string_path = ex_storgae + foler_name;
    // The camera app writes the full image to this file rather than returning it in the result
    // intent.
    mImageCaptureUri = Uri.fromFile(new File(string_path, url));
    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    i.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
    startActivityForResult(i, CAMERA_PICTURE);
  }

  public String FileTime() {
    Calendar cal = Calendar.getInstance();
    // Builds a 17-digit stamp of date, time and milliseconds. MONTH is zero-based, so 1 is added.
    // For example, 14:07:09.042 contributes 140709042 after the date digits.
    return String.format("%04d%02d%02d%02d%02d%02d%03d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE),
        cal.get(Calendar.SECOND), cal.get(Calendar.MILLISECOND));
  }

  /**
   * Formats a byte count as Byte, Kb or Mb by cutting the decimal string. Type 'Y' keeps only the
   * integer part; any other type keeps the point and one digit. Example: 1536 gives 1.5, so "1.5
   * Kb", or "1 Kb" with 'Y'.
   */
  public static String getFileSize(long filesize, char type) {
    String size = "";
    int Cutlength = 2;
    if (type == 'Y')
      Cutlength = 0;
    if (filesize < 1024) {
      size = filesize + " Byte";
    } else if (filesize >= 1024 && filesize < 1024 * 1024) {
      double longtemp = filesize / 1024.;
      int len = Double.toString(longtemp).indexOf(".");
      size = Double.toString(longtemp).substring(0, len + Cutlength) + " Kb";
    } else if (filesize >= 1024 * 1024) {
      double longtemp = filesize / (1024. * 1024.);
      int len = Double.toString(longtemp).indexOf(".");
      size = Double.toString(longtemp).substring(0, len + Cutlength) + " Mb";
    }
    return size;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Logger.debug("onActivityResult 사진 request code = " + requestCode + ":resultcode=" + resultCode);
    if (resultCode == RESULT_OK) {
      Logger.debug("onActivityResult RESULT OK");
      switch (requestCode) {
      case CAMERA_PICTURE:
        try {
          Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
          mediaScanIntent.setData(mImageCaptureUri);
          this.sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
          Logger.error(e);
        }

        Logger.debug("CROP_FROM_CAMERA :" + mImageCaptureUri.getPath());

        // The file is checked 500 ms later. A length of 0 also covers a missing file, because
        // File.length returns 0 then.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
          public void run() {

            File file = new File(mImageCaptureUri.getPath());
            String file_name = file.getName();
            Logger.error("파일 사이즈 : " + file.length() + "::" + TakePictureActivity.getFileSize(file.length(), 'N'));
            Logger.error("file name : " + file_name);

            if (file.length() > 0) {

              Intent i = new Intent(TakePictureActivity.this, EditViewActivity.class);
              Logger.debug("사진 찍었다. 주소 : " + mImageCaptureUri.getPath());
              i.putExtra("name", mImageCaptureUri.getPath());
              i.putExtra("camera", true);
              // Passes on the crop and view types given to this activity, defaulting to 0.
              i.putExtra("crop_type", getIntent().getIntExtra("crop_type", 0));
              i.putExtra("view_type", getIntent().getIntExtra("view_type", 0));
              startActivityForResult(i, INTENT_REQUEST_GO_CAMERA);
            } else {
              Toast.makeText(TakePictureActivity.this, "사진을 가져올 수 없습니다.", Toast.LENGTH_SHORT).show();
              finish();
            }
          }
        }, 500);
        break;
      // Relays EditViewActivity's image under the same key and finishes.
      case INTENT_REQUEST_GO_CAMERA:
        Logger.debug("TakePictureActivity INTENT_REQUEST_GO_CAMERA");
        Intent intent = new Intent();
        intent.putExtra("RESULE_IMAGE", data.getStringExtra("RESULE_IMAGE"));
        setResult(RESULT_OK, intent);
        finish();
        break;
      }
    } else if (resultCode == RESULT_CANCELED) {
      Logger.debug("onActivityResult RESULT 캔슬");
      finish();
    }
  }
}
