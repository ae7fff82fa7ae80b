/*
 * Builds a typed holder for the summary_fragment layout, giving each named child view its own
 * public final field. Callers use either inflate, which creates the layout from its resource and
 * may add it to a parent, or bind, which wraps a view tree that already exists. Both end in bind,
 * which casts the root to a ScrollView and looks up each child by resource id through the private
 * findViewById helper, then passes the results in one fixed order to the constructor. Every lookup
 * is required, so a layout that lacks any listed id fails the whole binding instead of leaving a
 * null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.ixvinix.mhealth.R;
import androidx.viewbinding.ViewBindings;

// View binding for the summary_fragment layout.
public final class SummaryFragmentBinding {
    /**
     * Root of the bound tree and the value getRoot returns; bind gets it by casting the view it
     * receives, not by searching, so the view passed to bind must itself be the ScrollView.
     */
    public final ScrollView rootScroll;

    /**
     * These fields share their exact names with the layout ids they are read from, such as
     * R.id.ImageButton02 and R.id.TextView09, so renaming either side means editing the matching
     * line in bind.
     */
    public final ImageButton ImageButton02;
    public final ImageView ImageView03, ImageView04;
    public final TextView TextView02, TextView04, TextView09, TextView10;

    /**
     * Each of these TextView fields is looked up under an id with the same name, so the whole set
     * must stay present in summary_fragment or bind throws.
     */
    public final TextView TextView_avg_cad, TextView_avg_hrm, TextView_avg_pace_speed,
        TextView_max_speed, TextView_paces, TextView_photo_count, TextView_time;

    public final LinearLayout avgHeartLayout, avgPaceLayout, avgRpmLayout;
    public final ImageView avgpaceimage;
    public final TextView avgpacetext;
    public final ImageView bestspeedimage;
    public final TextView bestspeedtext;
    /**
     * Bound from R.id.btn_mock, not from an id named btnMock, so searching the layout for the
     * field name will not find it.
     */
    public final ImageButton btnMock;
    public final LinearLayout calorieTypeLayout;
    public final TextView editText_calorie;
    public final LinearLayout fifthLayout, fourthLayout;
    public final FrameLayout framelayout;
    public final LinearLayout gradientLayout;
    /**
     * The field names differ from their ids: checkinButton comes from imageButton_checkin,
     * labelFriendButton from imageButton_label_friend and remarksButton from imageButton_remarks.
     */
    public final ImageButton checkinButton, labelFriendButton, remarksButton;
    public final ImageView imageView_map, imageView_sport_type;
    public final ImageView ivDistanceTitle, ivPhotoTitle, ivTimeTitle;

    public final LinearLayout linearLayout_mapFragment, llAvgSpeed, llCalorieAndAvgPaceSpeed,
        llMaxSpeed, ll_remarks, ll_tag_friend;

    /**
     * Kept as a plain View, and bind does not cast its lookup result, so the layout may put any
     * view type under markTrackPointView without breaking the binding.
     */
    public final View markTrackPointView;
    public final TextView noTrackPointText;
    public final LinearLayout paceCountLayout, photoCountLayout;
    public final RelativeLayout relativeLayout_map;
    /**
     * Declared as a HorizontalScrollView, separate from rootScroll; bind casts the view with id
     * scrollview to this type, so changing that element's type in the layout needs a matching
     * change here.
     */
    public final HorizontalScrollView scrollview;
    public final LinearLayout swimLayout;
    public final TextView textView5, textView7;

    /**
     * Capitalization differs between some fields and their ids, for example TextView_checkin is
     * read from textView_checkin and TextView_distance from textView_distance, so check bind
     * before assuming a name.
     */
    public final TextView textView_avg_speed, TextView_checkin, textViewCumulativeClimb,
        textViewCumulativeDecline, TextView_distance, TextView_editorial_friend, TextView_remarks,
        textViewSWOLF, TextView_sport_type, TextView_tag, textViewWaterSkiing;

    public final LinearLayout totalDistanceLayout;
    public final TextView tvDistanceTitle, tvPhotoTitle, tvTimeTitle;

    /**
     * unit_ditance matches its layout id spelling exactly; correcting the spelling on only one
     * side would make the lookup in bind fail at run time.
     */
    public final TextView unit_avg_pace_speed, unit_calorie, unit_calorie_time,
        unit_ditance, unit_max_speed, unit_photo;

    public final LinearLayout viewlinecalorie, viewlinedistance;
    /**
     * Unlike viewlinecalorie and viewlinedistance, which bind casts to LinearLayout, this one
     * stays an uncast View.
     */
    public final View viewlinetotaltime;

    /**
     * Stores whatever it is given without checks, so calling it directly with nulls or mismatched
     * views leaves those values in the final fields; bind is the path that guarantees each
     * argument is present and of the declared type.
     */
    public SummaryFragmentBinding(ScrollView rootScroll,
                                  ImageButton ImageButton02,
                                  ImageView ImageView03,
                                  ImageView ImageView04,
                                  TextView TextView02,
                                  TextView TextView04,
                                  TextView TextView09,
                                  TextView TextView10,
                                  TextView TextView_avg_cad,
                                  TextView TextView_avg_hrm,
                                  TextView TextView_avg_pace_speed,
                                  TextView TextView_max_speed,
                                  TextView TextView_paces,
                                  TextView TextView_photo_count,
                                  TextView TextView_time,
                                  LinearLayout avgHeartLayout,
                                  LinearLayout avgPaceLayout,
                                  LinearLayout avgRpmLayout,
                                  ImageView avgpaceimage,
                                  TextView avgpacetext,
                                  ImageView bestspeedimage,
                                  TextView bestspeedtext,
                                  ImageButton btnMock,
                                  LinearLayout calorieTypeLayout,
                                  TextView editText_calorie,
                                  LinearLayout fifthLayout,
                                  LinearLayout fourthLayout,
                                  FrameLayout framelayout,
                                  LinearLayout gradientLayout,
                                  ImageButton checkinButton,
                                  ImageButton labelFriendButton,
                                  ImageButton remarksButton,
                                  ImageView imageView_map,
                                  ImageView imageView_sport_type,
                                  ImageView ivDistanceTitle,
                                  ImageView ivPhotoTitle,
                                  ImageView ivTimeTitle,
                                  LinearLayout linearLayout_mapFragment,
                                  LinearLayout llAvgSpeed,
                                  LinearLayout llCalorieAndAvgPaceSpeed,
                                  LinearLayout llMaxSpeed,
                                  LinearLayout ll_remarks,
                                  LinearLayout ll_tag_friend,
                                  View markTrackPointView,
                                  TextView noTrackPointText,
                                  LinearLayout paceCountLayout,
                                  LinearLayout photoCountLayout,
                                  RelativeLayout relativeLayout_map,
                                  HorizontalScrollView scrollview,
                                  LinearLayout swimLayout,
                                  TextView textView5,
                                  TextView textView7,
                                  TextView textView_avg_speed,
                                  TextView TextView_checkin,
                                  TextView textViewCumulativeClimb,
                                  TextView textViewCumulativeDecline,
                                  TextView TextView_distance,
                                  TextView TextView_editorial_friend,
                                  TextView TextView_remarks,
                                  TextView textViewSWOLF,
                                  TextView TextView_sport_type,
                                  TextView TextView_tag,
                                  TextView textViewWaterSkiing,
                                  LinearLayout totalDistanceLayout,
                                  TextView tvDistanceTitle,
                                  TextView tvPhotoTitle,
                                  TextView tvTimeTitle,
                                  TextView unit_avg_pace_speed,
                                  TextView unit_calorie,
                                  TextView unit_calorie_time,
                                  TextView unit_ditance,
                                  TextView unit_max_speed,
                                  TextView unit_photo,
                                  LinearLayout viewlinecalorie,
                                  LinearLayout viewlinedistance,
                                  View viewlinetotaltime) {
        // Each field is assigned exactly once here and is final, so a binding always refers to the
        // views it was built with; binding a new tree needs a new instance.
        this.rootScroll = rootScroll;
        this.ImageButton02 = ImageButton02;
        this.ImageView03 = ImageView03;
        this.ImageView04 = ImageView04;
        this.TextView02 = TextView02;
        this.TextView04 = TextView04;
        this.TextView09 = TextView09;
        this.TextView10 = TextView10;
        this.TextView_avg_cad = TextView_avg_cad;
        this.TextView_avg_hrm = TextView_avg_hrm;
        this.TextView_avg_pace_speed = TextView_avg_pace_speed;
        this.TextView_max_speed = TextView_max_speed;
        this.TextView_paces = TextView_paces;
        this.TextView_photo_count = TextView_photo_count;
        this.TextView_time = TextView_time;
        this.avgHeartLayout = avgHeartLayout;
        this.avgPaceLayout = avgPaceLayout;
        this.avgRpmLayout = avgRpmLayout;
        this.avgpaceimage = avgpaceimage;
        this.avgpacetext = avgpacetext;
        this.bestspeedimage = bestspeedimage;
        this.bestspeedtext = bestspeedtext;
        this.btnMock = btnMock;
        this.calorieTypeLayout = calorieTypeLayout;
        this.editText_calorie = editText_calorie;
        this.fifthLayout = fifthLayout;
        this.fourthLayout = fourthLayout;
        this.framelayout = framelayout;
        this.gradientLayout = gradientLayout;
        this.checkinButton = checkinButton;
        this.labelFriendButton = labelFriendButton;
        this.remarksButton = remarksButton;
        this.imageView_map = imageView_map;
        this.imageView_sport_type = imageView_sport_type;
        this.ivDistanceTitle = ivDistanceTitle;
        this.ivPhotoTitle = ivPhotoTitle;
        this.ivTimeTitle = ivTimeTitle;
        this.linearLayout_mapFragment = linearLayout_mapFragment;
        this.llAvgSpeed = llAvgSpeed;
        this.llCalorieAndAvgPaceSpeed = llCalorieAndAvgPaceSpeed;
        this.llMaxSpeed = llMaxSpeed;
        this.ll_remarks = ll_remarks;
        this.ll_tag_friend = ll_tag_friend;
        this.markTrackPointView = markTrackPointView;
        this.noTrackPointText = noTrackPointText;
        this.paceCountLayout = paceCountLayout;
        this.photoCountLayout = photoCountLayout;
        this.relativeLayout_map = relativeLayout_map;
        this.scrollview = scrollview;
        this.swimLayout = swimLayout;
        this.textView5 = textView5;
        this.textView7 = textView7;
        this.textView_avg_speed = textView_avg_speed;
        this.TextView_checkin = TextView_checkin;
        this.textViewCumulativeClimb = textViewCumulativeClimb;
        this.textViewCumulativeDecline = textViewCumulativeDecline;
        this.TextView_distance = TextView_distance;
        this.TextView_editorial_friend = TextView_editorial_friend;
        this.TextView_remarks = TextView_remarks;
        this.textViewSWOLF = textViewSWOLF;
        this.TextView_sport_type = TextView_sport_type;
        this.TextView_tag = TextView_tag;
        this.textViewWaterSkiing = textViewWaterSkiing;
        this.totalDistanceLayout = totalDistanceLayout;
        this.tvDistanceTitle = tvDistanceTitle;
        this.tvPhotoTitle = tvPhotoTitle;
        this.tvTimeTitle = tvTimeTitle;
        this.unit_avg_pace_speed = unit_avg_pace_speed;
        this.unit_calorie = unit_calorie;
        this.unit_calorie_time = unit_calorie_time;
        this.unit_ditance = unit_ditance;
        this.unit_max_speed = unit_max_speed;
        this.unit_photo = unit_photo;
        this.viewlinecalorie = viewlinecalorie;
        this.viewlinedistance = viewlinedistance;
        this.viewlinetotaltime = viewlinetotaltime;
    }

    /**
     * Returns the same ScrollView object that bind received, which is the view a caller should
     * hand to its container after inflate or bind.
     */
    public ScrollView getRoot() {
        return rootScroll;
    }

    /**
     * Inflates summary_fragment and returns its binding; attachToParent decides whether the new
     * root is also added to group as a child.
     */
    public static SummaryFragmentBinding inflate(final LayoutInflater inflater, final ViewGroup group, final boolean attachToParent) {
        // Inflating with false lets group supply layout parameters for the new root without the
        // inflater attaching it, so attaching stays under this method's control and the root view
        // is returned instead of the parent.
        final View view = inflater.inflate(R.layout.summary_fragment, group, false);
        // When attachToParent is true, group must be non-null, since addView is called on it
        // directly; with false, group is used only for layout parameters during inflation.
        if (attachToParent) {
            group.addView(view);
        }
        // Binding happens after the optional addView, so the returned holder wraps the same root
        // whether or not it was attached.
        return bind(view);
    }

    /**
     * Wraps an existing view tree whose root is the summary_fragment ScrollView and returns a
     * binding with every field filled, or throws before any binding exists.
     */
    public static SummaryFragmentBinding bind(final View view) {
        // Arguments are evaluated left to right, so a root that is not a ScrollView throws
        // ClassCastException before any lookup runs; after that, the first missing id stops the
        // rest. Their order must match the constructor parameters one for one, and because many
        // neighbouring parameters are all TextView, swapping two lines here still compiles but
        // fills the wrong fields.
        return new SummaryFragmentBinding(
            (ScrollView) view,

            (ImageButton) findViewById(view, R.id.ImageButton02),
            (ImageView) findViewById(view, R.id.ImageView03),
            (ImageView) findViewById(view, R.id.ImageView04),

            (TextView) findViewById(view, R.id.TextView02),
            (TextView) findViewById(view, R.id.TextView04),
            (TextView) findViewById(view, R.id.TextView09),
            (TextView) findViewById(view, R.id.TextView10),

            (TextView) findViewById(view, R.id.TextView_avg_cad),
            (TextView) findViewById(view, R.id.TextView_avg_hrm),
            (TextView) findViewById(view, R.id.TextView_avg_pace_speed),
            (TextView) findViewById(view, R.id.TextView_max_speed),
            (TextView) findViewById(view, R.id.TextView_paces),
            (TextView) findViewById(view, R.id.TextView_photo_count),
            (TextView) findViewById(view, R.id.TextView_time),

            (LinearLayout) findViewById(view, R.id.avgHeartLayout),
            (LinearLayout) findViewById(view, R.id.avgPaceLayout),
            (LinearLayout) findViewById(view, R.id.avgRpmLayout),
            (ImageView) findViewById(view, R.id.avgpaceimage),
            (TextView) findViewById(view, R.id.avgpacetext),
            (ImageView) findViewById(view, R.id.bestspeedimage),
            (TextView) findViewById(view, R.id.bestspeedtext),
            (ImageButton) findViewById(view, R.id.btn_mock),
            (LinearLayout) findViewById(view, R.id.calorieTypeLayout),
            (TextView) findViewById(view, R.id.editText_calorie),
            (LinearLayout) findViewById(view, R.id.fifthLayout),
            (LinearLayout) findViewById(view, R.id.fourthLayout),
            (FrameLayout) findViewById(view, R.id.framelayout),
            (LinearLayout) findViewById(view, R.id.gradientLayout),
            (ImageButton) findViewById(view, R.id.imageButton_checkin),
            (ImageButton) findViewById(view, R.id.imageButton_label_friend),
            (ImageButton) findViewById(view, R.id.imageButton_remarks),
            (ImageView) findViewById(view, R.id.imageView_map),
            (ImageView) findViewById(view, R.id.imageView_sport_type),
            (ImageView) findViewById(view, R.id.ivDistanceTitle),
            (ImageView) findViewById(view, R.id.ivPhotoTitle),
            (ImageView) findViewById(view, R.id.ivTimeTitle),

            (LinearLayout) findViewById(view, R.id.linearLayout_mapFragment),
            (LinearLayout) findViewById(view, R.id.llAvgSpeed),
            (LinearLayout) findViewById(view, R.id.llCalorieAndAvgPaceSpeed),
            (LinearLayout) findViewById(view, R.id.llMaxSpeed),
            (LinearLayout) findViewById(view, R.id.ll_remarks),
            (LinearLayout) findViewById(view, R.id.ll_tag_friend),

            findViewById(view, R.id.markTrackPointView),
            (TextView) findViewById(view, R.id.noTrackPointText),
            (LinearLayout) findViewById(view, R.id.paceCountLayout),
            (LinearLayout) findViewById(view, R.id.photoCountLayout),
            (RelativeLayout) findViewById(view, R.id.relativeLayout_map),
            (HorizontalScrollView) findViewById(view, R.id.scrollview),
            (LinearLayout) findViewById(view, R.id.swimLayout),

            (TextView) findViewById(view, R.id.textView5),
            (TextView) findViewById(view, R.id.textView7),
            (TextView) findViewById(view, R.id.textView_avg_speed),
            (TextView) findViewById(view, R.id.textView_checkin),
            (TextView) findViewById(view, R.id.textViewCumulativeClimb),
            (TextView) findViewById(view, R.id.textViewCumulativeDecline),
            (TextView) findViewById(view, R.id.textView_distance),
            (TextView) findViewById(view, R.id.textView_editorial_friend),
            (TextView) findViewById(view, R.id.textView_remarks),
            (TextView) findViewById(view, R.id.textViewSWOLF),
            (TextView) findViewById(view, R.id.textView_sport_type),
            (TextView) findViewById(view, R.id.textView_tag),
            (TextView) findViewById(view, R.id.textViewWaterSkiing),

            (LinearLayout) findViewById(view, R.id.totalDistanceLayout),
            (TextView) findViewById(view, R.id.tvDistanceTitle),
            (TextView) findViewById(view, R.id.tvPhotoTitle),
            (TextView) findViewById(view, R.id.tvTimeTitle),

            (TextView) findViewById(view, R.id.unit_avg_pace_speed),
            (TextView) findViewById(view, R.id.unit_calorie),
            (TextView) findViewById(view, R.id.unit_calorie_time),
            (TextView) findViewById(view, R.id.unit_ditance),
            (TextView) findViewById(view, R.id.unit_max_speed),
            (TextView) findViewById(view, R.id.unit_photo),

            (LinearLayout) findViewById(view, R.id.viewlinecalorie),
            (LinearLayout) findViewById(view, R.id.viewlinedistance),
            findViewById(view, R.id.viewlinetotaltime)
        );
    }

    // Looks up a required child view and fails with the resource name when it is missing.
    private static View findViewById(final View view, final int idIdentifier) {
        // findChildViewById searches the descendants of view for the id and returns null when none
        // has it, which is the only case that reaches the throw below.
        final View viewById = ViewBindings.findChildViewById(view, idIdentifier);
        // A found view is returned as a plain View; each caller in bind casts it, so a view whose
        // type differs from the field's fails there with ClassCastException, not here.
        if (viewById != null)
            return viewById;
        // The message is built only after a lookup fails, so the resource name lookup costs
        // nothing on the normal path; getResourceName yields the full package:type/entry form,
        // such as an entry ending in id/btn_mock.
        final String name = view.getResources().getResourceName(idIdentifier);
        // Throwing here makes a missing required view fail at bind time with the id named in the
        // message, instead of later as an anonymous null field dereference somewhere in the code
        // that uses this binding.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
