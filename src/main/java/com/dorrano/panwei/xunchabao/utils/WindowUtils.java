/*
 * Adds a floating timer view over other apps, starting at "00:00:00", and removes it again. The
 * view, the window manager and the shown state are static. showPopupWindow returns early while
 * isShown is true, so a second call can't stack another view. hideWindowView removes the view and
 * clears that mark. Each tap on the view sends MyService a PLAY or STOP Control value in turn.
 */
package com.dorrano.panwei.xunchabao.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.MyViews.ImageViewWithText;

public class WindowUtils {

	private static final String LOG_TAG = "WindowUtils";
	private static WindowManager mWindowManager;
	private static Context mContext;
	private boolean isWindowDismiss = true;
	public static Boolean isShown=false;
	private static ImageViewWithText mView;

	/**
	 * True means the next tap sends STOP; it starts false so the first tap sends PLAY. Being
	 * static and never reset, it keeps its value across hiding and showing the window.
	 */
	private static boolean flag=false;

	/**
	 * 显示弹出框
	 * 
	 * @param context
	 */
	public static void showPopupWindow(final Context context,final String taskReportId) {
		if (isShown) {
			Log.i(LOG_TAG, "return cause already shown");
			return;
		}
		Log.i(LOG_TAG, "showPopupWindow");
		// 获取应用的Context
		mContext = context.getApplicationContext();
		// 获取WindowManager
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// Built with the application context taken above, so the floating view does not hold on to
		// the calling activity.
		mView = new ImageViewWithText(mContext,"00:00:00");
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i=new Intent(mContext, MyService.class);

				if(flag){
					Bundle extras = new Bundle();
					extras.putSerializable("Key", MyService.Control.STOP);
					i.putExtras(extras);//通知service停止
					mContext.startService(i);
				}else{
					Bundle extras = new Bundle();
					extras.putSerializable("Key", MyService.Control.PLAY);
					// Only PLAY carries taskReportId; STOP sends just the control key.
					extras.putString("taskReportId",taskReportId);
					i.putExtras(extras);//传递数据到service中
					mContext.startService(i);
				}
				flag=!flag;
			}
		});

		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		int screenHeight =  mWindowManager.getDefaultDisplay().getHeight();

		WindowManager.LayoutParams layoutParams = ((MyApplication)mContext.getApplicationContext()).getWindowParams();
		// From Android 8.0 on, a different window type value is set; earlier versions use
		// TYPE_SYSTEM_ERROR.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// android8.0增加适配
			layoutParams.type = 2038;
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		}
		layoutParams.format = PixelFormat.RGBA_8888;
		// FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL let key input, and touches outside the view,
		// go to whatever is underneath.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// With top-left gravity, x equal to the screen width aims the view at the right edge, and
		// y puts its top at mid-height, for example 960 on a screen 1920 pixels tall.
		layoutParams.x = screenWidth;
		layoutParams.y = screenHeight / 2;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// isShown is set only after addView returns, so if addView throws, it stays false.
		mWindowManager.addView(mView, layoutParams);
		isShown = true;
	}


	public static void hideWindowView(){
		// Returns without doing anything when nothing is shown, so a second call in a row does
		// nothing.
		if (!isShown || mView == null){
			return;
		}
		Log.i(LOG_TAG, "hidePopupWindow");
		mView.removeAllViews();
		mWindowManager.removeView(mView);
		isShown = false;
	}

}
