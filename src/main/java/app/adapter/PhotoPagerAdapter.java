/*
 * Pages through photos in FeedsPhotoViewerActivity, creating one ZoomImageView per page and
 * loading that page's string from photoNames into it with Glide. Each page view is also its own
 * key object, so isViewFromObject compares identity and destroyItem removes that same view.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.view.FeedsPhotoViewerActivity;

import java.util.ArrayList;

import ui.widgets.ZoomImageView;

import androidx.viewpager.widget.PagerAdapter;

public final class PhotoPagerAdapter extends PagerAdapter {
    public final FeedsPhotoViewerActivity activity;
    public final ArrayList photoNames;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.photoNames.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ZoomImageView imageView = new ZoomImageView(this.activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setParentActivity(this.activity);
        // No Glide load is started once the activity is finishing, but the empty view is still
        // added so the pager keeps a page at this position.
        if (!this.activity.isFinishing()) {
            Glide.with(imageView).load((String) this.photoNames.get(position)).into(imageView);
        }

        // The two -1 values are width and height, equal to MATCH_PARENT.
        container.addView(imageView, -1, -1);
        // Paging is switched on again each time a page is created.
        this.activity.setPagingEnabled(true);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (ZoomImageView) object;
    }

    public PhotoPagerAdapter(FeedsPhotoViewerActivity mActivity, ArrayList mPhotoNameList) {
        super();
        this.activity = mActivity;
        this.photoNames = mPhotoNameList;
    }
}
