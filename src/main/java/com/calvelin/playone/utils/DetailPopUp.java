/*
 * Shows a centered, cancelable info dialog for one file, tinted to match the tab it came from.
 * showPopUp inflates the dialog layout and fills in the name, path and size text as given. It then
 * picks the title, body and button backgrounds by tab code, and builds, positions and shows the
 * dialog. The OK button closes it. Each call builds a fresh dialog and keeps no state between
 * calls.
 */
package com.calvelin.playone.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvelin.playone.R;

public class DetailPopUp implements AppConstant {

	public void showPopUp(Context mContext, int tabType, String fileName,
			String filePath, String fileSize) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_detail_dialog,
				null);
		// Declared final so the OK listener below can capture it; it is assigned only after the
		// builder creates the dialog.
		final AlertDialog alertDialog;

		TextView tvTitle = (TextView) view
				.findViewById(R.id.tv_title);
		TextView tvFilename = (TextView) view.findViewById(R.id.tv_file_name);
		TextView tvFilePath = (TextView) view.findViewById(R.id.tv_file_path);
		TextView tvFileSize = (TextView) view.findViewById(R.id.tv_file_size);
		TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
		LinearLayout llInfo = (LinearLayout) view.findViewById(R.id.ll_info);
		
		tvFilename.setText(fileName);
		tvFilePath.setText(filePath);
		tvFileSize.setText(fileSize);
		
		// A tab code other than the four constants matches no case, so the layout's own
		// backgrounds stay.
		switch (tabType) {
		case TAB_IMAGE:
			tvTitle.setBackgroundResource(R.color.color_photo_status_bar);
			llInfo.setBackgroundResource(R.color.color_photo_bg);
			tvOk.setBackgroundResource(R.drawable.selector_gray_dark_light);
			break;
		
		case TAB_MUSIC:
			tvTitle.setBackgroundResource(R.color.color_music_status_bar);
			llInfo.setBackgroundResource(R.color.color_music_bg);
			tvOk.setBackgroundResource(R.drawable.selector_music_dark_light);
			break;
		case TAB_VIDEO:
			tvTitle.setBackgroundResource(R.color.color_video_status_bar);
			llInfo.setBackgroundResource(R.color.color_video_bg);
			tvOk.setBackgroundResource(R.drawable.selector_video_dark_light);
			break;
		case TAB_APPS:
			tvTitle.setBackgroundResource(R.color.color_apps_status_bar);
			llInfo.setBackgroundResource(R.color.color_apps_bg);
			tvOk.setBackgroundResource(R.drawable.selector_app_dark_light);
			break;
		}

		

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);

		// The later setCancelable(true) overrides this call, so the dialog can be cancelled with
		// back.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setView(view);
		alertDialogBuilder.setCancelable(true);

		// create alert dialog
		alertDialog = alertDialogBuilder.create();

		// Gravity is set on the created dialog's window before show, so the dialog opens centered.
		alertDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		tvOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		// show it
		alertDialog.show();
	}
}
