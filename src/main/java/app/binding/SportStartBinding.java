/*
 * Binds the sport_start layout, which includes two custom views: an ArcView and three InfoBoxView
 * panels. inflate builds the layout, attaches it to the parent only on request, and hands the root
 * to bind. bind resolves each child by id in a fixed order, casting it to its declared type.
 * contentLayout is not looked up at all but taken from the root itself. The first child that is
 * absent stops binding with a NullPointerException that names its id.
 */
package app.binding;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.model.view.ArcView;
import com.model.view.InfoBoxView;
import com.ixvinix.mhealth.R;

public final class SportStartBinding {
    public final ConstraintLayout rootView;

    /**
     * Cast to ArcView, so a view of another class at arc_view fails with ClassCastException.
     */
    public final ArcView arcView;

    public final ConstraintLayout cl1;

    /**
     * Refers to the same object as rootView; bind passes the root for both parameters.
     */
    public final ConstraintLayout contentLayout;

    public final ImageButton mapButton;

    public final ImageView satelliteImage;

    public final ImageView sportTypeImage;

    /**
     * infoBox1 to infoBox3 each come from the matching info_box id, in numeric order.
     */
    public final InfoBoxView infoBox1;

    public final InfoBoxView infoBox2;

    public final InfoBoxView infoBox3;

    public final LinearLayout ll1;

    public final LinearLayout chooseSportTypeLayout;

    public final LinearLayout llCircle;

    /**
     * Bound from the id named space and cast to android.widget.Space.
     */
    public final Space space;

    public final TextView sportTypeText;

    public final View view1;

    public final View view2;

    /**
     * Stores the references as given; rootView and contentLayout are expected to be the same root
     * but are not checked against each other here.
     */
    public SportStartBinding(ConstraintLayout rootView, ArcView arcView,
            ConstraintLayout cl1, ConstraintLayout contentLayout,
            ImageButton mapButton, ImageView satelliteImage,
            ImageView sportTypeImage, InfoBoxView infoBox1,
            InfoBoxView infoBox2, InfoBoxView infoBox3, LinearLayout ll1,
            LinearLayout chooseSportTypeLayout, LinearLayout llCircle,
            Space space, TextView sportTypeText, View view1,
            View view2) {
        this.rootView = rootView;
        this.arcView = arcView;
        this.cl1 = cl1;
        this.contentLayout = contentLayout;
        this.mapButton = mapButton;
        this.satelliteImage = satelliteImage;
        this.sportTypeImage = sportTypeImage;
        this.infoBox1 = infoBox1;
        this.infoBox2 = infoBox2;
        this.infoBox3 = infoBox3;
        this.ll1 = ll1;
        this.chooseSportTypeLayout = chooseSportTypeLayout;
        this.llCircle = llCircle;
        this.space = space;
        this.sportTypeText = sportTypeText;
        this.view1 = view1;
        this.view2 = view2;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Only this three-argument form exists, so callers always choose a parent and the attach flag.
     * A null parent with attachToParent true throws NullPointerException at addView.
     */
    public static SportStartBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sport_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in declaration order, so if several ids are absent only the first is reported.
     * Ids checked after a failure are never searched.
     */
    public static SportStartBinding bind(View rootView) {
        // On the first missing view, break out and report its id.
        int id;
        missingId: {
            id = R.id.arc_view;
            ArcView arcView = (ArcView) ViewBindings.findChildViewById(rootView, id);
            if (arcView == null) {
                break missingId;
            }

            id = R.id.cl_1;
            ConstraintLayout cl1 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (cl1 == null) {
                break missingId;
            }

            // The root itself serves as this layout, so there is no lookup and no missing-id case.
            // A root that is not a ConstraintLayout fails with ClassCastException here, once
            // arc_view and cl_1 have been found.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.imageButton_map;
            ImageButton mapButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (mapButton == null) {
                break missingId;
            }

            id = R.id.imageView_satellite;
            ImageView satelliteImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (satelliteImage == null) {
                break missingId;
            }

            id = R.id.imageView_sport_type;
            ImageView sportTypeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (sportTypeImage == null) {
                break missingId;
            }

            id = R.id.info_box_1;
            InfoBoxView infoBox1 = (InfoBoxView) ViewBindings.findChildViewById(rootView, id);
            if (infoBox1 == null) {
                break missingId;
            }

            id = R.id.info_box_2;
            InfoBoxView infoBox2 = (InfoBoxView) ViewBindings.findChildViewById(rootView, id);
            if (infoBox2 == null) {
                break missingId;
            }

            id = R.id.info_box_3;
            InfoBoxView infoBox3 = (InfoBoxView) ViewBindings.findChildViewById(rootView, id);
            if (infoBox3 == null) {
                break missingId;
            }

            id = R.id.ll_1;
            LinearLayout ll1 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (ll1 == null) {
                break missingId;
            }

            id = R.id.ll_choose_sport_type;
            LinearLayout chooseSportTypeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (chooseSportTypeLayout == null) {
                break missingId;
            }

            id = R.id.ll_circle;
            LinearLayout llCircle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (llCircle == null) {
                break missingId;
            }

            id = R.id.space;
            Space space = (Space) ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tv_sport_type;
            TextView sportTypeText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sportTypeText == null) {
                break missingId;
            }

            id = R.id.view_1;
            // view_1 and view_2 stay plain Views with no cast, so any widget type at those ids is
            // accepted.
            View view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
                break missingId;
            }

            id = R.id.view_2;
            View view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            // rootView is cast again and passed twice, once as the root and once as contentLayout,
            // so both fields hold the same instance.
            return new SportStartBinding((ConstraintLayout) rootView, arcView, cl1, contentLayout,
                    mapButton, satelliteImage, sportTypeImage, infoBox1, infoBox2,
                    infoBox3, ll1, chooseSportTypeLayout, llCircle, space, sportTypeText, view1, view2);
        }
        // id holds the id that failed the lookup, for example ll_circle when that layout is
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
