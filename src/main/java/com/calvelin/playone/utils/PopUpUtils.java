/*
 * Shows a two-button question. It inflates layout_pop_up, fills in the title, message and both
 * button texts, and wraps the view in a centred AlertDialog. A click on either text first
 * dismisses the dialog, then calls the matching listener method. When the dialog is cancelable,
 * Back or an outside tap closes it without calling the listener.
 */
package com.calvelin.playone.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.calvelin.playone.R;

/**
 * A question with two answers. Either button closes the dialog, then tells the listener.
 */
public class PopUpUtils {

	public interface CustomPopClickListener {
		void onCancel();

		void onOkay();
	}

	public void showPopUp(Context mContext, String title, String cancelText, String okText,
			String message, final CustomPopClickListener listener, boolean isCancelable) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// There is no parent here, since the AlertDialog attaches the view through setView.
		View view = inflater.inflate(R.layout.layout_pop_up, null);

		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
		TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);

		tvTitle.setText(title);
		tvMessage.setText(message);
		tvCancel.setText(cancelText);
		tvOk.setText(okText);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
		alertDialogBuilder.setView(view);
		// Whether back or an outside tap may close the dialog without an answer.
		alertDialogBuilder.setCancelable(isCancelable);

		final AlertDialog alertDialog = alertDialogBuilder.create();
		// The gravity goes into the window's attributes before show, so the dialog opens centred.
		alertDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// The listener is called without a null check, so callers must pass one.
				listener.onCancel();
			}
		});
		tvOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				listener.onOkay();
			}
		});

		alertDialog.show();
	}
}
