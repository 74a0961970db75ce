/*
 * Shows an edited image with a grid of sticker drawables in a popup, lets the user place stickers
 * that can be moved and rotated over it, then saves the result as a JPEG and returns its path to
 * the caller. onCreate decodes the image once the view has been measured, and opens the sticker
 * popup after layout. Picking a grid item appends a SingleFingerView to layout_2 and records its
 * drawable id in Img_id. The confirm button copies each sticker's geometry into arr, grabs the
 * screen area covering the shown bitmap, writes it to external storage, asks the media scanner to
 * index it, and finishes with RESULT_OK carrying currentPage and the file path.
 */
package com.teltetec.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.dranorio.kwonutils.log.Logger;
import com.teltetec.gallery.adapter.PopupStickerGridAdapter;
import com.teltetec.gallery.bean.CaptureSetting;
import com.teltetec.gallery.bean.Gobal;
import com.teltetec.gallery.cropper.cropwindow.edge.Edge;
import com.teltetec.gallery.dialog.alertDialogShow;
import com.teltetec.gallery.image.BitmapHelper;
import com.teltetec.gallery.image.ImageViewUtil;
import com.teltetec.gallery.image.Sticker;
import com.teltetec.gallery.listener.ListResultListener;
import com.teltetec.gallery.singlefinger.SingleFingerView;
import com.teltetec.gallery.task.DefaultTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class StickerActivity extends Activity implements OnClickListener, OnTouchListener {
  
  PopupWindow popup;
  View popupView;
  public int ImgviewWidth, ImgviewHeight;
  public ImageButton sticker, complect, back;
  public RelativeLayout parentView;
  public RelativeLayout topview;
  public PopupStickerGridAdapter adapter;
  /**
   * Drawable resource ids behind the grid; a grid position indexes this array directly, both in
   * the adapter and when a sticker is created.
   */
  Integer[] mSticker = Sticker.STICKER;
  SingleFingerView img_edit;
  FrameLayout back_layout;
  RelativeLayout layout_2;
  String img_path;
  ImageView imageView;
  public int currentPage;
  /**
   * Drawable ids of placed stickers in the order they were added, so entry i-1 belongs to child i
   * of layout_2.
   */
  public ArrayList<Integer> Img_id;
  /**
   * Bitmap shown in imageView, decoded at roughly the view's size; recycled in onDestroy.
   */
  public Bitmap image;
  /**
   * Geometry of each sticker, gathered on confirm; entries are appended on each confirm and never
   * cleared here.
   */
  public ArrayList<CaptureSetting> arr;
  
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_sticker);

    
    parentView = (RelativeLayout) findViewById(R.id.parentView);
    sticker = (ImageButton) findViewById(R.id.sticker);
    sticker.setOnClickListener(this);
    complect = (ImageButton) findViewById(R.id.complect);
    complect.setOnClickListener(this);
    complect.setOnTouchListener(this);
    back = (ImageButton) findViewById(R.id.back);
    back.setOnClickListener(this);
    back.setOnTouchListener(this);
    Img_id=new ArrayList<Integer>();
    back_layout = (FrameLayout) findViewById(R.id.product_back);
    
    // (뒤에 배경화면 주기) edit이미지 불러오기
    layout_2 = (RelativeLayout) findViewById(R.id.product);
    imageView = (ImageView) findViewById(R.id.imgview);
    Intent i = getIntent();
    currentPage = i.getIntExtra("currentPage", 0);
    img_path = i.getStringExtra("edit_img");
  
    imageView.setScaleType(ScaleType.FIT_CENTER);
    arr = new ArrayList<CaptureSetting>();
    adapter = new PopupStickerGridAdapter(this, mSticker);
    // Posted so it runs after layout, when getWidth and getHeight return the measured size rather
    // than 0; the decode target and ImgviewWidth/ImgviewHeight come from those values.
    imageView.post(new Runnable() {
      
      @Override
      public void run() {
        try {
        Logger.debug("크롭 이미지 뷰  : " + imageView.getWidth() + "," + imageView.getHeight());
        ImgviewWidth = imageView.getWidth();
        ImgviewHeight = imageView.getHeight();
        image = BitmapHelper.decodeBitmapFromFile(img_path, imageView.getWidth(), imageView.getHeight());
        imageView.setImageBitmap(image);
        Logger.debug("비트맵 사이즈 : " + image.getWidth() + "," + image.getHeight());
        getImgSize();
        }catch (OutOfMemoryError e) {
          alertDialogShow show = new alertDialogShow(StickerActivity.this);
          show.outMemoryDialog();
        }
      }
    });
    //이미지뷰 터치시
    imageView.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        deletePush();
      }
    });
    
    
    popupView = View.inflate(this, R.layout.popup_sticker, null);
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    topview = (RelativeLayout) findViewById(R.id.topview);
    
    parentView.post(new Runnable() {

      @Override
      public void run() {
        /* Create popUp Window */
        popup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, parentView.getHeight() - (parentView.getHeight() - topview.getHeight()), true);

        popup.setOutsideTouchable(false);
        popup.setBackgroundDrawable(new BitmapDrawable());
        /* Show the popUp window */
        popup.showAtLocation(parentView, Gravity.TOP, 0, 0);

        setPopup();
      }
    });
  }

  //이미지 사이즈 가져오기
  public void getImgSize() {
    // Only logs the ratio of bitmap pixels to displayed pixels; e.g. a bitmap 1000 px wide drawn
    // 500 px wide gives 2.0. Nothing reads the result.
    Rect bounds = ImageViewUtil.getBitmapRect(image, imageView, ScaleType.FIT_CENTER);

    float imWidth = image.getWidth();
    float imgWidth = bounds.width();
    float widthScale = imWidth / imgWidth;
    Logger.debug("넓이 값 : " + imWidth + "," + imgWidth + "," + widthScale);
  }

  /**
   * Binds the adapter and listeners to popupView's grid and close button; it runs again on each
   * show and reassigns the same objects.
   */
  public void setPopup() {

    GridView grid = (GridView) popupView.findViewById(R.id.gridView);
    ImageButton close = (ImageButton) popupView.findViewById(R.id.close);

    grid.setAdapter(adapter);
    grid.setOnItemClickListener(gridtouch);
    close.setOnClickListener(closeBtn);

  }
  
  
  public void onBackPressed() {
    // Both the back key and the back button go through the dialog helper, which decides whether to
    // leave.
    alertDialogShow show = new alertDialogShow(this);
    show.backDialog(this);

  }
 
  
  @Override
  public void onClick(View v) {
    
    int id = v.getId();
    if (id == R.id.sticker) {
      // Reshows the popup created in onCreate, anchored to the tapped button, and marks the
      // sticker button as active; this relies on that posted runnable having already run.
      popup.showAtLocation(v, Gravity.TOP, 0, 0);
      sticker.setBackgroundResource(R.drawable.steaker_img_on);

      setPopup();
    } else if (id == R.id.complect) {
      Logger.debug("안에 있는 갯수? " + layout_2.getChildCount());
        // Starts the save path: hide the handles, collect the geometry, capture. With no stickers
        // placed, nothing happens.
        deletePushInfo();
    } else if (id == R.id.back) {
      onBackPressed();
    }
  }

  //gridview touch
  AdapterView.OnItemClickListener gridtouch = new AdapterView.OnItemClickListener() {
    // Each tap adds a new 100 x 100 sticker, centered in its parent, with 50 x 50 resize and
    // delete handles, then closes the popup.
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      LayoutParams lparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      final SingleFingerView btn = new SingleFingerView(StickerActivity.this);
      btn.setLayoutParams(lparams);
      btn.setCenterInParent(true);
      btn.setImageWidth(100);
      btn.setImageHeight(100);
      btn.setPushHeight(50);
      btn.setPushWidth(50);
      btn.setImage(getResources().getDrawable(mSticker[position]));
      btn.setPush(getResources().getDrawable(R.drawable.expand_icon));
      btn.setDelete(getResources().getDrawable(R.drawable.delete_icon));
      // The id is recorded as the view is appended, so Img_id and the sticker children stay in the
      // same order.
      Img_id.add(mSticker[position]);
      layout_2.addView(btn);
      popup.dismiss();

    }
  };
  /**
   * Closing without a choice also sets the sticker button back to its inactive image.
   */
  OnClickListener closeBtn = new OnClickListener() {
    public void onClick(View v) {
      popup.dismiss();
      sticker.setBackgroundResource(R.drawable.steaker_img_off);
    }
  };
  
  //스티커 조절/삭제버튼 감추기
  public void deletePush() {
    // Child 0 is skipped and every later child is cast to SingleFingerView, so layout_2 must hold
    // only stickers after its first child. Tapping the image hides every sticker's handles.
    if (layout_2.getChildCount() > 1) {
      for (int i = 1; i < layout_2.getChildCount(); i++) {
        SingleFingerView single= (SingleFingerView) layout_2.getChildAt(i);
          single.setPushVisible(View.GONE);
          single.setDeleteVisible(View.GONE);
      }
    }
  }
  // 전체 삭제버튼 감추기 & 스티커 정보 가져오기
  public void deletePushInfo() {
    // Walks the same children as deletePush. The handles are hidden before capture so they do not
    // appear in the screen grab, and capture runs only when at least one sticker exists.
    if (layout_2.getChildCount() > 1) {
      Logger.debug("1보다 작음");
      for (int i = 1; i < layout_2.getChildCount(); i++) {
        try {
          CaptureSetting info = new CaptureSetting();
          SingleFingerView single= (SingleFingerView) layout_2.getChildAt(i);
            single.setPushVisible(View.GONE);
            single.setDeleteVisible(View.GONE);
          // Child i pairs with Img_id entry i-1 because each sticker's id was appended when its
          // view was appended.
          info.sticker =Img_id.get(i-1);
          info.Width=single.getImgWidth();
          info.Height=single.getImgHeight();
          info.PosX=single.getPosX();
          info.PosY=single.getPosY();
          info.Rocation=single.getImgRocation();
          Logger.debug(i+"이미지 위치들 "+single.getPosX() +","+ single.getPosY());
          Logger.debug(i+"이미지 회전들 "+single.getImgRocation());
          // An exception while reading one sticker drops only that sticker's entry.
          arr.add(info);
          }catch (Exception e) {
          }
      }
      captureTask();
  }
  }
 
  //상단의 bar 값 가져오기
  public int getStatusBarHeight() {
    // Reads the platform's status_bar_height dimension; the result is 0 on extra-large screens or
    // when the resource is not found.
    int statusBarHeight = 0;

    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE)
      if (resourceId > 0) {
        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
      }
    return statusBarHeight;
  }
  
  //일반 화면 캡쳐
  public void capture() {
     Rect bounds = ImageViewUtil.getBitmapRect(image, imageView, ScaleType.FIT_CENTER);
     // Grabs the window's root view, so everything drawn over the image is included, then cuts out
     // the rectangle where the bitmap is displayed.
     View v1 = layout_2.getRootView();  // 캡춰할 화면 

     v1.buildDrawingCache();
     Bitmap srcBmp = Bitmap.createBitmap(v1.getDrawingCache());
     
     Bitmap captureView;
     // The crop's y offset is shifted by the status bar height. Example with a 48 px bar:
     // bounds.top 120 gives 72 ≥ 0, so y = 168; bounds.top 30 gives -18, so y = 48.
     if(bounds.top - getStatusBarHeight()>=0){
     captureView = Bitmap.createBitmap(srcBmp, bounds.left, bounds.top+getStatusBarHeight(), bounds.width(),bounds.height());
     }else{
     captureView = Bitmap.createBitmap(srcBmp, bounds.left, getStatusBarHeight(),bounds.width(),bounds.height() );
     }
     
     FileOutputStream fos = null;

     // Files are named by the current time in milliseconds under the gallery folder on external
     // storage; mkdir creates only the last folder level.
     String FolderName = Environment.getExternalStorageDirectory().toString() + "/gallery/";
     String ImageName = Long.toString(System.currentTimeMillis()) + ".jpg";
     try {
     File file = new File(FolderName);
     if (!file.exists()) 
     file.mkdir();

     fos = new FileOutputStream(FolderName + ImageName);
     captureView.compress(Bitmap.CompressFormat.JPEG, Gobal.OriginalQulity, fos);
     fos.close();
     } catch (Exception e) {
       Toast.makeText(this,"캡쳐실패",Toast.LENGTH_SHORT).show();
       return;
     }

     // On success, galleryAddPic also finishes the activity.
     galleryAddPic(FolderName + ImageName);
     Toast.makeText(this,"캡쳐완료",Toast.LENGTH_SHORT).show();
  }

 public Bitmap getCapturedImage(int width, int height){
   return null;
 }

  @Override
  protected void onDestroy() {
    Logger.debug("StickerActivity onDestroy");

    // Frees the decoded bitmap's pixels and nulls the field so later code sees no bitmap.
    if (image != null) {
      image.recycle();
      image = null;
    }
    super.onDestroy();
  }
  
    //미디어 스캔
    private void galleryAddPic(final String s_pic_filename) {
      // Sends a media-scan request so the new file appears in gallery apps.
      Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      File f = new File(s_pic_filename);
      Uri contentUri = Uri.fromFile(f);
      mediaScanIntent.setData(contentUri);
      sendBroadcast(mediaScanIntent);
  
      Logger.error("된적 잇나 ? : " + s_pic_filename);
  
      Handler mHandler = new Handler(Looper.getMainLooper());
      // After 100 ms on the main thread, returns RESULT_OK with the page index and file path under
      // the sicker-prefixed keys, then finishes.
      mHandler.postDelayed(new Runnable() {
        public void run() {

          Intent intent = new Intent(StickerActivity.this, EditViewActivity.class);
          intent.putExtra("sicker_currentPage", currentPage);
          intent.putExtra("sicker_editimg", s_pic_filename);
          setResult(RESULT_OK, intent);
          finish();
        }
      }, 100);
    }
  
    public void captureTask() {
       // Saving uses the synchronous screen grab rather than CaptureTask.
       capture();
    }
    
    /**
     * Draws the stickers onto the full-resolution image, using the geometry in arr, instead of
     * grabbing the screen, then reports the saved path to a listener.
     */
    public class CaptureTask extends DefaultTask {
      String result = "";
      String result_msg = "";
      ListResultListener listener_result;
      Context context;
      ArrayList<CaptureSetting> lists;
      
      public CaptureTask(Context context, ListResultListener listener) {
        super(context);
        this.context = context;
        this.listener_result = listener;
        lists = new ArrayList<CaptureSetting>();
      }

      @Override
      protected String doInBackground(String... params) {
        this.result = "sucess";
        
          Bitmap bitmap = BitmapFactory.decodeFile(img_path);
          // The copy is mutable, which the Canvas needs to draw onto it; decodeFile returns an
          // immutable bitmap.
          Bitmap newbitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
          Logger.debug("새로운 비트맵 사이즈" + newbitmap.getWidth()+","+newbitmap.getHeight());
        Canvas canvas = new Canvas(newbitmap);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Bitmap stickerBitmap;
        for (int i = 0; i < arr.size(); i++) {
          
          stickerBitmap = ((BitmapDrawable) getResources().getDrawable(arr.get(i).sticker)).getBitmap();
          Matrix matrix = new Matrix();
          // Sizes and positions taken from the view are halved, and the pivot (Width/4, Height/4)
          // is the center of the halved sticker. Example: Width 200 and Height 120 give a 100 x 60
          // bitmap rotated about (50, 30), then moved by half of PosX and PosY.
          matrix.postRotate(arr.get(i).Rocation, arr.get(i).Width / 4.0F, arr.get(i).Height / 4.0F);
          matrix.postTranslate(arr.get(i).PosX / 2.0F, arr.get(i).PosY / 2.0F);
          Bitmap resize = Bitmap.createScaledBitmap(stickerBitmap, arr.get(i).Width/2, arr.get(i).Height/2, true);
          canvas.drawBitmap(resize, matrix, paint);

        }
        
        
       
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The JPEG is encoded into memory first and written in one call; the stream is closed in
        // finally even if the write fails.
        newbitmap.compress(Bitmap.CompressFormat.JPEG, Gobal.OriginalQulity, bos);
        byte[] bitmapdata = bos.toByteArray();

        String FolderName = Environment.getExternalStorageDirectory().toString() + "/gallery/";
        String ImageName = Long.toString(System.currentTimeMillis()) + ".jpg";
        try {
          File file = new File(FolderName);
          if (!file.exists())
            file.mkdir();
          FileOutputStream fos = new FileOutputStream(FolderName + ImageName);
          try {
            fos.write(bitmapdata);
          } finally {
            fos.close();
          }

        } catch (FileNotFoundException e) {
          e.printStackTrace();
          // Returns null when the file cannot be opened or written, so the listener receives null
          // instead of a path.
          return null;
        } catch (IOException e) {
          e.printStackTrace();
          return null;
        }
        galleryAddPic(FolderName + ImageName);
        this.result = FolderName + ImageName;
        return this.result;
      }
      
      @Override
      protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // result_msg stays empty and lists is never filled, so the listener receives an empty
        // list.
        listener_result.onTransactionResult(result, result_msg, new ArrayList<Object>(lists));
      }
    }
    
    /**
     * Converts the crop window from Edge's view coordinates to bitmap pixels, clamped to the
     * bitmap's size; returns null when no bitmap is loaded.
     */
    public Rect getActualCropRect() {
      Rect rect = null;

      if (image != null) {
          Rect bounds = ImageViewUtil.getBitmapRect(image, imageView, ScaleType.FIT_CENTER);

          // Each scale factor is bitmap pixels per displayed pixel on its own axis.
          float widthScale = image.getWidth() / (float) bounds.width();
          float heightScale = image.getHeight() / (float) bounds.height();

          float l = Edge.LEFT.getCoordinate() - bounds.left;
          float t = Edge.TOP.getCoordinate() - bounds.top;
          float r = Edge.getWidth();
          float b = Edge.getHeight();

          // Example: a bitmap 2000 px wide shown 1000 px wide gives a scale of 2; Edge.LEFT at 150
          // with bounds.left at 50 gives l = 100 and actualL = 200.
          float actualL = (l * widthScale);
          float actualT = (t * heightScale);
          float actualR = actualL + (r * widthScale);
          float actualB = actualT + (b * heightScale);

          // fixes positions when the user drags the edges beyond the bounding
          // box of the image
          actualL = Math.max(0, actualL);
          actualT = Math.max(0, actualT);
          actualR = Math.min(image.getWidth(), actualR);
          actualB = Math.min(image.getHeight(), actualB);

          // The casts truncate toward zero, so fractional edges round down.
          rect = new Rect((int) actualL, (int) actualT, (int) actualR,
                  (int) actualB);
        }

      return rect;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Swaps the button images on press and release only; other actions leave the image as it is.
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        ButtonOn(v);
        break;
      case MotionEvent.ACTION_UP:
        ButtonOff(v);
        break;
      }
      // Returns false so the event is not consumed and the click listener still fires.
      return false;
    }
    private void ButtonOn(View v) {
      int id = v.getId();
      if (id == R.id.complect) {
        complect.setBackgroundResource(R.drawable.check_on);
      } else if (id == R.id.back) {
        back.setBackgroundResource(R.drawable.cancel_on);
      }
    }
    
    private void ButtonOff(View v) {
      int id = v.getId();
      if (id == R.id.complect) {
        complect.setBackgroundResource(R.drawable.check_off);
      } else if (id == R.id.back) {
        back.setBackgroundResource(R.drawable.cancel_off);
      }
    }
}
