/*
 * Shows a workout or route on a Google Map, with a polyline, start and end pins, optional sign
 * markers and like/comment counts for the related feed. Startup runs in order: onCreate inflates
 * the layout and requests the map, onMapReady stores it, setupMap reads the intent extras and
 * picks a loader by selMode, and then the click handlers are bound. Each loader launches a
 * coroutine on lifecycleScope that fills shared fields (trackPoints, markerList, feedItem,
 * feedDetail, feedId), may hand off to the next loader, and ends with drawRoute and
 * fitCameraToRoute. Like and comment changes stay in feedItem and go back to the caller through
 * returnResult when the screen closes.
 */
package com.view

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import api.FeedClient
import api.RouteDataQuery
import api.WorkoutApiClient
import app.api.SportTracker
import app.binding.MapViewerBinding
import com.ixvinix.mhealth.bfo.SmartsignBFO
import app.model.FeedDetail
import app.model.MapMarkerInfo
import app.model.SportRecord2
import app.model.TrackPoint
import app.model.Workout
import app.ui.viewmodel.NoteViewModel
import app.ui.viewmodel.WorkoutRepository
import app.ui.viewmodel.WorkoutViewModel
import app.util2.AppUtils
import com.BaseActivity
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Full-screen map that draws a workout's GPS route as a blue polyline with start and end
 * markers, optional sign markers, zoom and map-type controls, and like/comment actions for
 * the related feed. The "selMode" intent extra decides which data is loaded.
 */
class MapViewerActivity : BaseActivity(), OnMapReadyCallback {
    /** Workout record taken from [WorkoutDoneActivity], used for the photo album. */
    private var workoutSummary: SportRecord2? = null
    /** Detailed feed metadata from the server (like count, comment count, content). */
    private var feedDetail: FeedDetail? = null
    /** Intent request code for reopening the comment screen. */
    private var feedRequestCode: Int = 0

    /** Latitude passed in the "lat" extra. */
    private var latitudeText: String? = null

    /** Longitude passed in the "lng" extra. */
    private var longitudeText: String? = null
    /**
     * Created on first use in drawRoute; it sets each sign marker's icon from the marker's type
     * value.
     */
    private var markerLabeler: SmartsignBFO? = null

    /**
     * Sign markers for the route; each entry keeps the Marker it was drawn with, so
     * updateMarkerVisibility can toggle it later.
     */
    private var markerList: ArrayList<MapMarkerInfo>? = null

    /** Full GPS track points that make up the drawable route polyline. */
    private var trackPoints: ArrayList<TrackPoint>? = null
    /** Reset whenever the route is redrawn. */
    private var cachedPoints: ArrayList<TrackPoint>? = null
    /** Zero-based index of the currently selected feed in the feeds list. */
    private var selectedPosition: Int = 0
    /**
     * Last polyline added by drawRoute. fitCameraToRoute builds its bounds from these points and
     * only centers the camera while it is null.
     */
    private var routePolyline: Polyline? = null
    /**
     * Midpoint of the route's bounding box, or a fixed fallback when there are fewer than two
     * points; set by drawRoute and read by fitCameraToRoute.
     */
    private var centerLat: Double = 0.0
    private var centerLng: Double = 0.0
    /**
     * Sent as the "mode" result extra. drawRoute resets it to MODE_DEFAULT, and an OK result from
     * the like-list screen sets it to MODE_FINISH.
     */
    private var resultMode: Int = 0
    /**
     * Last known comment count. onCommentResult compares it with the returned count to decide
     * whether anything changed.
     */
    private var commentCount: Int = 0
    /**
     * Shared by the action-bar back button so that it goes through onBackPressed and reports
     * results the same way.
     */
    private val backListener: View.OnClickListener =
        View.OnClickListener { onBackPressed() }
    /** Google Map instance obtained asynchronously via [onMapReady]. */
    private lateinit var googleMap: GoogleMap
    /** View binding for the activity layout. */
    private lateinit var binding: MapViewerBinding
    /** True when the map is showing hybrid imagery, false for standard road view. */
    private var satelliteMode: Boolean = false
    /**
     * Set in onMapReady and cleared by the first camera-idle callback, which refits the camera to
     * the route once after the map has settled.
     */
    private var pendingRefit: Boolean = false
    /**
     * Starting zoom for setupMap. The zoom buttons overwrite it from the camera's current zoom
     * before stepping.
     */
    private var zoomLevel: Int = 17

