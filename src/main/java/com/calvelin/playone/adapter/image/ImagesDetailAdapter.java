/*
 * Feeds a strip of thumbnails for the detail screen and keeps one of them highlighted: lastPos
 * holds the selected index, or -1 for none, and each bind paints that row red and all others
 * blank. A tap updates the highlight and tells ImagesDetailFragment which index to show, while
 * setPosition and refreshList let the fragment move the highlight from outside.
 */
package com.calvelin.playone.adapter.image;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvelin.playone.R;
import com.calvelin.playone.fragment.ImagesDetailFragment;
import com.calvelin.playone.model.image.ImagesData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class ImagesDetailAdapter extends RecyclerView.Adapter<ImagesDetailAdapter.ViewHolder> {
    Context mContext;
    ArrayList<ImagesData> imgPathList;
    ImagesDetailFragment mViewFragment;
    int lastPos = -1;

    public ImagesDetailAdapter(Context mContext, int position, ArrayList<ImagesData> imagesData, ImagesDetailFragment mDetailFrg) {
        this.mContext = mContext;
        this.imgPathList = imagesData;
        this.mViewFragment = mDetailFrg;
        this.lastPos = position;
    }

    @Override
    public int getItemCount() {
        return imgPathList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        String uri = Uri.fromFile(new File(imgPathList.get(position).getFilePath())).toString();
        String decoded = Uri.decode(uri);
        ImageLoader.getInstance().displayImage(decoded, viewHolder.ivScroller);

        viewHolder.ivScroller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.ivScroller.setBackgroundResource(R.drawable.rounded_blank_bg);
                viewHolder.ivScroller.setBackgroundResource(R.drawable.rounded_red_bg);
                // The previous row is only rebound on a later layout pass, after lastPos below
                // already holds the new index, so it is repainted blank.
                notifyItemChanged(lastPos);
                mViewFragment.updateView(position);
                lastPos = position;
            }
        });
        // Rows are recycled, so the non-selected branch must reset the background, or a reused
        // view would keep an old red highlight.
        if (lastPos != -1 && lastPos == position) {
            viewHolder.ivScroller.setBackgroundResource(R.drawable.rounded_red_bg);
        } else {
            viewHolder.ivScroller.setBackgroundResource(R.drawable.rounded_blank_bg);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup mViewGroup, int arg1) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.inflate_scroller_view, mViewGroup, false));
    }

    /**
     * Has the same effect as refreshList: it moves the highlight and rebinds every row, e.g.
     * setPosition(3) turns row 3 red and the rest blank.
     */
    public void setPosition(int pos) {
        this.lastPos = pos;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivScroller;

        public ViewHolder(View view) {
            super(view);
            ivScroller = (ImageView) view.findViewById(R.id.iv_scroller);
        }
    }

    public void refreshList(int previous) {
        this.lastPos = previous;
        notifyDataSetChanged();
    }
}
