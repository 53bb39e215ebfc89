/*
 * Shows a dialog listing songs in a vertical RecyclerView and reports a chosen position back to
 * the caller. showPopUp stores the caller's callback and the dialog in fields and hands this popup
 * to the list adapter. setData then closes that dialog and forwards the position to the stored
 * callback.
 */
package com.calvelin.playone.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.calvelin.playone.R;
import com.calvelin.playone.adapter.music.MusicListAdapter;
import com.calvelin.playone.model.music.MusicData;

import java.util.ArrayList;

public class MusicListPopUp implements AppConstant {

	SongSelection mSongSelection;
	AlertDialog alertDialog;

	public interface SongSelection {
		public void onSongSelected(int position);
	}

	/**
	 * Must run after showPopUp, since both fields are set there; the dialog is dismissed before
	 * the callback runs.
	 */
	public void setData(int position) {
		alertDialog.dismiss();
		mSongSelection.onSongSelected(position);

	}

	public void showPopUp(Context mContext,
			ArrayList<MusicData> musicDataList,SongSelection mSongSelection) {
		this.mSongSelection = mSongSelection;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_music_pop_up, null);

		TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
		RecyclerView recyclerView = (RecyclerView) view
				.findViewById(R.id.recycler_view);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				mContext);
		recyclerView.setLayoutManager(linearLayoutManager);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);

		// Overridden by setCancelable(true) two lines down, so back can close the list.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setView(view);
		alertDialogBuilder.setCancelable(true);
		// The adapter is given this popup, which gives it access to setData.
		MusicListAdapter musicListAdapter = new MusicListAdapter(mContext,
				musicDataList,this);

		recyclerView.setAdapter(musicListAdapter);

		// create alert dialog
		alertDialog = alertDialogBuilder.create();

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
