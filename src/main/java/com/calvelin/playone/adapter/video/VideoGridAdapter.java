/*
 * Builds a grid of video folders from the common row layout, each cell showing a thumbnail, the
 * folder's last path segment and its item count. Thumbnails load through a Picasso instance held
 * in a static field with the custom video request handler added, so every grid adapter shares one
 * loader. Tapping a thumbnail sends the full folder path to VideoGridFragment, and the info icon
 * sends the whole VideoGridData entry.
 */
package com.calvelin.playone.adapter.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelin.playone.R;
import com.calvelin.playone.fragment.VideoGridFragment;
import com.calvelin.playone.model.video.VideoGridData;
import com.calvelin.playone.utils.VideoRequestHandler;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.ViewHolder> {

	Context mContext;
	ArrayList<VideoGridData> itemList;
	VideoGridFragment mVideoGridFragment;
	VideoRequestHandler videoRequestHandler;
	/**
	 * This field is static, so it outlives any one adapter. It is built from the context passed to
	 * the first adapter created.
	 */
	static Picasso picassoInstance;

	public VideoGridAdapter(Context mContext,ArrayList<VideoGridData> itemList,VideoGridFragment mVideoGridFragment){
		this.mContext = mContext;
		this.itemList = itemList;
		this.mVideoGridFragment = mVideoGridFragment;
		// A new handler is made for every adapter, but only the first one is added to the shared
		// Picasso instance.
		videoRequestHandler = new VideoRequestHandler();
		// Own Picasso instance so the video request handler and its scheme are registered for
		// thumbnail loads. It is built once and kept for every later grid, since each instance
		// runs its own threads and cache.
		if (picassoInstance == null) {
			picassoInstance = new Picasso.Builder(mContext)
					.addRequestHandler(videoRequestHandler)
					.build();
		}
	}

	@Override
	public int getItemCount() {
		return itemList.size();
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		// The thumbnail path is prefixed with the handler's scheme and a colon so Picasso routes
		// the load to VideoRequestHandler rather than its built-in handlers.
		picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + itemList.get(position).getThumnailPath()).into(viewHolder.ivMain);
		viewHolder.ivMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mVideoGridFragment.navigateToVideoFragment(itemList.get(position).getFolderName());
			}
		});
		// The count sits in the file-size view, so a folder of 5 videos shows " (5)".
		viewHolder.tvCount.setText(" (" + itemList.get(position).getFolderImagesCount() + ")");
		viewHolder.tvFolderName.setText(getFolderName(itemList.get(position).getFolderName()));
		viewHolder.ivItemInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mVideoGridFragment.openInfo(itemList.get(position));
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
	 * Uses the same trimming as the music grid, so /DCIM/Camera becomes Camera.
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