    /** Northernmost latitude among all track points -- used to compute polyline center. */
    private var maxLat: Double = 0.0
    /** Southernmost latitude among all track points. */
    private var minLat: Double = 0.0
    /** Easternmost longitude among all track points. */
    private var maxLng: Double = 0.0
    /** Westernmost longitude among all track points. */
    private var minLng: Double = 0.0
    /**
     * Feed state whose isLike, likeCount and commentCount drive the like icon, the count text and
     * the result extras; many methods dereference it with !!.
     */
    private var feedItem: Workout? = null
    /**
     * Values of the "type" extra; setupMap maps them onto isWorkoutFeed, and resolveFeedType maps
     * isWorkoutFeed back to one of them.
     */
    private val TYPE_ROUTE = "ROUTE"
    private val TYPE_WORKOUT = "WORKOUT"
    /**
     * Request code for the like-list screen; an OK result from it finishes this screen. The
     * comment screen uses feedRequestCode instead.
     */
    private val resultRequestCode: Int = 1
    /**
     * Read from the "selMode" extra. Modes 2, 3 and 4 start loaders, 9 skips the like icon in
     * drawRoute, 16 hides the like bar, and any other value loads nothing.
     */
    private var selMode: Int? = 0
    private var feedType: String? = ""
    private var workoutGuid: String? = ""
    /**
     * Server feed id used for like requests and the like list. It is filled by whichever loader
     * ran, so it stays 0 when parsing fails.
     */
    private var feedId: Long? = 0
    /**
     * Defaults to true, so a missing or unknown "type" extra is treated as a workout feed.
     */
    private var isWorkoutFeed: Boolean = true
    /**
     * Toggled by the sign button and applied to every marker in markerList.
     */
    private var markersVisible: Boolean = true

