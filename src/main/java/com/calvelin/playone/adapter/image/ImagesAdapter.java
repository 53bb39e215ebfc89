/*
 * Fills a grid of ImagesData items, loading each picture from its file path through ImageLoader
 * and showing its name and size. Taps on the picture go to ImagesFragment.playGalleryView with the
 * whole list, and taps on the info icon go to ImagesFragment.openInfo with that item.
 */
package com.calvelin.playone.adapter.image;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvelin.playone.R;
import com.calvelin.playone.fragment.ImagesFragment;
import com.calvelin.playone.model.image.ImagesData;
import com.calvelin.playone.utils.StaticUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of single images. Each item's file path is used for the picture and the size label.
 */
public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ViewHolder> {
    ArrayList<ImagesData> itemList;
    Context mContext;
    ImagesFragment mImagesFragment;

    public ImagesAdapter(Context mContext, ArrayList<ImagesData> itemList, ImagesFragment mImagesFragment) {
        this.mContext = mContext;
        this.itemList = itemList;
        this.mImagesFragment = mImagesFragment;
    }

    @Override
    public int getItemCount() {
        // Unlike the app grid, a null list is not guarded here, so the list has to be non-null
        // before the adapter is attached.
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        String uri = Uri.fromFile(new File(itemList.get(position).getFilePath())).toString();
        String decoded = Uri.decode(uri);
        ImageLoader.getInstance().displayImage(decoded, viewHolder.ivMain);
        viewHolder.ivMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole list along with the tapped index.
                mImagesFragment.playGalleryView(itemList, position);
            }
        });
        viewHolder.ivItemInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImagesFragment.openInfo(itemList.get(position));
            }
        });
        viewHolder.tvFileName.setText(itemList.get(position).getFileName());
        // The size label is computed by StaticUtils from the path at every bind, not stored in the
        // item.
        viewHolder.tvFileSize.setText(StaticUtils.getFileSize(itemList.get(position).getFilePath()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup mViewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.inflate_common_recycler_view, mViewGroup, false);
        ViewHolder mViewHolder = new ViewHolder(view);
        return mViewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivMain;
        ImageView ivItemInfo;
        TextView tvFileName;
        TextView tvFileSize;

        public ViewHolder(View view) {
            super(view);
            ivMain = (ImageView) view.findViewById(R.id.iv_main);
            ivItemInfo = (ImageView) view.findViewById(R.id.iv_item_info);
            tvFileName = (TextView) view.findViewById(R.id.tv_file_name);
            tvFileSize = (TextView) view.findViewById(R.id.tv_file_size);
        }
    }
}
