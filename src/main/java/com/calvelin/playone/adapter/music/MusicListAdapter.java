/*
 * Lists songs as rows of name and album in the song-list dialog layout. A tap on a row's info area
 * reports only the row index back to the MusicListPopUp through setData. That index is only
 * meaningful against the list this adapter was given.
 */
package com.calvelin.playone.adapter.music;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvelin.playone.R;
import com.calvelin.playone.model.music.MusicData;
import com.calvelin.playone.utils.MusicListPopUp;

import java.util.ArrayList;

public class MusicListAdapter extends RecyclerView.Adapter<MusicListAdapter.ViewHolder>{

	private Context mContext;
	private ArrayList<MusicData> mMusicDatas;
	MusicListPopUp musicListPopUp;

	public MusicListAdapter(Context mContext, ArrayList<MusicData> mMusicDatas, MusicListPopUp musicListPopUp)
	{
		this.mContext = mContext;
		this.mMusicDatas = mMusicDatas;
		this.musicListPopUp = musicListPopUp;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.inflate_song_list_dialog, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.tvSongName.setText(mMusicDatas.get(position).getSongName());
		holder.tvAlbumName.setText(mMusicDatas.get(position).getSongAlbumName());
		holder.llInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the bound position is sent, not the MusicData it points to.
				musicListPopUp.setData(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows rather than an exception.
		return mMusicDatas != null ? mMusicDatas.size() : 0;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		TextView tvSongName, tvAlbumName;
		LinearLayout llInfo;
		public ViewHolder(View view) {
			super(view);
			tvSongName = (TextView) view.findViewById(R.id.tv_song_name);
			tvAlbumName = (TextView) view.findViewById(R.id.tv_album_name);
			// llInfo is the tap target for the row's info area.
			llInfo = view.findViewById(R.id.ll_info);
		}
	}

}