    /**
     * The click handler has already flipped isLike and likeCount before calling this, so flag is
     * the new state. If the request fails, the flip is reversed: "Y" goes back to "N" with the
     * count decreased, and the other way round.
     */
    private fun sendLike(feedId: Long?, flag: String) {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(
                this@MapViewerActivity,
                resources.getString(R.string.friend_search_3)
            )
            // The request gets feedId and the new flag; checkStatusOrToast decides between success
            // and failure.
            val result = WorkoutViewModel().updateWorkoutTime(feedId, flag)
            if (checkStatusOrToast(result)) {
                updateLikeIcon()
            } else if (feedItem != null) {
                if (flag == "Y") {
                    feedItem!!.isLike = "N"
                    feedItem!!.likeCount--
                } else {
                    feedItem!!.isLike = "Y"
                    feedItem!!.likeCount++
                }
            }
            // The dialog is dismissed on both the success and the failure path.
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * The map fragment calls onMapReady on this activity once the map is ready, and all
     * map-dependent setup waits for that.
     */
    private fun setupMapFragment() {
        binding.actionBar.titleText.text = getString(R.string.btn_switch_map)
        binding.actionBar.backButton.visibility =
            View.VISIBLE
        binding.actionBar.backButton.setOnClickListener(backListener)
        val mapFragment = supportFragmentManager
            .findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    /**
     * Must run after googleMap is assigned, since the map buttons use it directly.
     */
    private fun bindClickListeners() {
        binding.switchMapButton.setOnClickListener {
            // Flips between the normal and hybrid map types, matching satelliteMode.
            satelliteMode = !satelliteMode
            System.gc()
            if (!satelliteMode) {
                googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
            } else {
                googleMap.mapType = GoogleMap.MAP_TYPE_HYBRID
            }
        }
        binding.zoomInButton.setOnClickListener {
            // Reads the current zoom and truncates it to an integer before stepping one level. For
            // example, 15.7 becomes 15 and then 16.
            zoomLevel = googleMap.cameraPosition.zoom.toInt()
            if (zoomLevel <= googleMap.maxZoomLevel) {
                zoomLevel++
                googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel.toFloat()))
            }
        }
        binding.zoomOutButton.setOnClickListener {
            zoomLevel = googleMap.cameraPosition.zoom.toInt()
            // Same truncation as zoom-in, then one level down. For example, 15.7 becomes 15 and
            // then 14.
            if (zoomLevel >= googleMap.minZoomLevel) {
                zoomLevel--
                googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel.toFloat()))
            }
        }
        binding.myLocationButton.setOnClickListener {
            // Re-centers on the route midpoint and fits the polyline bounds.
            fitCameraToRoute()
        }
        binding.smartSignButton.setOnClickListener {
            markersVisible = !markersVisible
            updateMarkerVisibility()
        }
        // The like, comment, photo and like-list handlers are attached only while
        // SportTracker.flagUnused is true; otherwise these views get no click handler here.
        if (SportTracker.flagUnused) {
            binding.likeButton.setOnClickListener {
                // Flips the like state locally first so the UI can follow at once, then sendLike
                // confirms it with the server or reverses it.
                if (feedItem!= null) {
                    if (feedItem!!.isLike == "Y") {
                        feedItem!!.isLike = "N"
                        feedItem!!.likeCount--
                    } else {
                        feedItem!!.isLike = "Y"
                        feedItem!!.likeCount++
                    }
                    sendLike(feedId, feedItem!!.isLike)
                }
            }
            binding.commentButton.setOnClickListener {
                val commentIntent = Intent()
                commentIntent.setClass(
                    this@MapViewerActivity,
                    FeedContentActivity::class.java
                )
                commentIntent.putExtra("feedType", feedType)
                commentIntent.putExtra("guid", workoutGuid)
                // The comment screen's OK result comes back through onActivityResult to
                // onCommentResult, which matches it by feedRequestCode.
                startActivityForResult(commentIntent, feedRequestCode)
            }
            binding.photoCountImage.setOnClickListener {
                // The album uses workoutSummary's photo tags when mode 3 supplied them. Otherwise
                // it falls back to the feed selected in FeedsFragment.
                if (workoutSummary != null) {
                    if (workoutSummary!!.tags != null) {
                        val albumIntent = Intent()
                        albumIntent.setClass(
                            this@MapViewerActivity,
                            AlbumActivity::class.java
                        )
                        albumIntent.putStringArrayListExtra(
                            "album photo list",
                            workoutSummary!!.tags
                        )
                        albumIntent.putExtra(
                            "album start time",
                            workoutSummary!!.startTimeMillis
                        )
                        startActivity(albumIntent)
                    }
                } else {
                    val selectedFeed: SportRecord2? =
                        FeedsFragment.instance?.selectedFeed
                    if (selectedFeed != null) {
                        val albumIntent = Intent()
                        albumIntent.setClass(
                            this@MapViewerActivity,
                            AlbumActivity::class.java
                        )
                        albumIntent.putStringArrayListExtra(
                            "album photo list",
                            selectedFeed.tags
                        )
                        albumIntent.putExtra(
                            "album start time",
                            selectedFeed.startTimeMillis
                        )
                        startActivity(albumIntent)
                    }
                }
            }
            // The like-list screen opens only in modes 2 and 3.
            if (selMode == 2 || selMode == 3) {
                binding.likeInfoText.setOnClickListener {
                    val likeIntent = Intent()
                    likeIntent.setClass(
                        this@MapViewerActivity,
                        FeedsLikePersonActivity::class.java
                    )
                    likeIntent.putExtra("feedId", feedId)
                    startActivityForResult(likeIntent, resultRequestCode)
                }
            }
        }
    }

    /**
     * Looks up the feed paired with the workout by feed type and guid, and takes feedId from the
     * first row parsed by FeedClient. It draws the route even when the lookup fails or returns no
     * rows.
     */
    private fun loadFeedIdFromWorkout() {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(
                this@MapViewerActivity,
                resources.getString(R.string.friend_search_3)
            )
            // resolveFeedType sends "WORKOUT" or "ROUTE" based on isWorkoutFeed.
            val result =
                WorkoutViewModel().queryWorkoutPair(resolveFeedType(), workoutGuid)
            if (checkStatusOrToast(result)) {
                val rows: JSONArray? = result.dataArray
                if (rows != null) {
                    if (rows.length() > 0) {
                        val row: JSONObject = rows[0] as JSONObject
                        feedId = FeedClient()
                            .parseFeed(row, SportRecord2(), LoginNewActivity.resolveUserGuid()).localId
                    }
                }
            }
            // Draws with whatever trackPoints already holds; in mode 3 that is the list read from
            // the database.
            drawRoute()
            fitCameraToRoute()
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Each row is a two-element array read as [latitude, longitude]. On success trackPoints is
     * replaced; on failure it keeps its earlier value.
     */
    private fun loadTrackPoints() {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(
                this@MapViewerActivity,
                resources.getString(R.string.friend_search_3)
            )
            val result = NoteViewModel().loadNote(workoutGuid!!)
            if (checkStatusOrToast(result)) {
                trackPoints = ArrayList()
                val rows = result.data as JSONArray
                val pointCount = rows.length()
                for (index in 0 until pointCount) {
                    val coordinates = rows.getJSONArray(index)
                    val trackPoint = TrackPoint()
                    trackPoint.latitude = coordinates.getDouble(0)
                    trackPoint.longitude = coordinates.getDouble(1)
                    trackPoints!!.add(trackPoint)
                }
            }
            // Always hands off to loadMarkers, which does the drawing and dismisses the progress
            // dialog.
            loadMarkers()
        }
    }

    /**
     * Each row is an array: index 0 is the type, index 1 goes to setMarkerLng, index 2 to
     * setMarkerLat and index 3 to the title. markerList is replaced only when the request
     * succeeds.
     */
    private fun loadMarkers() {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(
                this@MapViewerActivity,
                resources.getString(R.string.friend_search_3)
            )
            val result = NoteViewModel().saveNote(workoutGuid!!)
            if (checkStatusOrToast(result)) {
                markerList = ArrayList()
                val rows = result.data as JSONArray
                for (index in 0 until rows.length()) {
                    val markerRow = rows.getJSONArray(index)
                    val markerInfo = MapMarkerInfo()
                    markerInfo.setMarkerType(markerRow.getInt(0))
                    markerInfo.setMarkerLng(markerRow.getDouble(1))
                    markerInfo.setMarkerLat(markerRow.getDouble(2))
                    markerInfo.setMarkerTitle(markerRow.getString(3))
                    markerList!!.add(markerInfo)
                }
            }
            // Last step of the chain loadWorkoutDetail, loadTrackPoints, loadMarkers. The route
            // and markers are drawn here.
            drawRoute()
            fitCameraToRoute()
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Needs feedItem and feedDetail to be non-null beforehand, because bindFeedDetail dereferences
     * both with !!; loadDataForMode creates them before calling this.
     */
    private fun loadWorkoutDetail() {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(
                this@MapViewerActivity,
                resources.getString(R.string.friend_search_3)
            )
            val result = NoteViewModel().loadRoute(workoutGuid!!)
            if (checkStatusOrToast(result)) {
                val rows = result.dataArray
                if (rows != null && rows.length() > 0) {
                    // Only the first row is parsed. feedId then comes from the parsed detail.
                    feedDetail = RouteDataQuery()
                        .parseRoute(rows[0] as JSONObject, FeedDetail(), LoginNewActivity.resolveUserGuid())
                    feedId = feedDetail!!.feedId
                }
                // Runs on every successful response, even one with no rows, and then copies
                // feedDetail into feedItem.
                bindFeedDetail()
            }
            // Continues the chain whatever the result, so the route is loaded even when the detail
            // request fails.
            loadTrackPoints()
        }
    }

    /**
     * Rows here are JSON objects with "LAT" and "LNG" keys, unlike the array rows handled by
     * loadTrackPoints.
     */
    private fun loadTrackPointsJson() {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(
                this@MapViewerActivity,
                resources.getString(R.string.friend_search_3)
            )
            val result =
                WorkoutRepository(null).queryTrackPoints(workoutGuid)
            if (checkStatusOrToast(result)) {
                trackPoints = ArrayList()
                val rows = result.data as JSONArray
                val pointCount = rows.length()
                for (index in 0 until pointCount) {
                    val row = rows.getJSONObject(index)
                    val trackPoint = TrackPoint()
                    trackPoint.latitude = row.getDouble("LAT")
                    trackPoint.longitude = row.getDouble("LNG")
                    trackPoints!!.add(trackPoint)
                }
            }
            // Makes sure trackPoints is non-null before drawRoute iterates it with !!.
            if (trackPoints == null) {
                trackPoints = ArrayList()
            }
            drawRoute()
            fitCameraToRoute()
            AppUtils.dismissProgressDialog()
        }
    }

    /**
     * Loads the workout feed item, then always chains to loadTrackPointsJson, which draws and
     * dismisses the progress dialog.
     */
    private fun loadFeedDetail() {
        lifecycleScope.launch {
            AppUtils.showProgressDialog(
                this@MapViewerActivity,
                resources.getString(R.string.friend_search_3)
            )
            val result =
                WorkoutRepository(null).queryFeedItem(workoutGuid)
            if (checkStatusOrToast(result)) {
                val rows: JSONArray? = result.dataArray
                if (rows != null && rows.length() > 0) {
                    feedItem = WorkoutApiClient().parseWorkout(rows[0] as JSONObject, Workout())
                }
                if (feedItem != null) {
                    val feedIdText: String = feedItem!!.feedId
                    // feedId changes only for a non-empty, digits-only id. For example, "1234"
                    // becomes 1234L, while "12a" leaves the earlier value in place.
                    if (feedIdText.isNotEmpty()) {
                        if (TextUtils.isDigitsOnly(feedIdText)) {
                            feedId = java.lang.Long.valueOf(feedIdText)
                        }
                    }
                }
            }
            loadTrackPointsJson()
        }
    }

    private fun resolveFeedType(): String {
        return if (isWorkoutFeed) TYPE_WORKOUT else TYPE_ROUTE
    }

    /**
     * Resets markerList, then chooses a loader from selMode. Modes 2 and 4 create empty
     * trackPoints and feedItem first, so the synchronous draw in setupMap and the later loaders
     * have non-null targets.
     */
    private fun loadDataForMode() {
        markerList = ArrayList()
        if (selMode != 3) {
            if (selMode != 2) {
                if (selMode != 4) {
                    // Other modes start no loader. Mode 16 also hides the like/comment bar.
                    if (selMode == 16) {
                        binding.likeCommentBar.visibility = View.GONE
                    }
                    return
                }
                // Mode 4 loads the route detail and its points and markers, with the like/comment
                // bar hidden.
                trackPoints = ArrayList()
                feedItem = Workout()
                feedDetail = FeedDetail()
                loadWorkoutDetail()
                binding.likeCommentBar.visibility = View.GONE
                return
            }
            trackPoints = ArrayList()
            feedItem = Workout()
            // Mode 2 picks its loader chain from isWorkoutFeed: a workout feed goes to
            // loadFeedDetail and loadTrackPointsJson, a route goes to loadWorkoutDetail.
            if (isWorkoutFeed) {
                loadFeedDetail()
            } else {
                feedDetail = FeedDetail()
                loadWorkoutDetail()
            }
            binding.likeCommentBar.visibility = View.VISIBLE
            return
        }
        // Mode 3: route data comes from the open WorkoutDoneActivity and the local database.
        if (WorkoutDoneActivity.instance != null) {
            feedItem = WorkoutDoneActivity.instance?.workout
            workoutSummary = WorkoutDoneActivity.instance?.stats
            // Track points come from the local database by workoutGuid; trackPoints is left
            // unchanged when the lookup returns null.
            if (SportsDatabase.getInstance(this).getDao8().getByGuid(workoutGuid) != null) {
                trackPoints = ArrayList(SportsDatabase.getInstance(this).getDao8().getByGuid(workoutGuid) as List<TrackPoint>)
            }
            if (SportTracker.flagUnused) {
                // With local points the feed id is looked up from the workout pair; without them
                // the feed item and its points are loaded from the server.
                if(trackPoints != null){
                    loadFeedIdFromWorkout()
                }else{
                    loadFeedDetail()
                }
            }

        }

        // Mode 3 shows the bar even when WorkoutDoneActivity.instance is null.
        binding.likeCommentBar.visibility = View.VISIBLE
    }

    /**
     * Sets a result only when feedItem exists. Otherwise the caller receives no result from this
     * screen.
     */
    private fun returnResult() {
        val resultIntent = Intent()
        resultIntent.putExtra("mode", resultMode)
        if (feedItem != null) {
            resultIntent.putExtra("position", selectedPosition)
            resultIntent.putExtra("likeCount", feedItem!!.likeCount)
            resultIntent.putExtra("commentCount", feedItem!!.commentCount)
            resultIntent.putExtra("userLike", feedItem!!.isLike)
            setResult(RESULT_OK, resultIntent)
        }
    }

    /**
     * Copies the server detail into feedItem and mirrors the comment count into the commentCount
     * field, which onCommentResult compares against.
     */
    private fun bindFeedDetail() {
        feedItem!!.description = feedDetail!!.description
        feedItem!!.albumPhotoId = feedDetail!!.screenshotGuid
        feedItem!!.likeCount = feedDetail!!.likes
        feedItem!!.commentCount = feedDetail!!.commentCount
        feedItem!!.isLike = feedDetail!!.userLike
        commentCount = feedItem!!.commentCount
    }

    /**
     * Draws one polyline through all trackPoints, a start pin at the first point and an end pin at
     * the last, and records the bounding box in the min/max fields. Requires googleMap and a
     * non-null trackPoints.
     */
    private fun drawRoute() {
        // Mode 9 skips updateLikeIcon, which needs a non-null feedItem.
        if (selMode != 9) {
            updateLikeIcon()
        }
        resultMode = MODE_DEFAULT
        val polylineOptions = PolylineOptions()
        cachedPoints = ArrayList()
        // The bounds start at zero, so the comparison below is skipped until index 0 seeds all
        // four values with the first point.
        maxLng = 0.0
        minLng = 0.0
        maxLat = 0.0
        minLat = 0.0
        for ((index, point) in trackPoints!!.withIndex()) {
            val latLng = LatLng(point.latitude, point.longitude)
            // Widens the box from the second point on. For example, points (25.0,121.5),
            // (25.1,121.4) and (24.9,121.6) give lat 24.9 to 25.1 and lng 121.4 to 121.6.
            if (maxLat != 0.0 && minLat != 0.0 && maxLng != 0.0 && minLng != 0.0) {
                if (maxLat < point.latitude) {
                    maxLat = point.latitude
                }
                if (minLat > point.latitude) {
                    minLat = point.latitude
                }
                if (maxLng < point.longitude) {
                    maxLng = point.longitude
                }
                if (minLng > point.longitude) {
                    minLng = point.longitude
                }
            }

            if (index == 0) {
                //起點 （第一個點）
                maxLat = point.latitude
                minLat = point.latitude
                maxLng = point.longitude
                minLng = point.longitude
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng))
                googleMap.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_start))
                )
            } else if (index == trackPoints!!.size - 1) {
                //終點 （最後一個點）
                googleMap.addMarker(
                    MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_end))
                )
            }

            // The style calls repeat for each point with the same values, so the options hold a 12
            // px geodesic line in that color.
            polylineOptions.add(latLng)
                .width(12f)
                .color(Color.parseColor("#32B4E5"))
                .geodesic(true)
        }

        // A route needs at least two points. For the example box, the center works out as 24.9 +
        // 0.2/2 = 25.0 latitude and 121.6 - 0.2/2 = 121.5 longitude.
        if (trackPoints!!.size > 1) {
            routePolyline = googleMap.addPolyline(polylineOptions)
            var latDiff = maxLat - minLat
            latDiff /= 2.0
            centerLat = minLat + latDiff
            val lngDiff = maxLng - minLng
            centerLng = maxLng - lngDiff / 2.0
        } else {
            //未取得座標，預設位置
            centerLat = 23.843138
            centerLng = 120.992002
            // With fewer than two points no polyline is added, and the camera zooms out to level 6
            // around the fixed coordinates.
            val update: CameraUpdate = CameraUpdateFactory.zoomTo(6f)
            googleMap.animateCamera(update)
        }

        if (markerList != null) {
            if (markerList!!.size > 0) {
                // The sign button is shown only when there are markers to toggle.
                binding.smartSignButton.visibility = View.VISIBLE
                if (markerLabeler == null) {
                    markerLabeler = SmartsignBFO()
                }
                for (markerInfo in markerList!!) {
                    // Builds the LatLng with getMarkerLng as the first argument and getMarkerLat
                    // as the second.
                    val position = LatLng(markerInfo.getMarkerLng(), markerInfo.getMarkerLat())
                    markerInfo.marker = googleMap.addMarker(
                        MarkerOptions().position(position).anchor(0.5f, 0.5f)
                    )
                    markerInfo.marker!!.setTitle(markerInfo.getMarkerTitle())
                    markerLabeler!!.setMarkerIcon(markerInfo.marker!!, markerInfo.getMarkerType())
                    // Each marker starts hidden; updateMarkerVisibility then applies the current
                    // markersVisible toggle to all of them.
                    markerInfo.marker!!.setVisible(false)
                }
                updateMarkerVisibility()
                return
            }
        }
        binding.smartSignButton.visibility = View.GONE
    }

    /**
     * Only markers that already have a Marker object are affected; entries that were never drawn
     * are skipped through the safe call.
     */
    private fun updateMarkerVisibility() {
        if (markerList != null) {
            for (markerInfo in markerList!!) {
                markerInfo.marker?.setVisible(markersVisible)
            }
        }
    }

    private fun updateLikeText() {
        // Fills the format string with likeCount first and commentCount second.
        binding.likeInfoText.text =
            java.lang.String.format(
                resources.getString(R.string.tv_like_comment_format),
                feedItem!!.likeCount,
                feedItem!!.commentCount
            )
        // The photo icon and count are hidden when photoCount is 0.
        if (feedItem!!.photoCount == 0) {
            binding.photoCountImage.visibility = View.GONE
            binding.photoCountText.visibility = View.GONE
        } else {
            binding.photoCountImage.visibility = View.VISIBLE
            binding.photoCountText.visibility = View.VISIBLE
            binding.photoCountText.text = feedItem!!.photoCount.toString()
        }
    }

    /**
     * Compares the comment screen's counts with the current state and returns early when both
     * match. For example, with likeCount 5 and commentCount 2, a result of 6 and 3 sets isLike to
     * "Y", likeCount to 6 and both comment counts to 3.
     */
    private fun onCommentResult(intent: Intent) {
        val likeCount = intent.getIntExtra("likeCount", 0)
        val commentCount = intent.getIntExtra("commentCount", 0)
        if (likeCount == feedItem!!.likeCount && commentCount == this.commentCount) {
            return
        }
        feedItem!!.commentCount = commentCount
        this.commentCount = commentCount
        // The like state is inferred from the direction of the count change. An equal count leaves
        // isLike as it was.
        if (likeCount > feedItem!!.likeCount) {
            feedItem!!.isLike = "Y"
        } else if (likeCount < feedItem!!.likeCount) {
            feedItem!!.isLike = "N"
        }
        feedItem!!.likeCount = likeCount
        updateLikeIcon()
    }

    /**
     * Needs a non-null feedItem. It also refreshes the count and photo text through
     * updateLikeText.
     */
    private fun updateLikeIcon() {
        val isLiked = feedItem!!.isLike == "Y"
        if (isLiked) {
            binding.likeButton.setImageResource(R.drawable.ic_icon_like_c)
            binding.likeButton.setColorFilter(
                ContextCompat.getColor(this@MapViewerActivity, R.color.blue_btn),
                PorterDuff.Mode.SRC_IN
            )
        } else {
            binding.likeButton.setImageResource(R.drawable.ic_icon_like_n)
            binding.likeButton.setColorFilter(
                ContextCompat.getColor(this@MapViewerActivity, R.color.white),
                PorterDuff.Mode.SRC_IN
            )
        }
        updateLikeText()
    }

    /**
     * Runs once from onMapReady. It resets the map to its normal type, reads the intent extras,
     * starts loading for the mode and adds the camera-idle refit hook.
     */
    private fun setupMap() {
        googleMap.uiSettings.isZoomControlsEnabled = false
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel.toFloat()))
        satelliteMode = false
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL)

        val intent = this.intent
        // position is read only when present, so selectedPosition otherwise stays 0.
        if (intent.hasExtra("position")) {
            selectedPosition = intent.extras!!.getInt("position")
        }
        // Missing extras throw here because of !!. A missing "selMode" reads as 0, which starts no
        // loader.
        selMode = intent.extras!!.getInt("selMode")
        workoutGuid = intent.extras!!.getString("workoutGuid")
        feedType = intent.extras!!.getString("type")
        latitudeText = intent.extras!!.getString("lat")
        longitudeText = intent.extras!!.getString("lng")

        if (feedType == TYPE_ROUTE) {
            isWorkoutFeed = false
        } else if (feedType == TYPE_WORKOUT) {
            isWorkoutFeed = true
        }

        loadDataForMode()
        // Draws at once with whatever is already set. In mode 3 that can be the database points;
        // in modes 2 and 4 it is the empty lists just created, and the loaders redraw later.
        if (trackPoints != null && feedItem != null) {
            drawRoute()
        }

        // Mode 2 hides the sign button after this first draw. A later drawRoute from a loader sets
        // it again based on markerList.
        if(selMode == 2){
            binding.smartSignButton.visibility = View.GONE
        }

        // Refits once, at the first camera idle after onMapReady, so the fit uses the map's
        // laid-out size.
        googleMap.setOnCameraIdleListener {
            if (pendingRefit) {
                pendingRefit = false
                fitCameraToRoute()
            }
        }

    }

    /**
     * Moves to the stored center first, so with no polyline the camera still lands on the route
     * midpoint or the fallback point. It then fits the polyline's points with 50 px padding.
     */
    private fun fitCameraToRoute() {
        val center = LatLng(centerLat, centerLng)
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(center))
        val polyline = routePolyline ?: return
        val polyLinePoints = polyline.points
        val builder = LatLngBounds.Builder()
        for (point in polyLinePoints) {
            builder.include(point)
        }
        try {
            // Bounds need at least two points. Build or camera errors are caught and do not stop
            // the screen.
            if (polyLinePoints.size > 1) {
                val latLngBounds = builder.build()
                val updateCameraPosition =
                    CameraUpdateFactory.newLatLngBounds(latLngBounds, 50)
                googleMap.moveCamera(updateCameraPosition)
            }
        } catch (ex: ArithmeticException) {
            ex.printStackTrace()
        } catch (exception: Exception) {
            exception.message
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results are handled. The request code tells the like-list screen (which finishes
        // this screen with MODE_FINISH) apart from the comment screen (which updates the counts).
        if (RESULT_OK == resultCode) {
            if (resultRequestCode == requestCode) {
                resultMode = MODE_FINISH
                returnResult()
                finish()
            } else if (feedRequestCode == requestCode) {
                // data is dereferenced with !!, so the comment screen must return an Intent with
                // its OK result.
                onCommentResult(data!!)
            }
        }
    }

    // Back press reports any like/comment changes to the caller before closing the screen.
    override fun onBackPressed() {
        // returnResult repeats this null check, so here it only avoids an empty call.
        if (feedItem != null) {
            returnResult()
        }
        super.onBackPressed()
    }

    // Map viewer is a full-screen route replay with custom map controls.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Slides this screen in from the right while the previous screen holds.
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold)
        binding = MapViewerBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // All other setup waits for onMapReady.
        setupMapFragment()
    }

    // Once the map is ready, load workout data and render the route on screen.
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        setupMap()
        bindClickListeners()
        // Set after setupMap, so the camera-idle hook will refit once the loaders have moved the
        // camera.
        pendingRefit = true
    }

    // Set the secure-screen flag and slide the screen out when it leaves the foreground.
    override fun onPause() {
        // FLAG_SECURE blocks screenshots and blanks the recent-apps preview while this screen is
        // in the background.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_right)
        super.onPause()
    }

    // Clear the secure-screen flag each time that map detail becomes visible again.
    override fun onResume() {
        super.onResume()
        // Clearing the flag on resume allows screenshots again while the screen is in the
        // foreground.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * MODE_DEFAULT and MODE_FINISH are the two values written to resultMode in this class and
     * returned to the caller in the "mode" extra.
     */
    companion object {
        val MODE_DEFAULT: Int = 0
        private val MODE_SELECT: Int = 1
        private val MODE_SHARE: Int = 2
        val MODE_FINISH: Int = 3
    }
}
