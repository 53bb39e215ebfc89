/*
 * Fills the shared row layout with one song per item: its name, its album art or a placeholder,
 * and the size of its file. Taps are passed on to the owning MusicFragment. The info icon sends
 * the single song, and the album art sends the whole list with the tapped index. The adapter holds
 * no state beyond the three references set in the constructor.
 */
package com.calvelin.playone.adapter.music;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelin.playone.R;
import com.calvelin.playone.fragment.MusicFragment;
import com.calvelin.playone.model.music.MusicData;
import com.calvelin.playone.utils.StaticUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder>{

	private Context mContext;
	private ArrayList<MusicData> mMusicDatas;
	private MusicFragment mMusicFragment;

	public MusicAdapter(Context mContext,ArrayList<MusicData> mMusicDatas,MusicFragment mMusicFragment)
	{
		this.mContext = mContext;
		this.mMusicDatas = mMusicDatas;
		this.mMusicFragment = mMusicFragment;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.inflate_common_recycler_view, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.tvFolderName.setText(mMusicDatas.get(position).getSongName());
		if(mMusicDatas.get(position).getSongAlbumArtPath()!=null)
			Picasso.with(mContext).load(Uri.parse("file://"+Uri.parse(mMusicDatas.get(position).getSongAlbumArtPath()))).into(holder.ivMain);
		else
			holder.ivMain.setImageResource(R.drawable.ic_music_no_img);
		holder.ivItemInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMusicFragment.openSongInfo(mMusicDatas.get(position));
			}
		});
		// The size text is worked out from the song's full path on each bind.
		holder.tvFileSize.setText(StaticUtils.getFileSize(mMusicDatas.get(position).getSongFullPath()));
		holder.ivMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The player gets the full list along with the tapped index, not just the one
				// song.
				mMusicFragment.navigateToMusicPlayer(mMusicDatas,position);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list shows as empty instead of throwing.
		return mMusicDatas!=null? mMusicDatas.size() : 0;
	}


	public class ViewHolder extends RecyclerView.ViewHolder
	{
		ImageView ivMain;
		TextView tvFolderName,tvFileSize;
		ImageView ivItemInfo;

		public ViewHolder(View view) {
			super(view);
			ivMain = (ImageView) view.findViewById(R.id.iv_main);
			tvFolderName = (TextView) view.findViewById(R.id.tv_file_name);
			ivItemInfo = view.findViewById(R.id.iv_item_info);
			tvFileSize = view.findViewById(R.id.tv_file_size);
		}


	}

}
