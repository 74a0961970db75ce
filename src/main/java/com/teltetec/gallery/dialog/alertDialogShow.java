/*
 * Shows two modal dialogs tied to the activity passed in at construction. backDialog titled
 * "cancel" warns that going back loses the work: yes finishes the activity and no just dismisses.
 * outMemoryDialog reports that memory ran out and finishes the activity once acknowledged. Each
 * method builds and shows its dialog immediately, so the activity must still be alive when it is
 * called.
 */
package com.teltetec.gallery.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class alertDialogShow {
	public Activity activity;
	
	public alertDialogShow(Activity activity){
			this.activity = activity;
	}
	
	public void backDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
		builder.setTitle("취소");
		builder.setMessage("뒤로갈 경우 작업한 내용 사라집니다. 뒤로가시겠습니까?");
		builder.setPositiveButton("네",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}

				}).setNegativeButton("아니요",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}
	
	
	/**
	 * Only an OK button is set and the dialog stays cancelable, so the back key dismisses it
	 * without reaching this listener or finishing the activity.
	 */
	public void outMemoryDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
		builder.setMessage("메모리가 부족해서 더이상 진행할 수 없습니다.\n사용 중인 메모리 정리 후 다시 이용해주세요.");
		builder.setPositiveButton("확인",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				});
		builder.show();
	};

}
