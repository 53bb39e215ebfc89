/*
 * Shows one image at a time from a list passed in the arguments, in a ViewPager with a horizontal
 * thumbnail strip and back, share and delete buttons. currentPosition and currentImagePath hold
 * the shown image, and share and delete act on them. Swiping runs onPageSelected in the inner
 * adapter, which updates both fields and moves the strip; the public updateView moves the pager
 * from outside. Delete removes the file, drops it from imgList and sets the pager adapter again,
 * because the pager adapter reads imgList directly.
 */
package com.calvelin.playone.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvelin.playone.R;
import com.calvelin.playone.adapter.image.ImagesDetailAdapter;
import com.calvelin.playone.model.image.ImagesData;
import com.calvelin.playone.utils.AppConstant;
import com.calvelin.playone.utils.PopUpUtils;
import com.calvelin.playone.utils.TouchImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class ImagesDetailFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Images being shown; the pager adapter's count and pages read this list directly, so removing
     * an entry changes what it reports.
     */
    ArrayList<ImagesData> imgList;
    /**
     * Index into imgList of the shown image, set from the arguments, then by onPageSelected and by
     * a delete.
     */
    int currentPosition;
    RecyclerView rvScroller;
    ImagesDetailAdapter mScrollerAdapter;
    ViewPager mViewPager;
    ImageView ivBack, ivShare, ivInfo, ivDelete;
    String currentImagePath;
    ViewPagerAdapter mViewPagerAdapter;

    public ImagesDetailFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gallery_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgList = new ArrayList<>();
        // Without arguments imgList stays empty and the get below throws, so callers must pass
        // both the serialized ArrayList of ImagesData and the position.
        if (getArguments() != null) {
            currentPosition = getArguments().getInt(AppConstant.IMAGE_CURRENT_POS);
            imgList = (ArrayList<ImagesData>) getArguments().getSerializable(AppConstant.IMAGES_DATA);
        }
        // Share, delete and page loading all open this path as a File.
        currentImagePath = imgList.get(currentPosition).getFilePath();
        rvScroller = (RecyclerView) view.findViewById(R.id.rv_scroller);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvScroller.setLayoutManager(layoutManager);

        // The strip adapter is given the start position, the same list and this fragment.
        mScrollerAdapter = new ImagesDetailAdapter(getActivity(), currentPosition, imgList, this);
        rvScroller.setAdapter(mScrollerAdapter);

        mViewPager = (ViewPager) view.findViewById(R.id.vp_gallery);
        mViewPagerAdapter = new ViewPagerAdapter(getActivity());
        mViewPager.setAdapter(mViewPagerAdapter);
        // The page is set before the change listener is attached, so this first selection does not
        // run onPageSelected; the fields above already hold its values.
        mViewPager.setCurrentItem(currentPosition);
        mViewPager.setOnPageChangeListener(mViewPagerAdapter);
        // Brings the start thumbnail into view; after this the strip only scrolls from
        // onPageSelected.
        rvScroller.scrollToPosition(currentPosition);

        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        ivShare = (ImageView) view.findViewById(R.id.iv_share);
        ivInfo = (ImageView) view.findViewById(R.id.iv_info);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);

        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivInfo.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

    }

    /**
     * Does not set currentPosition itself: when the page actually changes, setCurrentItem runs
     * onPageSelected, which sets it and updates the strip.
     */
    public void updateView(int pos) {
        currentImagePath = imgList.get(pos).getFilePath();
        mViewPager.setCurrentItem(pos);
    }

    @Override
    public void onClick(View view) {
        // Back finishes the hosting activity; delete asks for confirmation before touching the
        // file.
        switch (view.getId()) {
            case R.id.iv_share:
                shareImage();
                break;
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.iv_delete:
                PopUpUtils popUpUtils = new PopUpUtils();
                // Title and message are fixed strings, the two button labels come from resources,
                // and the final false is passed through to PopUpUtils.
                popUpUtils.showPopUp(getActivity(), "Delete Image", getString(R.string.pop_up_no), getString(R.string.pop_up_ok), "Are you sure?", new PopUpUtils.CustomPopClickListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOkay() {

                        // Deletes the file at currentImagePath; imgList is changed only when the
                        // file system reports success.
                        File file = new File(currentImagePath);
                        boolean deleted = file.delete();

                        if (deleted) {
                            // With three images, deleting at position 2 removes it and moves to 1,
                            // the new last; deleting at position 0 keeps 0, which now names the
                            // former second image. When the last image goes, the position stays 0
                            // and no page is left.
                            imgList.remove(currentPosition);
                            if (currentPosition > 0) {
                                currentPosition--;
                            } else if (imgList.size() == 0) {
                                currentPosition = 0;
                            }
                            mScrollerAdapter.refreshList(currentPosition);
                            // Setting the same adapter again makes the pager rebuild its pages
                            // from the shortened imgList.
                            mViewPager.setAdapter(mViewPagerAdapter);
                            // setAdapter returns the pager to its first page: show the kept
                            // position again, so share and delete act on the image shown.
                            if (!imgList.isEmpty()) {
                                updateView(currentPosition);
                            }
                            Toast.makeText(getActivity(), "File Deleted.", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(getActivity(), "File Not Deleted.", Toast.LENGTH_SHORT).show();
                    }
                }, false);
                break;
        }
    }

    private void shareImage() {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT,"Test text");

        File imageFileToShare = new File(currentImagePath);

        Uri uri = Uri.fromFile(imageFileToShare);
        share.putExtra(Intent.EXTRA_STREAM, uri);

        startActivity(Intent.createChooser(share, "Share Image!"));
    }

    /**
     * Pager adapter and page listener in one: pages come from the outer imgList, and a selection
     * writes the outer fragment's position fields.
     */
    public class ViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
        Context mContext;

        public ViewPagerAdapter(Context mContext) {
            super();
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return imgList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each page inflates its own layout holding a zoomable TouchImageView, and the Universal
         * Image Loader fills it asynchronously.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.inflate_galley_view, container, false);


            TouchImageView touchImageView = (TouchImageView) view.findViewById(R.id.iv_gallery);

            String imageString = Uri.fromFile(new File(imgList.get(position).getFilePath())).toString();
            // Uri.fromFile percent-encodes the path; decoding turns it back into the raw
            // characters before it is passed to the loader.
            String decoded = Uri.decode(imageString);
            ImageLoader.getInstance().displayImage(decoded, touchImageView);

            // The page view is added here and removed in destroyItem; isViewFromObject matches the
            // two by identity.
            container.addView(view);
            return view;
        }

        public Bitmap getBitmapFromPath(String framePath) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            return BitmapFactory.decodeFile(framePath, options);
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int pos) {
            // Keeps the shared fields and the strip in step with the swiped page.
            currentImagePath = imgList.get(pos).getFilePath();
            currentPosition = pos;
            rvScroller.scrollToPosition(pos);
            mScrollerAdapter.setPosition(pos);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
