/*
 * Binds a list of AppGridData entries to grid cells that show a preview bitmap, a name and a size
 * in MB, and forwards cell taps to the owning AppGridFragment's info dialog.
 */
package com.calvelin.playone.adapter.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvelin.playone.R;
import com.calvelin.playone.fragment.AppGridFragment;
import com.calvelin.playone.model.app.AppGridData;

import java.util.ArrayList;

public class AppGridAdapter extends RecyclerView.Adapter<AppGridAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<AppGridData> mAppGridDatas;
    private AppGridFragment mAppGridFragment;

    /**
     * The list is held by reference and not copied, so changes to it show only after the adapter
     * is notified.
     */
    public AppGridAdapter(Context mContext, ArrayList<AppGridData> mAppGridDatas, AppGridFragment mAppGridFragment) {
        this.mContext = mContext;
        this.mAppGridDatas = mAppGridDatas;
        this.mAppGridFragment = mAppGridFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.inflate_common_recycler_view, parent,
                false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.ivMain.setImageBitmap(mAppGridDatas.get(position).getPreview());
        holder.fileName.setText(mAppGridDatas.get(position).getAppName());
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is sent with the item, so the fragment gets
                // the index the row had when it was last bound.
                mAppGridFragment.onOpenInfoDialog(mAppGridDatas.get(position), position);
            }
        });
        // The %2.2f format gives two decimals with a minimum width of 2, so 12.3456 becomes "12.35
        // MB" and 0.5 becomes "0.50 MB".
        holder.tvFileSize.setText(String.format("%2.2f", mAppGridDatas.get(position).getAppSize()) + " MB");
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return mAppGridDatas != null ? mAppGridDatas.size() : 0;
    }

    /**
     * Caches the four child views, looked up once per inflated cell, so binding avoids repeated
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivMain;
        TextView fileName;
        RelativeLayout rlMain;
        TextView tvFileSize;

        public ViewHolder(View itemView) {
            super(itemView);
            ivMain = (ImageView) itemView.findViewById(R.id.iv_main);
            fileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            rlMain = (RelativeLayout) itemView.findViewById(R.id.rl_main);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
        }
    }
}
