/*
 * Shows a centered, cancelable dialog with one song's details read from a MusicData: album, file
 * name, path, size, artist, duration, composer and year. The duration goes through Utilities
 * before display; every other value is shown as the getter returns it. The OK button dismisses the
 * dialog. Nothing is kept between calls except the Utilities field.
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
import com.calvelin.playone.model.music.MusicData;

public class SongDetailPopUp {
	Utilities utils;

	
	public void showPopUp(Context mContext,MusicData musicData) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_song_detail_dialog,
				null);
		// Final so the OK listener can capture it once create assigns it.
		final AlertDialog alertDialog;

		TextView tvAlbumName = (TextView) view
				.findViewById(R.id.tv_album_name);
		TextView tvFilename = (TextView) view.findViewById(R.id.tv_file_name);
		TextView tvFilePath = (TextView) view.findViewById(R.id.tv_file_path);
		TextView tvFileSize = (TextView) view.findViewById(R.id.tv_file_size);
		
		TextView artistName = (TextView) view.findViewById(R.id.tv_artist_name);
		TextView songDuration = (TextView) view.findViewById(R.id.tv_song_duration);
		TextView songComposer = (TextView) view.findViewById(R.id.tv_composer_name);
		TextView songYear = (TextView) view.findViewById(R.id.tv_song_year);
		
		TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
		
		tvAlbumName.setText(musicData.getSongAlbumName());
		tvFilename.setText(musicData.getSongName());
		tvFilePath.setText(musicData.getSongFullPath());
		tvFileSize.setText(musicData.getSongSize());
		// A new Utilities is created on every call, replacing any earlier one held in the field.
		utils=new Utilities();
		artistName.setText(musicData.getArtistName());
		// The duration string must parse as a long; null or non-numeric text throws
		// NumberFormatException here, before the dialog is built.
		songDuration.setText(utils.milliSecondsToTimer(Long.parseLong(musicData.getSongDuration())));
		songComposer.setText(musicData.getSongComposer());
		songYear.setText(musicData.getSongYear());
		
		

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setView(view);
		alertDialogBuilder.setCancelable(true);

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
