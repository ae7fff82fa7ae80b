/*
 * Shows the detail page of a race or activity, reading nearly every displayed value from
 * RaceFragmentActivity.getInstance().getRaceInfo() rather than from a field of its own.
 * onCreateView inflates the layout, bindViews looks up and wires the widgets, and bindRaceData,
 * which must run last, fills them and decides which rows and whether the sign-up button are shown.
 * When the race has a routeGuid, a RouteLoader reports back through onResult, which stores the
 * loaded FeedDetail and draws its map image. Clicks on the expand icon, the map and the three link
 * rows are routed to onClick, and a GlobalLayoutTruncator shortens the description to five lines
 * once it has been laid out.
 */
package app.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.SportTracker;
import app.listener.OnResultListener;
import app.feed.RouteLoader;
import app.model.FeedDetail;
import app.util2.AppUtils;

import com.ixvinix.mhealth.R;
import com.view.LoginNewActivity;
import com.view.MapViewerActivity;
import com.view.RaceFragmentActivity;

import java.util.Date;

/**
 * Serves as the click listener for the views it registers in bindViews and as the result listener
 * handed to RouteLoader.
 */
public class RaceDetailFragment extends Fragment implements View.OnClickListener, OnResultListener {
    /**
     * Line count of the full description, measured once on its first layout; -1 means not measured
     * yet. Only a count above 5 lets the description collapse and expand.
     */
    public int collapsedLineCount = -1;
    /**
     * Static, so one value is shared by every instance of this fragment; bindRaceData overwrites
     * it according to the race type.
     */
    public static String idLabel = "";
    public Button signUpButton;
    /**
     * Set only by onResult after a route loads, so it stays null when the race has no routeGuid;
     * the map click reads its workoutGuid.
     */
    public FeedDetail raceInfo;
    public ImageView sportsImage1;
    public ImageView sportsImage2;
    public ImageView sportsImage3;
    public ImageView sportsImage4;
    public ImageView sportsImage5;
    public ImageView sportsImage6;
    public ImageView sportsImage7;
    public ImageView sportsImage8;
    public ImageView sportsImage9;
    public ImageView sportsPhoto;
    public ImageView mapImage;
    public ImageView expandButton;
    public LinearLayout signUpContainer;
    public TextView titleText;
    public TextView timeText;
    public TextView locationText;
    public TextView dateText;
    public TextView registerStartText;
    public TextView registerEndText;
    public TextView groupText;
    public TextView descriptionText;
    public TextView summaryText;
    public TextView backTitleText;
    public TextView dateLabel;
    public TextView groupLabel;
    public LinearLayout linkLayout;
    public LinearLayout closedNoticeLayout;
    public LinearLayout startLayout;
    public LinearLayout endLayout;
    public LinearLayout resultLayout;
    public LinearLayout descriptionLayout;
    public LinearLayout summaryLayout;
    public LinearLayout groupLayout;
    public LinearLayout mapLayout;
    public LinearLayout firstLinkRow;
    public LinearLayout secondLinkRow;
    public LinearLayout thirdLinkRow;
    /**
     * Character offset where the fifth line of the full description ends, set by
     * GlobalLayoutTruncator; collapsed text keeps truncateIndex - 3 characters and adds "...".
     */
    public int truncateIndex = 0;

