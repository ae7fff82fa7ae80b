/*
 * Gathers the fifteen child views of the route_summary_fragment layout, whose root is a
 * ScrollView, into one immutable object. bind checks the fifteen IDs one after another, nesting
 * each lookup inside the success of the previous one, and throws on the first ID it cannot find.
 * inflate is the only factory here; it inflates the layout without attaching it, adds it to parent
 * only when asked, then binds it. The constructor takes its arguments in a different order from
 * the field declarations, so callers and bind must match it by position.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import com.ixvinix.mhealth.R;

public final class RouteSummaryFragmentBinding {
    public final TextView TextView01;

    /**
     * Holds the view with ID TextView_best_score, passed in as the constructor's textViewBestScore
     * argument.
     */
    public final TextView bestScore;

    public final AppCompatButton buttonChallengesRoute;

    public final AppCompatButton buttonFavoriate;

    public final ImageButton buttonLike;

    /**
     * Set from the view with ID ImageView01; TextView01 likewise keeps its layout ID as its field
     * name.
     */
    public final ImageView ImageView01;

    public final ImageView imageView3;

    public final ImageView mapImage;

    public final ImageView sportTypeIcon;

    /**
     * Holds the view with ID ll_1.
     */
    public final LinearLayout llDistance;

    public final TextView textView2;

    public final TextView textView5;

    public final TextView distance;

    public final TextView like;

    public final TextView sportType;

    public final ScrollView rootView;

    /**
     * Parameter order is root, ImageView01, TextView01, best score, the two AppCompatButtons, like
     * button, imageView3, map image, sport icon, ll_1, textView2, textView5, distance, like and
     * sport type; bind passes its locals in this same order.
     */
    public RouteSummaryFragmentBinding(ScrollView rootView, ImageView imageView01, TextView textView01, TextView textViewBestScore, AppCompatButton buttonChallengesRoute, AppCompatButton buttonFavoriate, ImageButton buttonLike, ImageView imageView3, ImageView mapImage, ImageView sportTypeIcon, LinearLayout llDistance, TextView textView2, TextView textView5, TextView distance, TextView like, TextView sportType) {
        this.rootView = rootView;
        this.ImageView01 = imageView01;
        this.TextView01 = textView01;
        this.bestScore = textViewBestScore;
        this.buttonChallengesRoute = buttonChallengesRoute;
        this.buttonFavoriate = buttonFavoriate;
        this.buttonLike = buttonLike;
        this.imageView3 = imageView3;
        this.mapImage = mapImage;
        this.sportTypeIcon = sportTypeIcon;
        this.llDistance = llDistance;
        this.textView2 = textView2;
        this.textView5 = textView5;
        this.distance = distance;
        this.like = like;
        this.sportType = sportType;
    }

    /**
     * Local names do not match IDs: textView2 holds TextView_best_score, textView3 holds
     * textView2, textView5 holds textView_distance, imageView2 holds imageView3 and imageView3
     * holds imageView_map. Keep this mapping in mind when reordering arguments.
     */
    public static RouteSummaryFragmentBinding bind(View view) {
        int i = R.id.ImageView01;
        ImageView imageView1 = (ImageView)ViewBindings.findChildViewById(view, i);
        if (imageView1 != null) {
            i = R.id.TextView01;
            TextView textView1 = (TextView)ViewBindings.findChildViewById(view, i);
            if (textView1 != null) {
                i = R.id.TextView_best_score;
                TextView textView2 = (TextView)ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    i = R.id.button_challenges_route;
                    AppCompatButton appCompatButton1 = (AppCompatButton)ViewBindings.findChildViewById(view, i);
                    if (appCompatButton1 != null) {
                        i = R.id.button_favoriate;
                        AppCompatButton appCompatButton2 = (AppCompatButton)ViewBindings.findChildViewById(view, i);
                        if (appCompatButton2 != null) {
                            i = R.id.imageButton_like;
                            ImageButton imageButton = (ImageButton)ViewBindings.findChildViewById(view, i);
                            if (imageButton != null) {
                                i = R.id.imageView3;
                                ImageView imageView2 = (ImageView)ViewBindings.findChildViewById(view, i);
                                if (imageView2 != null) {
                                    i = R.id.imageView_map;
                                    ImageView imageView3 = (ImageView)ViewBindings.findChildViewById(view, i);
                                    if (imageView3 != null) {
                                        i = R.id.imageView_sport_type;
                                        ImageView imageView4 = (ImageView)ViewBindings.findChildViewById(view, i);
                                        if (imageView4 != null) {
                                            // Stored in the llDistance field.
                                            i = R.id.ll_1;
                                            LinearLayout linearLayout = (LinearLayout)ViewBindings.findChildViewById(view, i);
                                            if (linearLayout != null) {
                                                i = R.id.textView2;
                                                TextView textView3 = (TextView)ViewBindings.findChildViewById(view, i);
                                                if (textView3 != null) {
                                                    i = R.id.textView5;
                                                    TextView textView4 = (TextView)ViewBindings.findChildViewById(view, i);
                                                    if (textView4 != null) {
                                                        i = R.id.textView_distance;
                                                        TextView textView5 = (TextView)ViewBindings.findChildViewById(view, i);
                                                        if (textView5 != null) {
                                                            i = R.id.textView_like;
                                                            TextView textView6 = (TextView)ViewBindings.findChildViewById(view, i);
                                                            if (textView6 != null) {
                                                                i = R.id.textView_sport_type;
                                                                TextView textView7 = (TextView)ViewBindings.findChildViewById(view, i);
                                                                // Only when all fifteen lookups succeed is the
                                                                // binding created; the root is cast to ScrollView,
                                                                // so a different root type throws ClassCastException
                                                                // here.
                                                                if (textView7 != null)
                                                                    return new RouteSummaryFragmentBinding((ScrollView)view, imageView1, textView1, textView2, appCompatButton1, appCompatButton2, imageButton, imageView2, imageView3, imageView4, linearLayout, textView3, textView4, textView5, textView6, textView7);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if everything through ll_1 is found but textView2 is not, i is
        // R.id.textView2 and the message names …:id/textView2.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static RouteSummaryFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching, so bind sees the detached tree; attachToParent
        // true with a null parent fails on addView.
        View view = inflater.inflate(R.layout.route_summary_fragment, parent, false);
        if (attachToParent)
            parent.addView(view);
        return bind(view);
    }

    /**
     * Returns the ScrollView given to bind.
     */
    public ScrollView getRoot() {
        return this.rootView;
    }
}
