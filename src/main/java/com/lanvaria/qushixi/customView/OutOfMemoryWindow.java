/*
 * Builds an alert dialog once, when constructed, telling the user the phone is low on memory;
 * showDialog displays it, and its single button closes it and then asks ActivitiesStackUtil to
 * exit every activity.
 */
package com.lanvaria.qushixi.customView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lanvaria.qushixi.util.ActivitiesStackUtil;

public class OutOfMemoryWindow{

	private Dialog outOfMemoryDialog;

	public OutOfMemoryWindow(Context context) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle("应用异常");
		builder.setMessage("手机内存不足，导致应用无法正常运行...");
		builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The isShowing check keeps dismiss from being called on a dialog that is already
				// closed.
				if (outOfMemoryDialog != null && outOfMemoryDialog.isShowing()){
					outOfMemoryDialog.dismiss();
				}

				// 退出所有Activity
				ActivitiesStackUtil.getInstance().exit();
			}
		});

		outOfMemoryDialog = builder.create();
	}

	public void showDialog() {
		if (outOfMemoryDialog != null){
			outOfMemoryDialog.show();
		}
	}
}
