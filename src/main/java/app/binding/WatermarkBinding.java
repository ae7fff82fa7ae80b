/*
 * Collects the views of the watermark layout, a ConstraintLayout root, into final typed fields:
 * two GridViews, a back ImageButton, a LinearLayout, a share button, a title TextView, a
 * RelativeLayout, a background ImageView and a hint TextView. inflate inflates the layout without
 * attaching, optionally adds it to a parent, then calls bind. bind resolves nine IDs in a fixed
 * order and throws on the first one absent, so a returned binding has no null fields. The field
 * types follow this layout: pager, for example, is a LinearLayout here, not a ViewPager.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.mhealth.R;

public final class WatermarkBinding {
    public final GridView gridViewModule;

    public final GridView gridViewPic;

    public final ImageButton imageButtonBack;

    /**
     * Bound from R.id.pager, the same ID the tab bindings use for a ViewPager; here the view under
     * that ID must be a LinearLayout.
     */
    public final LinearLayout pager;

    /**
     * Holds the view with ID textView_share, which this layout declares as an AppCompatButton.
     */
    public final AppCompatButton textViewShare;

    public final TextView textViewTitle;

    /**
     * Looked up with an ID from a library's R class instead of the app's own R.
     */
    public final RelativeLayout top;

    public final ImageView watermarkBg;

    public final TextView watermarkHintTv;

    public final ConstraintLayout rootView;

    public WatermarkBinding(ConstraintLayout rootView, GridView gridViewModule, GridView gridViewPic, ImageButton imageButtonBack, LinearLayout pager, AppCompatButton textViewShare, TextView textViewTitle, RelativeLayout top, ImageView watermarkBg, TextView watermarkHintTv) {
        this.rootView = rootView;
        this.gridViewModule = gridViewModule;
        this.gridViewPic = gridViewPic;
        this.imageButtonBack = imageButtonBack;
        this.pager = pager;
        this.textViewShare = textViewShare;
        this.textViewTitle = textViewTitle;
        this.top = top;
        this.watermarkBg = watermarkBg;
        this.watermarkHintTv = watermarkHintTv;
    }

    /**
     * Order is gridView_module, gridView_pic, imageButton_back, pager, textView_share,
     * textView_title, top, watermark_bg, watermark_hint_tv; i is reassigned before each lookup so
     * that it names the failing one.
     */
    public static WatermarkBinding bind(View view) {
        int i = R.id.gridView_module;
        GridView gridView1 = ViewBindings.findChildViewById(view, i);
        if (gridView1 != null) {
            i = R.id.gridView_pic;
            GridView gridView2 = ViewBindings.findChildViewById(view, i);
            if (gridView2 != null) {
                i = R.id.imageButton_back;
                ImageButton imageButton = ViewBindings.findChildViewById(view, i);
                if (imageButton != null) {
                    i = R.id.pager;
                    LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, i);
                    if (linearLayout != null) {
                        i = R.id.textView_share;
                        AppCompatButton appCompatButton = ViewBindings.findChildViewById(view, i);
                        if (appCompatButton != null) {
                            i = R.id.textView_title;
                            TextView textView1 = ViewBindings.findChildViewById(view, i);
                            if (textView1 != null) {
                                // This ID is taken from com.facebook.R, so the layout must give
                                // its RelativeLayout exactly that ID for the lookup to succeed.
                                i = com.facebook.R.id.top;
                                RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, i);
                                if (relativeLayout != null) {
                                    i = R.id.watermark_bg;
                                    ImageView imageView = ViewBindings.findChildViewById(view, i);
                                    if (imageView != null) {
                                        i = R.id.watermark_hint_tv;
                                        TextView textView2 = ViewBindings.findChildViewById(view, i);
                                        if (textView2 != null)
                                            return new WatermarkBinding((ConstraintLayout)view, gridView1, gridView2, imageButton, linearLayout, appCompatButton, textView1, relativeLayout, imageView, textView2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if the first six views exist but top does not, i holds the top ID and its
        // resource name, with that library's package, appears in the message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static WatermarkBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WatermarkBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToParent false, so bind works on a detached tree; the
        // attach step below needs a non-null parent.
        View view = inflater.inflate(R.layout.watermark, parent, false);
        if (attachToParent)
            parent.addView(view);
        return bind(view);
    }

    /**
     * Returns the ConstraintLayout that bind received.
     */
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
