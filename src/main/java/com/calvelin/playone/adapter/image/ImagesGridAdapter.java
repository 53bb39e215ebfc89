/*
 * Lists image folders as grid cells, where each ImagesGridData supplies a thumbnail path, a folder
 * path and an image count. Taps on the thumbnail pass the folder path to
 * ImagesGridFragment.navigateToImageFragment, and taps on the info icon pass the item to openInfo.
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
import com.calvelin.playone.fragment.ImagesGridFragment;
import com.calvelin.playone.model.image.ImagesGridData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class ImagesGridAdapter extends RecyclerView.Adapter<ImagesGridAdapter.ViewHolder> {
    ArrayList<ImagesGridData> itemList;
    Context mContext;
    ImagesGridFragment mImagesGridFragment;

    public ImagesGridAdapter(Context mContext, ArrayList<ImagesGridData> itemList, ImagesGridFragment mImagesGridFragment) {
        this.mContext = mContext;
        this.itemList = itemList;
        this.mImagesGridFragment = mImagesGridFragment;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The thumbnail path goes through the same file URI encode-then-decode step as the single
        // image grid before loading.
        String uri = Uri.fromFile(new File(itemList.get(position).getThumnailPath())).toString();
        String decoded = Uri.decode(uri);
        ImageLoader.getInstance().displayImage(decoded, viewHolder.ivMain);

        viewHolder.ivMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full folder path is sent, not the shortened label shown on the cell.
                mImagesGridFragment.navigateToImageFragment(itemList.get(position).getFolderName());
            }
        });
        // The count is wrapped with a leading space, e.g. 12 shows as " (12)".
        viewHolder.tvCount.setText(" (" + itemList.get(position).getFolderImagesCount() + ")");
        viewHolder.tvFolderName.setText(getFolderName(itemList.get(position).getFolderName()));

        viewHolder.ivItemInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImagesGridFragment.openInfo(itemList.get(position));
            }
        });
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
        TextView tvFolderName, tvCount;

        public ViewHolder(View view) {
            super(view);
            ivMain = (ImageView) view.findViewById(R.id.iv_main);
            // The shared layout's file-name and file-size views are reused for the folder name and
            // the image count.
            tvFolderName = (TextView) view.findViewById(R.id.tv_file_name);
            tvCount = (TextView) view.findViewById(R.id.tv_file_size);
            ivItemInfo = (ImageView) view.findViewById(R.id.iv_item_info);
        }
    }

    /**
     * Keeps the text after the last slash, e.g. "/storage/DCIM/Camera" gives "/Camera" and then
     * "Camera". A trailing slash, as in "/a/b/", leaves an empty name. The input needs at least
     * one slash, because lastIndexOf returns -1 otherwise and substring(-1) throws.
     */
    private String getFolderName(String folderName) {
        String actualFolderName = folderName.substring(folderName.lastIndexOf("/"), folderName.length()).replace("/", "");
        return actualFolderName;
    }
}
