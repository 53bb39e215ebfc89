/*
 * Shows one grid cell per music folder in the common row layout: a preview bitmap, the folder's
 * last path segment as its title, and its item count. Tapping the preview opens that folder
 * through MusicGridFragment using the full folder path. The info icon passes the whole
 * MusicGridData entry.
 */
package com.calvelin.playone.adapter.music;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelin.playone.R;
import com.calvelin.playone.fragment.MusicGridFragment;
import com.calvelin.playone.model.music.MusicGridData;

import java.util.ArrayList;

public class MusicGridAdapter extends RecyclerView.Adapter<MusicGridAdapter.ViewHolder> {

	Context mContext;
	ArrayList<MusicGridData> itemList;
	MusicGridFragment mMusicGridFragment;

	public MusicGridAdapter(Context mContext, ArrayList<MusicGridData> itemList, MusicGridFragment mMusicGridFragment) {
		this.mContext = mContext;
		this.itemList = itemList;
		this.mMusicGridFragment = mMusicGridFragment;
	}

	@Override
	public int getItemCount() {
		// There is no null check here, so itemList must be set before the grid is shown.
		return itemList.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		viewHolder.ivMain.setImageBitmap(itemList.get(position).getPreview());
		viewHolder.ivMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored value is the full folder path, so the fragment receives it untrimmed
				// rather than the shown title.
				mMusicGridFragment.navigateToMusicFragment(itemList.get(position).getFolderName());

			}
		});
		// The count uses the view otherwise used for file size, so a folder of 12 songs shows "
		// (12)".
		viewHolder.tvCount.setText(" (" + itemList.get(position).getFolderImagesCount() + ")");
		viewHolder.tvFolderName.setText(getFolderName(itemList.get(position).getFolderName()));
		viewHolder.ivItemInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMusicGridFragment.openInfo(itemList.get(position));
			}
		});
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup mViewGroup, int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.inflate_common_recycler_view, mViewGroup, false);
		ViewHolder mViewHolder = new ViewHolder(view);
		return mViewHolder;
	}

	/**
	 * Keeps the text after the last slash: /storage/Music/Rock gives /Rock, and removing the slash
	 * leaves Rock. A path ending in a slash yields an empty name.
	 */
	private String getFolderName(String path) {
		String fileName = path.substring(path.lastIndexOf("/"), path.length()).replace("/", "");
		return fileName;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView ivMain;
		TextView tvFolderName;
		TextView tvCount;
		ImageView ivItemInfo;

		public ViewHolder(View view) {
			super(view);
			ivMain = (ImageView) view.findViewById(R.id.iv_main);
			tvFolderName = (TextView) view.findViewById(R.id.tv_file_name);
			tvCount = (TextView) view.findViewById(R.id.tv_file_size);
			ivItemInfo = view.findViewById(R.id.iv_item_info);
		}
	}

}
