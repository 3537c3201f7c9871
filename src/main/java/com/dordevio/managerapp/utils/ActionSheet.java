/*
 * Builds and shows a dialog anchored to the bottom of the screen, with a title, two option rows
 * and a cancel row, and reports which row was tapped through a callback the caller supplies. The
 * tag passed to showSheet goes into a static field that every open sheet's click handlers read, so
 * clicks report the tag of the most recent showSheet call. Each row's handler calls the callback
 * before dismissing the dialog.
 */
package com.dordevio.managerapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevio.managerapp.R;

public class ActionSheet {
	/**
	 * 定义item选择时监听接口
	 *
	 */
	public interface OnActionSheetSelected {
		void onClick(String tag, int whichButton);
	}

	static String currentTag;

	private ActionSheet() {

	}

	public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener onCancelListener, String tag, String title,
			String parameter1, String parameter2) {
		ActionSheet.currentTag = tag;

		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		// 设置对话框布局
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.actionsheet, null);

		// A minimum width far wider than any screen makes the layout stretch to the full width the
		// dialog window allows.
		final int cFullFillWidth = 10000;
		layout.setMinimumWidth(cFullFillWidth);
		// 设置标题
		TextView mytitle = (TextView) layout.findViewById(R.id.title);
		mytitle.setText(title);

		// 设置item的内容
		TextView par1 = (TextView) layout.findViewById(R.id.par1);
		par1.setText(parameter1);
		TextView par2 = (TextView) layout.findViewById(R.id.par2);
		par2.setText(parameter2);
		TextView mCancel = (TextView) layout.findViewById(R.id.cancel);

		// 为item设置点击事件
		par1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Row indices are fixed: 0 for the first option, 1 for the second, 2 for
						// cancel.
						actionSheetSelected.onClick(currentTag, 0);

						dlg.dismiss();
					}
				});
		par2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						actionSheetSelected.onClick(currentTag, 1);
						dlg.dismiss();

					}
				});
		mCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						actionSheetSelected.onClick(currentTag, 2);
						dlg.dismiss();
					}
				});

		// 设置对话框的属性
		Window window = dlg.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = -1000;
		wl.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(wl);
		// Outside touches do not dismiss the sheet, so the cancel listener fires only on other
		// cancels, such as the back key.
		dlg.setCanceledOnTouchOutside(false);
		if (onCancelListener != null) {
			dlg.setOnCancelListener(onCancelListener);
		}

		dlg.setContentView(layout);
		dlg.show();
		return dlg;
	}
}
