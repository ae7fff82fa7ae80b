package ui.widgets;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.view.FeedsPhotoViewerActivity;

/**
 * One photo page of the feed photo viewer, scaled to fit; a tap shows or hides the viewer's title
 * bar and arrows.
 */
public class ZoomImageView extends AppCompatImageView implements View.OnClickListener {
    public FeedsPhotoViewerActivity parentActivity;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setOnClickListener(this);
    }

    public void setParentActivity(FeedsPhotoViewerActivity activity) {
        this.parentActivity = activity;
    }

    @Override
    public void onClick(View view) {
        if (parentActivity != null) {
            parentActivity.toggleControls();
        }
    }
}
