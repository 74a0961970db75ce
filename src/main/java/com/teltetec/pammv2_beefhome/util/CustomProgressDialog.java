package com.teltetec.pammv2_beefhome.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.LinearLayout;

import com.teltetec.pammv2_beefhome.R;

public class CustomProgressDialog extends Dialog {

	private final int ProgressId = 1;

	// 프로그래스바 크기 조절 변수들.
	private int pWidth = 300;
	private int pHeight = 300;

	// 프로그래스 바탕을 감싸는 링 색상 & 링 두께
	private int pRimColor = Color.WHITE;
	private int pRimWidth = 1;

	// 바 색상 & 길이 & 두께
	private int pBarColor = Color.parseColor("#ef4323");
	private int pBarLength = 90;
	private int pBarWidth = 15;

	// 링의 색상
	private int pContourColor = Color.parseColor("#f05d42");

	// 회전 기능 스피드
	private int pSpinSpeed = 4;

	// 프로그래스 모드
	private int pMode = 2;

	// 가운데 이미지 아이디
	private int pImage = R.drawable.ic_launcher;		
	
	// Bar 중심의 Text & size
	private String pText = "Loading..";
	private int pTextSize = 20;

	LinearLayout.LayoutParams progressParam;
	CircleProgress progress;

	Context context;

	public CustomProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		layout.setLayoutParams(layoutParams);

		// 동그란 Progress Bar 설정
		progress = new CircleProgress(context);
		progress.setId(ProgressId);

		// 기본적으로 로딩중이라고 default 설정
		progress.setText("Loading..");
		
		progressParam = new LinearLayout.LayoutParams(pWidth, pHeight);
		progress.setLayoutParams(progressParam);

		progress.setRimColor(pRimColor);
		progress.setRimWidth(pRimWidth);
		progress.setBarColor(pBarColor);
		progress.setBarLength(pBarLength);
		progress.setBarWidth(pBarWidth);
		progress.setContourColor(pContourColor);
		progress.setSpinSpeed(pSpinSpeed);
		progress.setMode(pMode);
		progress.setImageResource(pImage);
		progress.setText(pText);
		progress.setTextSize(pTextSize);
		progress.spin();

		layout.addView(progress);

		setContentView(layout);
	}

	// 사이즈 조절.
	public void setProgressSize(int width, int height) {
		progressParam = new LinearLayout.LayoutParams(width, height);
		progress.setLayoutParams(progressParam);
	}

	// RimColor 설정
	public void setRimColor(String color) {
		progress.setRimColor(Color.parseColor(color));
	}

	// RimWidth 설정
	public void setRimWidth(int width) {
		progress.setRimWidth(width);
	}

	// ContourColor 설정
	public void setContourColor(String color) {
		progress.setContourColor(Color.parseColor(color));
	}

	// SpinSpeed 설정
	public void setSpinSpeed(int speed) {
		progress.setSpinSpeed(speed);
	}

	// 모드설정
	public void setMode(int mode) {
		progress.setMode(mode);
	}

	// 이미지 설정
	public void SetImage(int res) {
		progress.setImageResource(res);
	}

	// BarWidth Bar 설정
	public void setBarWidth(int width) {
		progress.setBarWidth(width);
	}
	
	// BarLength Bar 길이 설정
	public void setBarLength(int length) {
		progress.setBarLength(length);
	}

	// BarColor Bar 설정
	public void setBarColor(String color) {
		progress.setBarColor(Color.parseColor(color));
	}

	// Text 설정
	public void setProgressText(String text) {
		progress.setText(text);
	}

	// Text size 설정
	public void setProgressTextSize(int size) {
		progress.setTextSize(size);
	}
	

}
