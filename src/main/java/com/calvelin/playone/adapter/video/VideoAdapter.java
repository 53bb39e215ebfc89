package com.calvelin.playone.adapter.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelin.playone.R;
import com.calvelin.playone.fragment.VideoFragment;
import com.calvelin.playone.model.video.VideoData;
import com.calvelin.playone.utils.StaticUtils;
import com.calvelin.playone.utils.VideoRequestHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One row per video file. Its file path is used for the thumbnail, playback and size.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder>{

	Context mContext;
	ArrayList<VideoData> itemList;
	VideoFragment mVideoFragment;
	VideoRequestHandler videoRequestHandler;
	static Picasso picassoInstance;

	public VideoAdapter (Context mContext,ArrayList<VideoData> itemList,VideoFragment mVideoFragment)
	{
		this.mContext = mContext;
		this.itemList = itemList;
		this.mVideoFragment = mVideoFragment;
		videoRequestHandler = new VideoRequestHandler();
		// A private Picasso instance is built so the custom video request handler is registered.
		// The shared Picasso.with instance would not handle its scheme. It is built once and
		// kept for every later list, since each instance runs its own threads and cache.
		if (picassoInstance == null) {
			picassoInstance = new Picasso.Builder(mContext)
					.addRequestHandler(videoRequestHandler)
					.build();
		}
	}

	@Override
	public int getItemCount() {
		// The list must be non-null, since there is no null check here.
		return itemList.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		// The request string is the handler's scheme, a colon, then the file path. That prefix is
		// what routes the load to the handler.
		picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + itemList.get(position).getFilePath()).into(viewHolder.ivMain);
		viewHolder.ivMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mVideoFragment.playVideoView(itemList.get(position).getFilePath());
			}
		});

		viewHolder.ivItemInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mVideoFragment.openInfo(itemList.get(position));
			}
		});

		viewHolder.tvFileName.setText(itemList.get(position).getFileName());
		viewHolder.tvFileSize.setText(StaticUtils.getFileSize(itemList.get(position).getFilePath()));

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup mViewGroup, int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.inflate_common_recycler_view, mViewGroup, false);
		ViewHolder mViewHolder = new ViewHolder(view);
		return mViewHolder;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		ImageView ivMain, ivItemInfo;
		TextView tvFileName,tvFileSize;
		public ViewHolder(View view) {
			super(view);
			ivMain = (ImageView) view.findViewById(R.id.iv_main);
			ivItemInfo = (ImageView) view.findViewById(R.id.iv_item_info);
			tvFileName = view.findViewById(R.id.tv_file_name);
			tvFileSize = view.findViewById(R.id.tv_file_size);
		}
	}
}