    @Override
    public void onResult(int result, Object data) {
        if (result == 0 && (data instanceof FeedDetail) ) {
            raceInfo = (FeedDetail)data;
            // Posting through the view queues the image load on the main thread, where the
            // ImageView must be updated; the map image then replaces the placeholder set in
            // bindRaceData.
            descriptionText.post(new Runnable() {
                @Override
                public void run() {
                    com.bumptech.glide.Glide.with(mapImage)
                            .load(raceInfo.mapImageUrl)
                            .into(mapImage);
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == expandButton.getId()) {
            // Tag "MINUS" means the full text is showing, so this click collapses it; bindViews
            // starts the tag at "ADD".
            if (expandButton.getTag().toString().equals("MINUS") ) {
                // Only a description longer than five lines is cut back. For example, with
                // collapsedLineCount 8 and truncateIndex 240 the view gets five lines showing the
                // first 237 characters plus "...".
                if (collapsedLineCount > 5) {
                    descriptionText.setLines(5);
                    String s = RaceFragmentActivity.getInstance().getRaceInfo().description.subSequence(0, truncateIndex-3) + "...";
                    descriptionText.setText( s );
                }
                expandButton.setTag("ADD");
                expandButton.setImageResource(R.drawable.icon_add);
            } else {
                // Expanding restores the full text and gives the view as many lines as the first
                // layout measured for it.
                expandButton.setTag("MINUS");
                descriptionText.setLines(collapsedLineCount);
                descriptionText.setText( RaceFragmentActivity.getInstance().getRaceInfo().description);
                expandButton.setImageResource(R.drawable.icon_minus);
            }
        } else if( id == firstLinkRow.getId()) {
            // The first row opens the official site link, the third the register link and the
            // second the regulation link; openLink returns false and opens nothing for an invalid
            // URL or without network.
            openLink( RaceFragmentActivity.getInstance().getRaceInfo().officialWebLink);
        } else if( id == thirdLinkRow.getId() ) {
            openLink( RaceFragmentActivity.getInstance().getRaceInfo().registerLink);
        } else if( id == secondLinkRow.getId()) {
            openLink( RaceFragmentActivity.getInstance().getRaceInfo().regulationLink);
        } else if( id == mapImage.getId() ) {
            // A route map needs both a routeGuid and the FeedDetail loaded for it, since the
            // viewer receives that detail's workoutGuid; before onResult has run, a click falls
            // through to the coordinate branch.
            if( RaceFragmentActivity.getInstance().getRaceInfo().routeGuid.length() > 0 && raceInfo != null ) {
                Intent i = new Intent();
                i.setClass( getActivity(), MapViewerActivity.class);
                i.putExtra("selMode", 4);
                i.putExtra("type", "ROUTE");
                i.putExtra("workoutGuid", raceInfo.workoutGuid);
                startActivityForResult(i, 0);
            } else if( RaceFragmentActivity.getInstance().getRaceInfo().lat.length() > 0 ) {
                Intent i = new Intent();
                i.setClass( getActivity(), MapViewerActivity.class);
                i.putExtra("selMode", 16);
                i.putExtra("type", "ROUTE");
                i.putExtra("lat", RaceFragmentActivity.getInstance().getRaceInfo().lat);
                i.putExtra("lng", RaceFragmentActivity.getInstance().getRaceInfo().lng);
                startActivityForResult(i, 0);
            }

        } else if( id == signUpButton.getId() ) {
            // When SportTracker.flagUnused is false, the login prompt is shown and pendingTab is
            // set to 4 instead of opening any link.
            if( !SportTracker.flagUnused ) {
                //尚未登入
                AppUtils.promptLogin(getActivity());
                RaceFragmentActivity.pendingTab = 4;
            } else {
                // The user GUID is appended with "&", so registerLink is expected to already
                // contain a query string.
                openLink( RaceFragmentActivity.getInstance().getRaceInfo().registerLink + "&AgentMember=" + LoginNewActivity.resolveUserGuid());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Delegates to inflateRaceView with the race layout, so the widgets are bound and filled
        // before the view is returned.
        return inflateRaceView(layoutInflater, viewGroup, savedInstanceState, R.layout.view_race_fragment);
    }

    private View inflateRaceView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState, int layoutId) {
        // Not attached to the parent here, because the fragment framework adds the returned view
        // itself.
        View view = layoutInflater.inflate(layoutId, viewGroup, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        // The expand icon starts in the collapsed "ADD" state; onClick toggles the tag between
        // "ADD" and "MINUS".
        expandButton = view.findViewById(R.id.ImageView04);
        expandButton.setTag("ADD");
        expandButton.setOnClickListener(this);
        mapImage = view.findViewById(R.id.ImageViewMap);
        mapImage.setOnClickListener(this);
        sportsPhoto = view.findViewById(R.id.LLIView_SportsPhoto);
        signUpContainer = view.findViewById(R.id.LinearLayout9);
        signUpButton = view.findViewById(R.id.Btn_SignUp);
        // Looked up in the hosting activity rather than in this fragment's view, so the activity's
        // layout must contain R.id.TView_back.
        backTitleText = getActivity().findViewById(R.id.TView_back);
        dateLabel = view.findViewById(R.id.textView1);
        titleText = view.findViewById(R.id.TView_SportsTitle);
        timeText = view.findViewById(R.id.TView_SportsTime);
        dateText = view.findViewById(R.id.TView_RaceDatetime);
        locationText = view.findViewById(R.id.TView_Location);
        registerStartText = view.findViewById(R.id.TView_RegisterStart);
        registerEndText = view.findViewById(R.id.TView_RegisterEnd);
        groupText = view.findViewById(R.id.TView_Group);
        descriptionText = view.findViewById(R.id.TextView03);
        summaryText = view.findViewById(R.id.TextView04);
        groupLabel = view.findViewById(R.id.textView_groups);
        sportsImage1 = view.findViewById(R.id.imageView1);
        sportsImage2 = view.findViewById(R.id.imageView2);
        sportsImage3 = view.findViewById(R.id.imageView3);
        sportsImage4 = view.findViewById(R.id.imageView4);
        sportsImage5 = view.findViewById(R.id.imageView5);
        sportsImage6 = view.findViewById(R.id.imageView6);
        sportsImage7 = view.findViewById(R.id.imageView7);
        sportsImage8 = view.findViewById(R.id.imageView8);
        sportsImage9 = view.findViewById(R.id.imageView9);
        linkLayout = view.findViewById(R.id.linearLayout_link);
        startLayout = view.findViewById(R.id.linearLayout_start);
        endLayout = view.findViewById(R.id.linearLayout_end);
        firstLinkRow = view.findViewById(R.id.LinearLayout1);
        firstLinkRow.setOnClickListener(this);
        secondLinkRow = view.findViewById(R.id.LinearLayout2);
        secondLinkRow.setOnClickListener(this);
        thirdLinkRow = view.findViewById(R.id.LinearLayout3);
        thirdLinkRow.setOnClickListener(this);
        resultLayout = view.findViewById(R.id.LinearLayout4);
        closedNoticeLayout = view.findViewById(R.id.LinearLayout5);
        descriptionLayout = view.findViewById(R.id.LinearLayout6);
        summaryLayout = view.findViewById(R.id.LinearLayout7);
        groupLayout = view.findViewById(R.id.LinearLayout8);
        mapLayout = view.findViewById(R.id.LinearLayout12);
        // Runs only after every widget field is assigned, since bindRaceData writes to all of
        // them.
        bindRaceData();
    }

    /**
     * Returns true only after an ACTION_VIEW intent is started; without network it returns before
     * the URL is checked, and a URL that URLUtil.isValidUrl rejects, such as an empty one, also
     * returns false.
     */
    public final boolean openLink(String url) {
        if( !AppUtils.isNetworkAvailable(true)) {
            //無網路，return
            return false;
        }
        if (URLUtil.isValidUrl(url)) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse( url ));
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Fills every widget from RaceFragmentActivity's race info and settles visibility;
     * registerStartDatetime, registerEndDatetime, type, registered, routeGuid, lat, count and
     * raceGroups are dereferenced without null checks, so they must be non-null strings.
     */
    public final void bindRaceData() {
        long s_millisec = 0;
        long e_millisec = 0;
        // Both registration times are compared with this one reading of the current time in
        // milliseconds.
        long today = new Date().getTime();

        e_millisec = AppUtils.toMillis(RaceFragmentActivity.getInstance().getRaceInfo().registerEndDatetime);
        s_millisec = AppUtils.toMillis(RaceFragmentActivity.getInstance().getRaceInfo().registerStartDatetime);

        titleText.setText(RaceFragmentActivity.getInstance().getRaceInfo().raceName);
        timeText.setText(AppUtils.formatTime(RaceFragmentActivity.getInstance().getRaceInfo().raceDatetime));
        dateText.setText(AppUtils.formatDate(RaceFragmentActivity.getInstance().getRaceInfo().raceDatetime));
        // City and location are joined with a single space.
        locationText.setText(RaceFragmentActivity.getInstance().getRaceInfo().city + " " + RaceFragmentActivity.getInstance().getRaceInfo().location);

        // Each registration date row is shown only when its date string is non-empty.
        if (RaceFragmentActivity.getInstance().getRaceInfo().registerStartDatetime.length() > 0) {
            startLayout.setVisibility(View.VISIBLE);
            registerStartText.setText(AppUtils.formatDate(RaceFragmentActivity.getInstance().getRaceInfo().registerStartDatetime));
        } else {
            startLayout.setVisibility(View.GONE);
        }

        if (RaceFragmentActivity.getInstance().getRaceInfo().registerEndDatetime.length() > 0) {
            endLayout.setVisibility(View.VISIBLE);
            registerEndText.setText(AppUtils.formatDate(RaceFragmentActivity.getInstance().getRaceInfo().registerEndDatetime));
        } else {
            endLayout.setVisibility(View.GONE);
        }


        // Type "E" selects one set of labels and the entries_icon_2 drawable for all nine icons;
        // every other type gets the second set of labels and entries_icon.
        if (RaceFragmentActivity.getInstance().getRaceInfo().type.equals("E") ) { //活動
            idLabel = "活動ID:";
            backTitleText.setText("活動內容");
            dateLabel.setText("活動日期");
            groupLabel.setText("活動對象/費用");
            sportsImage1.setImageResource(R.drawable.entries_icon_2);
            sportsImage2.setImageResource(R.drawable.entries_icon_2);
            sportsImage3.setImageResource(R.drawable.entries_icon_2);
            sportsImage4.setImageResource(R.drawable.entries_icon_2);
            sportsImage5.setImageResource(R.drawable.entries_icon_2);
            sportsImage6.setImageResource(R.drawable.entries_icon_2);
            sportsImage7.setImageResource(R.drawable.entries_icon_2);
            sportsImage8.setImageResource(R.drawable.entries_icon_2);
            sportsImage9.setImageResource(R.drawable.entries_icon_2);
        } else { //賽事
            idLabel = "賽事ID:";
            backTitleText.setText("賽事內容");
            dateLabel.setText("賽事日期");
            groupLabel.setText(R.string.sportsbank_groups);
            sportsImage1.setImageResource(R.drawable.entries_icon);
            sportsImage2.setImageResource(R.drawable.entries_icon);
            sportsImage3.setImageResource(R.drawable.entries_icon);
            sportsImage4.setImageResource(R.drawable.entries_icon);
            sportsImage5.setImageResource(R.drawable.entries_icon);
            sportsImage6.setImageResource(R.drawable.entries_icon);
            sportsImage7.setImageResource(R.drawable.entries_icon);
            sportsImage8.setImageResource(R.drawable.entries_icon);
            sportsImage9.setImageResource(R.drawable.entries_icon);
        }


        // The sign-up button starts visible only for the "SPORTSBANK" source; the checks below may
        // hide or restyle it.
        if(RaceFragmentActivity.getInstance().getRaceInfo().source != null && RaceFragmentActivity.getInstance().getRaceInfo().source.equals("SPORTSBANK") ) {
            signUpButton.setVisibility(View.VISIBLE);
        } else {
            signUpButton.setVisibility(View.GONE);
        }
        // Checked in order, so a registered user sees the result row with no button even after
        // registration has closed.
        if (RaceFragmentActivity.getInstance().getRaceInfo().registered.equals("yes")) {
            signUpButton.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        } else if (e_millisec < today) {
            signUpButton.setVisibility(View.GONE);
            if( e_millisec < 0) {
                closedNoticeLayout.setVisibility(View.GONE);
            } else {
                closedNoticeLayout.setVisibility(View.VISIBLE);
            }
        } else if( s_millisec > today) {
            //報名尚未開始
            signUpButton.setText("報名尚未開始");
            // This grey not-ready style is replaced further down by the register style when
            // SportTracker.flagUnused is false and no closed notice shows.
            signUpButton.setTextColor(Color.parseColor("#888888"));
            signUpButton.setBackgroundResource(R.drawable.icon_register_not_ready);
        }

        // The whole link block is hidden only when all three links are null or empty.
        if ((RaceFragmentActivity.getInstance().getRaceInfo().registerLink == null || RaceFragmentActivity.getInstance().getRaceInfo().registerLink.length() == 0) &&
                (RaceFragmentActivity.getInstance().getRaceInfo().regulationLink == null || RaceFragmentActivity.getInstance().getRaceInfo().regulationLink.length() == 0) &&
                (RaceFragmentActivity.getInstance().getRaceInfo().officialWebLink == null || RaceFragmentActivity.getInstance().getRaceInfo().officialWebLink.length() == 0) ) {
            linkLayout.setVisibility(View.GONE);
        } else {
            linkLayout.setVisibility(View.VISIBLE);
        }

        // A visible sign-up button takes the place of the register-link row, and the button is
        // itself hidden when there is no register link to open.
        if (signUpButton.getVisibility() == View.VISIBLE) {
            thirdLinkRow.setVisibility(View.GONE);
            if (RaceFragmentActivity.getInstance().getRaceInfo().registerLink == null || RaceFragmentActivity.getInstance().getRaceInfo().registerLink.length() == 0)
                signUpButton.setVisibility(View.GONE);
        } else if (RaceFragmentActivity.getInstance().getRaceInfo().registerLink == null || RaceFragmentActivity.getInstance().getRaceInfo().registerLink.length() == 0)
            thirdLinkRow.setVisibility(View.GONE);

        // The regulation and official-site rows are each hidden on their own when their link is
        // missing.
        if (RaceFragmentActivity.getInstance().getRaceInfo().regulationLink == null || RaceFragmentActivity.getInstance().getRaceInfo().regulationLink.length() == 0)
            secondLinkRow.setVisibility(View.GONE);


        if (RaceFragmentActivity.getInstance().getRaceInfo().officialWebLink == null || RaceFragmentActivity.getInstance().getRaceInfo().officialWebLink.length() == 0)
            firstLinkRow.setVisibility(View.GONE);

        // The loading drawable is set in both branches, so it shows until Glide replaces it or
        // remains when there is no image.
        if (RaceFragmentActivity.getInstance().getRaceInfo().raceImage != null && RaceFragmentActivity.getInstance().getRaceInfo().raceImage.length() != 0) {
            sportsPhoto.setImageResource(R.drawable.icon_race_loading);
            com.bumptech.glide.Glide.with(sportsPhoto)
                    .load( RaceFragmentActivity.getInstance().getRaceInfo().raceImage )
                    .into(sportsPhoto);
        } else {
            sportsPhoto.setImageResource(R.drawable.icon_race_loading);
        }

        // The map block needs a routeGuid or a latitude; the summary-map drawable is the
        // placeholder either way.
        if( RaceFragmentActivity.getInstance().getRaceInfo().routeGuid.length() == 0 && RaceFragmentActivity.getInstance().getRaceInfo().lat.length() == 0) {
            mapLayout.setVisibility(View.GONE);
            mapImage.setImageResource(R.drawable.ic_summary_map);
        } else {
            mapLayout.setVisibility(View.VISIBLE);
            mapImage.setImageResource(R.drawable.ic_summary_map);
            // A routeGuid takes precedence over coordinates: the route loads asynchronously and
            // its map image arrives through onResult.
            if( RaceFragmentActivity.getInstance().getRaceInfo().routeGuid.length() > 0 ) {
                RouteLoader loader = new RouteLoader(this.getActivity() );
                loader.setListener(this);
                loader.loadRoute(RaceFragmentActivity.getInstance().getRaceInfo().routeGuid);
            } else {
                // Coordinates are stored scaled by one million, so "25033000" becomes about
                // 25.033. Both strings must parse as numbers, or Float.valueOf throws
                // NumberFormatException. Latitude is formatted first.
                String url = String.format("http://maps.google.com/maps/api/staticmap?sensor=false&maptype=roadmap&mobile=true&format=png32&key=YOUR_GOOGLE_MAPS_API_KEY&language=zh-tw&markers=icon:http://goo.gl/R1iKe|%f,%f&size=500x500",
                        Float.valueOf(RaceFragmentActivity.getInstance().getRaceInfo().lat) / 1E6F,
                        Float.valueOf(RaceFragmentActivity.getInstance().getRaceInfo().lng) / 1E6F );
                com.bumptech.glide.Glide.with(mapImage)
                        .load( url )
                        .into(mapImage);
            }
        }

        // The like button belongs to the activity; a count of exactly "0" shows the add icon and
        // any other string the ok icon.
        if(RaceFragmentActivity.getInstance().getRaceInfo().count.equals("0")) {
            RaceFragmentActivity.getInstance().likeButton.setBackgroundResource(R.drawable.icon_calendar_add2);

        } else {
            RaceFragmentActivity.getInstance().likeButton.setBackgroundResource(R.drawable.icon_calendar_ok2);
        }

        // The literal text "null" counts as a missing summary, the same as null or empty.
        if (RaceFragmentActivity.getInstance().getRaceInfo().objective == null || RaceFragmentActivity.getInstance().getRaceInfo().objective.length() == 0 ||
                RaceFragmentActivity.getInstance().getRaceInfo().objective.equals("null")) {
            //概要無資料
            summaryLayout.setVisibility(View.GONE);
        } else {
            summaryText.setText(RaceFragmentActivity.getInstance().getRaceInfo().objective);
        }

        if (RaceFragmentActivity.getInstance().getRaceInfo().description == null || RaceFragmentActivity.getInstance().getRaceInfo().description.length() == 0 ||
                RaceFragmentActivity.getInstance().getRaceInfo().description.equals("null")) {
            //說明無資料
            descriptionLayout.setVisibility(View.GONE);
        } else {
            // The full text is set first so layout can measure it; GlobalLayoutTruncator then
            // records its line count and shortens it after the next layout pass.
            descriptionText.setText(RaceFragmentActivity.getInstance().getRaceInfo().description);
            ViewTreeObserver observer = descriptionText.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new GlobalLayoutTruncator(descriptionText, RaceFragmentActivity.getInstance().getRaceInfo().description ));
        }
        // Only when no closed notice is showing, a visible button with SportTracker.flagUnused
        // false gets the white register style. For example, with a start time in the future this
        // overrides the grey not-ready style set above.
        if (closedNoticeLayout.getVisibility() != View.VISIBLE) {
            if (signUpButton.getVisibility() == View.VISIBLE) { //有報名按鈕
                if (!SportTracker.flagUnused) {
                    //尚未登入
                    signUpButton.setText(R.string.sportsbank_regisiter);
                    signUpButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                    signUpButton.setVisibility(View.VISIBLE);
                    signUpButton.setBackgroundResource(R.drawable.btn_login);
                    closedNoticeLayout.setVisibility(View.GONE);
                }
            }
        }

        // The container copies the button's final visibility, so a hidden button also removes its
        // surrounding layout.
        signUpContainer.setVisibility( signUpButton.getVisibility());

        // Only an exactly empty raceGroups hides the group row; the literal text "null" would be
        // displayed.
        if (RaceFragmentActivity.getInstance().getRaceInfo().raceGroups.equals("")) {
            groupLayout.setVisibility(View.GONE);
        } else {
            groupText.setText(RaceFragmentActivity.getInstance().getRaceInfo().raceGroups);
        }
    }

    /**
     * Shortens the description after layout has given it a line count, once per registration of
     * the listener, writing collapsedLineCount, truncateIndex and expandButton of the enclosing
     * fragment.
     */
    public class GlobalLayoutTruncator implements ViewTreeObserver.OnGlobalLayoutListener {
        public TextView textView;
        public String fullText;

        public GlobalLayoutTruncator(TextView textView, String fulltext) {
            this.textView = textView;
            fullText = fulltext;
        }

        @Override public void onGlobalLayout() {
            ViewTreeObserver obs = textView.getViewTreeObserver();
            // Removing itself first matters: setText below causes another layout, and staying
            // registered would shorten the already shortened text on every pass.
            obs.removeOnGlobalLayoutListener(this);

            // Only the first measurement is kept, so the count describes the full text rather than
            // a shortened one; five lines or fewer need no expand icon.
            if (collapsedLineCount == -1) {
                collapsedLineCount = textView.getLineCount();
                if (collapsedLineCount <= 5) expandButton.setVisibility(View.GONE);
            }

            if (textView.getLineCount() > 5) {
                // Keep the first five lines and end them with an ellipsis
                truncateIndex = textView.getLayout().getLineEnd(4);
                // getLineEnd(4) is the offset just past the fifth line because lines count from
                // zero; three characters make room for "...". For example, an offset of 240 keeps
                // characters 0 to 236.
                String s = fullText.subSequence(0, truncateIndex-3) + "...";
                textView.setText( s );
            }
        }
    }
}
