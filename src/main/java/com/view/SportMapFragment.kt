/*
 * Shows a live sport route on a Google map, with two configurable info boxes and map controls.
 * Once the map is ready, `onMapReady` binds the buttons, resets the map type and redraws
 * everything. Later updates arrive through `refreshMap`, `onResume` and `MapEvent`. `drawRoute`
 * extends blue polylines from `serviceManager.routeList`, while `drawPathAndMarkers` draws a red
 * route with start, end and hidden info markers from the `locationManager` queues. The camera
 * follows `GpsTracker`'s last position unless `handleTouchFlag` has marked the user as dragging.
 * Fields such as `lastIndex`, `pathBuffer` and `polylines` carry drawing progress between calls,
 * and `clearMap` resets them.
 */
package com.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.MySportsApplication
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.model.view.InfoBoxView
import com.ixvinix.mhealth.R
import app.binding.SportMapBinding
import events.MapEvent
import app.location.GpsTracker
import com.ixvinix.mhealth.bfo.SmartsignBFO
import app.model.MapMarkerInfo
import app.model.TrackPoint
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.api.AppLog
import unnamed.BaseFragment
import app.util2.AppUtils
import java.util.LinkedList

/**
 * Registered on the EventBus only between `onStart` and `onStop`, so `MapEvent`s posted while
 * stopped are not delivered here. The instance is published through `getSharedInstance` from
 * `onCreateView` until `onDestroy`.
 */
class SportMapFragment : BaseFragment(), View.OnClickListener, OnMapReadyCallback {
    private var _binding: SportMapBinding? = null


    /**
     * Throws if `_binding` is null, which is why methods that may run without a view check
     * `_binding` first and record a Crashlytics report instead.
     */
    private val binding get() = _binding!!
    private var mMap: GoogleMap? = null

    //Default zoom level
    private var zoomLevel = 17
    private var satelliteMode = false
    /**
     * Request codes for `SportListViewActivity`; `onActivityResult` and `saveInfoBoxPref` use them
     * to tell which info box a choice belongs to.
     */
    private val REQ_INFOBOX1 = 100
    private val REQ_INFOBOX2 = 101
    private var mapFragment: SupportMapFragment? = null
    /**
     * Index into `serviceManager.routeList` where `drawPendingPoints` resumes scanning; `clearMap`
     * resets it to 0.
     */
    private var pendingIndex: Int = 0
    /**
     * Blue route segments added by `startNewPolyline`; only the last one still receives points
     * from `pathBuffer`.
     */
    private var polylines: ArrayList<Polyline> = arrayListOf()
    /**
     * Points of the segment being built, copied into the last polyline by `updatePolylinePoints`
     * and capped at 1500 before a new segment starts.
     */
    private var pathBuffer: ArrayList<LatLng> = arrayListOf()
    /**
     * Count of `routeList` points already consumed by `drawRoute`; -1 means nothing has been drawn
     * and forces a full reset of bounds, segments and buffer.
     */
    private var lastIndex: Int = -1

    private var currentMarker: Marker? = null
    private var startMarker: Marker? = null
    private var endMarker: Marker? = null
    private var routePolyline: Polyline? = null

    /**
     * Bounding box of `routeList` kept by `drawRoute`; it is seeded from point 0, and only
     * extended while all four values are non-zero.
     */
    private var minLat = 0.0  //南界線
    private var maxLat = 0.0  //北界線
    private var minLng = 0.0  //西界線
    private var maxLng = 0.0  //東界線
    private var centerLat = 0.0 //計算中心Lat
    private var centerLng = 0.0  //計算中心Lng

    /**
     * Taken from `locationManager.pendingQueue` the first time it is non-empty, and kept
     * afterwards. The `as` cast shares the same list object, not a copy.
     */
    private var routePoints: LinkedList<TrackPoint>? = null
    private var activity: Activity? = null
    var mLastLoc: LatLng? = null
    var heading: Double = -1.0
    /**
     * Markers for these points are created hidden by `drawPathAndMarkers` and shown or hidden
     * together by the smartsign button.
     */
    private var infoPoints: LinkedList<MapMarkerInfo>? = null
    var markerInfoOn = false
    private var infoWindowHelper: SmartsignBFO? = null

    var infoMarker1: Marker? = null
    var infoMarker2: Marker? = null
    /**
     * Passed to `MainScreen.updatePanelMode` when the sport-start button is released or back is
     * pressed.
     */
    var panelMode = 0
    /**
     * While true, `moveCameraToCurrent` does nothing, so the camera stops following GPS and the
     * user can drag freely.
     */
    private var mUserTouching = false

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        this.activity = getActivity()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Published here and cleared in `onDestroy`, so `getSharedInstance` returns null before
        // the view is created and after destruction.
        sharedInstance = this
        toString()
        _binding = SportMapBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onDestroy() {
        sharedInstance = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // 註冊事件接收
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // 取消註冊事件接收
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Initialize fragment
        initMapFragment()
        // Runs after `_binding` is set in `onCreateView`, because it writes into `infoBox1` and
        // `infoBox2`; without saved prefs the boxes show ids 1 and 2.
        loadInfoBoxPrefs()
    }

    override fun onResume() {
        toString()
        super.onResume()
        // 檢查權限
        MySportsApplication.getOrCreate().sportManager?.apply {
            checkLocationPermissions()
        }
        // Coming back to the screen always re-enables camera following, even if the user was
        // dragging before leaving.
        mUserTouching = false
        // Before the map is ready, drawing is left to `onMapReady`; afterwards the same redraw
        // steps run directly.
        if ((mMap == null)) {
            mapFragment?.getMapAsync(this)
        } else {
            setupMap()
            drawRoute()
            drawPendingPoints()
            moveCameraToCurrent()
        }
        // Reveals `layoutMap`, which `onPause` hid again.
        setLoadingVisible(true)

        //log
        AppUtils.logTrace(Thread.currentThread().stackTrace[2], "onResume", 0, false)
    }

    override fun onPause() {
        super.onPause()
        setLoadingVisible(false)
        if (LoginNewActivity.DEBUG_MODE) {
            AppLog.log("SportMapFragment -> onPause()")
        }
        // The position marker is dropped on pause; `setupMap` then calls `postCurrentMarker` on
        // the next resume to add it again, because that method only adds a marker when
        // `currentMarker` is null.
        currentMarker?.remove()
        currentMarker = null
    }

    private fun initMapFragment() {
        // The cast assumes `fragmentMap` holds a `SupportMapFragment`; `getMapAsync` then leads to
        // `onMapReady` once the map exists.
        mapFragment = childFragmentManager.findFragmentById(binding.fragmentMap.id) as SupportMapFragment
        mapFragment?.getMapAsync(this)

        // 初始化資訊窗口
        binding.infoBox1.hideIcon()
        binding.infoBox2.hideIcon()

        //smartsign button is gone
        binding.imageButtonSmartsign.visibility = View.GONE
    }

    /**
     * Called from `onMapReady`, so the buttons do nothing until the map has loaded.
     */
    private fun bindListeners() {
        binding.imageButtonMapSmall.setOnClickListener(this)
        binding.imageButtonMapBig.setOnClickListener(this)
        binding.imageButtonMyLocation.setOnClickListener(this)
        binding.infoBox1.setOnClickListener(this)
        binding.infoBox2.setOnClickListener(this)
        binding.imageButtonSwitchMap.setOnClickListener(this)
        binding.imageButtonSmartsign.setOnClickListener(this)

        // 放開時隱藏地圖並還原面板模式
        binding.imageButtonSportStart.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                setLoadingVisible(false)
                MainScreen.getActive()?.updatePanelMode(panelMode)
            }
            false
        }
    }

    private fun setupMap() {
        // Does nothing until `onMapReady` has stored the map.
        val googleMap = mMap ?: return

        with(googleMap) {
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isCompassEnabled = false

            // 套用衛星模式狀態
            satelliteMode = false
            mapType = GoogleMap.MAP_TYPE_NORMAL
            _binding?.linearlayoutSate?.setBackgroundColor(Color.TRANSPARENT)

            // 初始化目標位置
            postCurrentMarker()
            // 重繪地圖路線與資訊
            drawPathAndMarkers()

            // 更新面板背景
            MainScreen.getActive()?.apply {
                MySportsApplication.getOrCreate().sportManager?.let {
                    // Only with GPS enabled, the value that `serviceManager.flushPending` returns
                    // for the active panel mode is used as a background resource for
                    // `imageViewSatellite`.
                    if (it.isGpsEnabled() == true) {
                        val imageResId =
                            MySportsApplication.getOrCreate().serviceManager!!.flushPending(currentPanelMode())
                        setPanelBackground(imageResId)
                    }
                }
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Storing the map first matters because every drawing method returns early or dereferences
        // `mMap` with `!!`.
        mMap = googleMap

        // 綁定按鈕事件
        bindListeners()

        // 設定地圖
        setupMap()

        // 重繪點 marker 等等
        drawRoute()
        drawPendingPoints()
        moveCameraToCurrent()
    }

    @Subscribe
    fun onEvent(event: MapEvent) {
        // This line only fills a local `DisplayMetrics`; the padding below is computed from view
        // heights instead.
        val displayMetrics = DisplayMetrics()
        getActivity()?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        mMap?.apply {
            // The padding work waits until the map reports it has loaded, so the map view has a
            // measured height.
            setOnMapLoadedCallback {
                fun getPanelHeight(): Int {
                    val fragment = mapFragment ?: return 0
                    val active = MainScreen.getActive() ?: return 0
                    if (fragment.view == null) return 0

                    val height = fragment.requireView().measuredHeight
                    val offset = event.bottomOffset
                    // The padding is the map view's height minus `event.bottomOffset`, plus the
                    // panel's height. For example, a height of 1200 with an offset of 800 gives
                    // 400, and a panel of 300 makes the bottom padding 700. The camera recentres
                    // afterwards so the position sits in the remaining area.
                    val ps = height - offset

                    setPadding(0, 0, 0, ps + active.panelView.measuredHeight)
                    return ps
                }

                getPanelHeight()  // 不賦值即可，不產生未使用紅色警告
                moveCameraToCurrent()
            }
        }
    }

    override fun onClick(v: View) {
        // Both info boxes open the same list of titles; the request code tells `onActivityResult`
        // which box to update.
        if ((v.id == binding.infoBox1.id || v.id == binding.infoBox2.id)) {
            //InfoBox 1 || InfoBox 2
            val intent = Intent(getContext2(), SportListViewActivity::class.java)
            val resources: Resources = getResources()
            intent.putExtra("title", getString(R.string.tv_show_info))
            intent.putExtra("content", resources.getStringArray(R.array.info_box_title))
            when {
                v.id == binding.infoBox1.id -> startActivityForResult(intent, REQ_INFOBOX1)
                v.id == binding.infoBox2.id -> {
                    startActivityForResult(intent, REQ_INFOBOX2)
                }
            }
        } else if (v.id == binding.imageButtonMapBig.id) {
            //Big
            if(mMap == null){
                return
            }

            // The zoom is truncated before stepping: a camera zoom of 16.7 becomes 16, and the
            // button then zooms to 17.
            zoomLevel = mMap!!.cameraPosition.zoom.toInt()

            if ((zoomLevel.toFloat()) <= mMap!!.maxZoomLevel.toFloat()) {
                moveCamera(CameraUpdateFactory.zoomTo((++zoomLevel).toFloat()))
            }

        } else if (v.id == binding.imageButtonMapSmall.id) {
            //Small
            if(mMap == null){
                return
            }

            zoomLevel = mMap!!.cameraPosition.zoom.toInt()

            // Mirrors the zoom-in branch: the truncated level is lowered by one, as long as it is
            // not below the map's minimum.
            if ((zoomLevel.toFloat()) >= mMap!!.minZoomLevel.toFloat()) {
                moveCamera(CameraUpdateFactory.zoomTo((--zoomLevel).toFloat()))
            }

        } else if (v.id == binding.imageButtonSwitchMap.id) {
            if(mMap == null){
                return
            }

            satelliteMode = !satelliteMode
            // Switches between normal and hybrid map types, and turns the `linearlayoutSate`
            // background white in hybrid mode and transparent in normal mode.
            System.gc()

            if (!satelliteMode) {
                mMap!!.mapType = GoogleMap.MAP_TYPE_NORMAL
                binding.linearlayoutSate.setBackgroundColor(Color.TRANSPARENT)
            } else {
                mMap!!.mapType = GoogleMap.MAP_TYPE_HYBRID
                binding.linearlayoutSate.setBackgroundColor(Color.WHITE)
            }

        } else if (v.id == binding.imageButtonMyLocation.id) {
            //地圖取消拖曳狀態、改為自動移動鏡頭、
            mUserTouching = false

            MySportsApplication.getOrCreate().sportManager!!.apply {
                // The camera moves can run in sequence, and the last one wins. First it moves to
                // the route centre if `drawRoute` set one. With no route points it follows the
                // current GPS position instead. With more than one point it fits all of them with
                // 50 px padding.
                if (checkLocationPermissions()) {
                    //移至路線中心點
                    if (centerLat != 0.0 && centerLng != 0.0) {
                        val location = LatLng(centerLat , centerLng)
                        moveCamera(CameraUpdateFactory.newLatLng(location))
                    }

                    // 沒有路線點時移至目前位置
                    val points = MySportsApplication.getOrCreate().serviceManager!!.routeList!!
                    if (points.size == 0) {
                        moveCameraToCurrent()
                    }

                    if ((MySportsApplication.getOrCreate().serviceManager?.routeList?.size
                            ?: 0) > 1
                    ) {
                        val builder = LatLngBounds.Builder()
                        MySportsApplication.getOrCreate().serviceManager?.routeList?.forEach { route ->
                            builder.include(LatLng(route.latitude, route.longitude))
                        }

                        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50)
                        moveCamera(cameraUpdate)
                    }
                }
            }
        } else if (v.id == binding.imageButtonSmartsign.id) {
            markerInfoOn = !markerInfoOn
            // `infoPoints` is filled by `drawPathAndMarkers`; this only flips the visibility of
            // the markers already created there.
            infoPoints!!.forEach{
                it.marker?.isVisible = markerInfoOn
            }

        }
    }

    override fun onActivityResult(returnCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(returnCode, resultCode, data)

        if ((Activity.RESULT_OK == resultCode)) {
            // The chosen info id comes from the "id" extra, or -1 if it is absent. It is applied
            // to the box and saved so that `loadInfoBoxPrefs` restores it next time.
            val id = data!!.getIntExtra("id", -1)
            if ((REQ_INFOBOX1 == returnCode)) {
                bindInfoBox(binding.infoBox1, id)
                saveInfoBoxPref(REQ_INFOBOX1, id)
            } else if ((REQ_INFOBOX2 == returnCode)) {
                bindInfoBox(binding.infoBox2, id)
                saveInfoBoxPref(REQ_INFOBOX2, id)
            }
        }
    }

    /**
     * With `clear` true, everything is wiped and drawing state reset; otherwise only new route
     * points are appended. Nothing is drawn without a map and an active `MainScreen`, but the info
     * boxes are refreshed either way.
     */
    fun refreshMap(clear: Boolean) {
        if ((mMap != null) && (MainScreen.getActive() != null)) {
            if (clear) {
                clearMap()
            } else {
                drawRoute()
                drawPendingPoints()
            }
        }
        // 更新infobox資訊
        saveInfoBoxSelection()
    }

    //恢復成預設地圖
    private fun clearMap() {
        // Resetting `lastIndex` to -1 makes the next `drawRoute` start over from point 0 with
        // fresh bounds, after `mMap.clear()` has removed every polyline and marker.
        pendingIndex = 0
        lastIndex = -1
        pathBuffer.clear()
        polylines.clear()
        mMap?.clear()
    }

    /**
     * 初始化 currentMarker
     */
    private fun postCurrentMarker() {
        // The location is read now, but the marker is added 150 ms later on the thread that
        // created the `Handler`. If a marker already exists by then, nothing is added.
        val latLng = LatLng(GpsTracker.lastLatitude, GpsTracker.lastLongitude)
        Handler().postDelayed({
            if (!(currentMarker == null)) return@postDelayed
            currentMarker = mMap!!.addMarker(
                MarkerOptions()
                    .position(latLng)
                    .anchor(0.5f, 0.5f)
                    .icon(
                        BitmapDescriptorFactory.fromResource(
                            R.drawable.ic_maps_indicator_current_position
                        )
                    )
            )
        }, 150)
    }

    /**
     * 重繪地圖路線與標記（起點、終點、point markers）
     */
    private fun drawPathAndMarkers() {
        // Old start, end, info and route overlays are removed first so that repeated calls do not
        // stack duplicates.
        clearMarkers()

        mMap ?: return
        MainScreen.getActive()?: return
        if (MySportsApplication.getOrCreate().locationManager == null) return
        val pending =
            MySportsApplication.getOrCreate().locationManager?.pendingQueue!!

        if ((routePoints == null) && (pending.size > 0)) {
            routePoints = MySportsApplication.getOrCreate().locationManager?.pendingQueue as LinkedList<TrackPoint>?
        }

        // 如果有點才處理
        routePoints?.let {
            val polylineOptions = PolylineOptions()
            for(i in 0..<it.size) {
                val point = it[i]
                val latLng = LatLng(point.latitude, point.longitude)

                // Point 0 moves the camera and gets the start icon, and the last point gets the
                // end icon. With only one point, just the start marker is drawn, because the first
                // branch matches.
                when {
                    (i == 0) -> {
                        moveCamera(CameraUpdateFactory.newLatLng(latLng))
                        startMarker = mMap!!.addMarker(
                            MarkerOptions().position(latLng).icon(
                                BitmapDescriptorFactory.fromResource(R.drawable.ic_maps_indicator_start_position)
                            )
                        )
                    }

                    (i == it.size - 1) -> {
                        endMarker = mMap!!.addMarker(
                            MarkerOptions().position(latLng).icon(
                                BitmapDescriptorFactory.fromResource(R.drawable.ic_e_position)
                            )
                        )
                    }
                }
                polylineOptions.add(latLng)
                    .width(12f)
                    .color(Color.parseColor("#FF0000"))
                    .geodesic(true)
            }

            // 畫線
            if (it.size > 1) {
                polylineOptions.let {
                    routePolyline = mMap!!.addPolyline(it)
                }

                routePolyline?.let { polyline ->
                    val boundsBuilder = LatLngBounds.Builder()
                    val points = polyline.points

                    points.forEach { point ->
                        boundsBuilder.include(point)
                    }

                    // 延遲後將鏡頭移至整條路線範圍
                    try {
                        Handler().postDelayed({
                            mMap!!.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50))
                        }, 500L)
                    } catch (e: ArithmeticException) {
                        e.message
                    } catch (e: Exception) {
                        e.message
                    }
                }
            }

            // 顯示 marker info 內容
            if (infoPoints == null) {
                // Cast from `locationManager.pendingWorkouts` on first use and reused afterwards.
                // `infoList` below needs it to be non-null.
                infoPoints = MySportsApplication.getOrCreate().locationManager?.pendingWorkouts as LinkedList<MapMarkerInfo>?
            }
            val infoList = infoPoints!!

            // The smartsign button is shown only when there are info points to toggle. When there
            // is no view, a Crashlytics report is recorded instead of touching it.
            if (infoList.size == 0) {
                if (_binding != null) {
                    binding.imageButtonSmartsign.visibility = View.GONE
                } else {
                    try {
                        FirebaseCrashlytics.getInstance().setCustomKey("SportMap _binding", "" + _binding)
                        FirebaseCrashlytics.getInstance().recordException(Throwable())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                if (_binding != null) {
                    binding.imageButtonSmartsign.visibility = View.VISIBLE
                } else {
                    try {
                        FirebaseCrashlytics.getInstance().setCustomKey("SportMap _binding", "" + _binding)
                        FirebaseCrashlytics.getInstance().recordException(Throwable())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                infoWindowHelper = infoWindowHelper ?: SmartsignBFO()
                for (infoPoint in infoList) {
                    // Any marker left from an earlier call is removed before a new one is
                    // attached, so each info point owns at most one marker. New markers start
                    // hidden until the smartsign button turns them on.
                    infoPoint.marker?.remove()
                    val markerLatLng = LatLng(infoPoint.markerLat, infoPoint.markerLng)
                    infoPoint.marker = mMap!!.addMarker(
                        MarkerOptions().position(markerLatLng).anchor(0.5f, 0.5f)
                    )
                    infoPoint.marker.setTitle(infoPoint.markerTitle)
                    infoWindowHelper!!.setMarkerIcon(infoPoint.marker, infoPoint.markerType)
                    infoPoint.marker.setVisible(false)
                }
            }
        }
    }


    /**
     * Draws `serviceManager.routeList` incrementally, only touching points from `lastIndex` on.
     * Each call also updates the bounding box and recomputes the centre used by the my-location
     * button.
     */
    private fun drawRoute() {
        val manager = MySportsApplication.getOrCreate().serviceManager ?: return
        val routeList = manager.routeList ?: return

        val size = routeList.size

        // A first call, or the first call after `clearMap`, zeroes the bounds and opens the first
        // empty blue segment.
        if (lastIndex < 0) {
            minLat = 0.0
            maxLat = 0.0
            minLng = 0.0
            maxLng = 0.0

            lastIndex = 0
            polylines.clear()
            pathBuffer.clear()
            startNewPolyline()
        }

        var hasNew = false

        // 處理新點
        run {
            // With `lastIndex` equal to the list size, this loop does nothing and `hasNew` stays
            // false.
            for (i in lastIndex until size) {
                val track = routeList[i]
                val latLng = LatLng(track.latitude, track.longitude)

                // 包圍盒
                if (maxLat != 0.0 && minLat != 0.0 && maxLng != 0.0 && minLng != 0.0) {
                    if (maxLat < track.latitude)
                        maxLat = track.latitude
                    if (minLat > track.latitude)
                        minLat = track.latitude
                    if (maxLng < track.longitude)
                        maxLng = track.longitude
                    if (minLng > track.longitude)
                        minLng = track.longitude
                }

                // 起點
                if (i == 0) {
                    maxLat = track.latitude
                    minLat = maxLat
                    maxLng = track.longitude
                    minLng = maxLng
                    moveCamera(CameraUpdateFactory.newLatLng(latLng))
                    mMap!!.addMarker(
                        MarkerOptions().position(latLng).icon(
                            BitmapDescriptorFactory.fromResource(R.drawable.ic_maps_indicator_start_position)
                        )
                    )
                }

                //海拔除錯紀錄
                val track2 = track.altitude
                val track_str_alt: String = track2.toInt().toString()

                // Debug logging applies only to integer altitudes of at least four characters. It
                // logs the length and the text without its last three digits; for example, 1234
                // logs length 4 and "1".
                if ((LoginNewActivity.DEBUG_MODE) && (track_str_alt.length >= 4)) {
                    val altStringConcat = track_str_alt.length
                    val subString = track_str_alt.substring(0, track_str_alt.length - 3)
                    val mCount = 0
                    AppLog.log("SportMapFragment - Length : " + altStringConcat + " subString : " + subString + " mCount : " + mCount)
                }

                // 分段畫線（每 1500 點拆一段）
                if (pathBuffer.size >= 1500) {
                    val last = pathBuffer.last()
                    updatePolylinePoints()
                    startNewPolyline(last)
                }

                pathBuffer.add(latLng)
                hasNew = true
            }
        }
        // Marking every point as consumed means the next call only processes points added after
        // this one.
        lastIndex = size

        // 更新折線段
        if (size > 0) {
            if (hasNew) {
                updatePolylinePoints()
            }
        }
        // 計算中心點
        if (routeList.size > 0) {
            // Both centre coordinates are the midpoint of their bounds; for example, bounds 24.0
            // and 25.0 give 24.5. An empty list resets the centre to 0.0, which the my-location
            // button treats as having no centre.
            centerLat = minLat + (maxLat - minLat) / 2
            centerLng = maxLng - (maxLng - minLng) / 2
        } else {
            centerLat = 0.0
            centerLng = 0.0
        }
    }

    /**
     * Requires `mMap`. The new polyline is empty until `updatePolylinePoints` pushes `pathBuffer`
     * into it, and `pathBuffer` restarts with `startPoint` when one is given.
     */
    private fun startNewPolyline(startPoint: LatLng? = null) {
        val options = PolylineOptions()
            .width(12f)
            .color(Color.parseColor("#32B4E5"))
            .geodesic(true)
        val newLine = mMap!!.addPolyline(options)
        polylines.add(newLine)
        pathBuffer.clear()
        if (startPoint != null) {
            pathBuffer.add(startPoint)
        }
    }

    private fun updatePolylinePoints() {
        if (polylines.isEmpty()) return
        val lastPolyline = polylines.last()
        // Passing a copy of the buffer replaces the whole point list of the newest segment each
        // time.
        lastPolyline.setPoints(pathBuffer.toMutableList())
    }

    // ------------------ GPS 點處理 ------------------
    @Synchronized
    private fun drawPendingPoints() {
        // 重繪當前位置 marker
        currentMarker?.position = LatLng(GpsTracker.lastLatitude, GpsTracker.lastLongitude)
        // Keeps the position marker on the latest GPS fix. The camera follows only once
        // `updateLocation` has stored a location.
        if(mLastLoc != null)
            moveCameraToCurrent()

        val routeList = MySportsApplication.getOrCreate().serviceManager?.routeList ?: return
        if ((routeList.size > 0) && (pendingIndex < routeList.size)) {
            // Starting at `pendingIndex`, consecutive points that are both paused and valid are
            // passed to `updateLocation`, with `GpsTracker.lastAccuracy` as the second argument.
            // The scan stops at the first other point. `pendingIndex` records the index reached,
            // not the one after it, so that point is scanned again next call.
            for (i in pendingIndex until routeList.size) {
                val p = routeList[i]
                if ((p.paused && p.valid)) {
                    updateLocation(
                        LatLng(p.latitude, p.longitude),
                        GpsTracker.lastAccuracy.toDouble()
                    )
                    pendingIndex = i
                } else {
                    pendingIndex = i
                    break
                }
            }
        }
    }

    /**
     * Without a view, a Crashlytics report is recorded instead of setting the background.
     */
    private fun setPanelBackground(imageResId: Int) {
        if (_binding != null) {
            binding.imageViewSatellite.setBackgroundResource(imageResId)
        } else {
            try {
                FirebaseCrashlytics.getInstance().setCustomKey("SportMap _binding", "" + _binding)
                FirebaseCrashlytics.getInstance().recordException(Throwable())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun updateLocation(loc: LatLng, heading: Double) {
        mLastLoc?.let {
            // A call with the same position and the same second argument as last time changes
            // nothing. The first call only stores values, and the camera moves only when the
            // position changed.
            if ((this.heading == heading) && (loc.latitude == it.latitude && loc.longitude == it.longitude)) return
            if (loc.latitude != it.latitude || loc.longitude != it.longitude) {

                moveCameraToCurrent()
            }

        }
        mLastLoc = loc
        this.heading = heading
    }

    /**
     * Follows `GpsTracker`'s last fix, not `mLastLoc`. It jumps there at once, then animates to
     * zoom 17, unless the user is dragging the map.
     */
    private fun moveCameraToCurrent() {
        if ((mMap != null) && !mUserTouching) {
            val loc = LatLng(GpsTracker.lastLatitude, GpsTracker.lastLongitude)
            mMap!!.moveCamera(
                CameraUpdateFactory.newLatLng(
                    LatLng(
                        loc.latitude,
                        loc.longitude
                    )
                )
            )
            val position =
                CameraPosition.Builder().target(
                    LatLng(
                        loc.latitude,
                        loc.longitude
                    )
                ).zoom(17f).build()
            val cu = CameraUpdateFactory.newCameraPosition(position)
            mMap!!.animateCamera(cu)
        }
    }

    /**
     * Requires a ready map; callers run only after `mMap` is set.
     */
    private fun moveCamera(update: CameraUpdate) {
        mMap!!.moveCamera(update)
    }

    /**
     * Dragging stops camera following. Lifting the finger restarts it only while
     * `GpsTracker.gpsState` is 0; otherwise following stays off until my-location or a resume.
     */
    fun handleTouchFlag(event: MotionEvent?) {
        event ?: return
        when (event.action) {
            MotionEvent.ACTION_MOVE -> mUserTouching = true
            MotionEvent.ACTION_UP -> if ((GpsTracker.gpsState == 0)) mUserTouching = false
        }
    }

    /**
     * 返回鍵處理
     */
    fun onKeyBack(returnCode: Int, event: KeyEvent?) {
        // Only the back key is handled: it hides the map and restores `panelMode`, the same as
        // releasing the sport-start button.
        when (returnCode) {
            KeyEvent.KEYCODE_BACK -> {
                setLoadingVisible(false)
                MainScreen.getActive()?.updatePanelMode(panelMode)
            }
        }
    }

    private fun saveInfoBoxPref(reqCode: Int, id: Int) {
        // Uses the same preferences file and keys that `loadInfoBoxPrefs` reads; request codes
        // other than the two info-box codes are ignored.
        val sp = getContext2()!!.getSharedPreferences("System setting", Context.MODE_PRIVATE)
        when (reqCode) {
            REQ_INFOBOX1 -> sp.edit().putInt("SportMap infobox1", id).apply()
            REQ_INFOBOX2 -> sp.edit().putInt("SportMap infobox2", id).apply()
        }
    }

    private fun loadInfoBoxPrefs() {
        val sp = getContext2()!!.getSharedPreferences("System setting", Context.MODE_PRIVATE)
        // Defaults of 1 and 2 apply until the user picks a box in `SportListViewActivity`.
        val id1 = sp.getInt("SportMap infobox1", 1)
        val id2 = sp.getInt("SportMap infobox2", 2)
        bindInfoBox(binding.infoBox1, id1)
        bindInfoBox(binding.infoBox2, id2)
    }
    /**
     * Refreshes both boxes and copies their ids into `serviceManager.labelIndex` and
     * `labelIndexB`; `refreshMap` calls this on every refresh.
     */
    fun saveInfoBoxSelection() {
        if (_binding != null) {
            val s1 = binding.infoBox1
            val s2 = binding.infoBox2
            if ((s1 != null) && (s2 != null)) {
                s1.refresh()
                s2.refresh()
                MySportsApplication.getOrCreate().serviceManager?.labelIndex = binding.infoBox1.infoId
                MySportsApplication.getOrCreate().serviceManager?.labelIndexB = binding.infoBox2.infoId
            }
        } else {
            try {
                FirebaseCrashlytics.getInstance().setCustomKey("SportMap _binding", "" + _binding)
                FirebaseCrashlytics.getInstance().recordException(Throwable())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 在 UI 執行緒刷新 ID 為 2、5、9 的 InfoBox
     */
    fun refreshInfoBoxes() {
        if (_binding != null) {
            // Runs on the UI thread; the binding is read when the runnable executes, not when it
            // is posted. Only boxes showing ids 2, 5 or 9 are refreshed.
            getActivity()?.runOnUiThread {
                if (binding.infoBox1.infoId == 5 || binding.infoBox1.infoId == 2 || binding.infoBox1.infoId == 9) {
                    binding.infoBox1.refresh()
                }
                if (binding.infoBox2.infoId == 5 || binding.infoBox2.infoId == 2 || binding.infoBox2.infoId == 9) {
                    binding.infoBox2.refresh()
                }
            }
        } else {
            try {
                FirebaseCrashlytics.getInstance().setCustomKey("SportMap _binding", "" + _binding)
                FirebaseCrashlytics.getInstance().recordException(Throwable())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Toggles `layoutMap` between visible and invisible; invisible keeps its space in the layout.
     * Without a view, a Crashlytics report is recorded instead.
     */
    private fun setLoadingVisible(visible: Boolean) {
        if(_binding != null){
            if (visible) {
                binding.layoutMap.visibility = View.VISIBLE
            } else {
                binding.layoutMap.visibility = View.INVISIBLE
            }
        }else{
            try {
                FirebaseCrashlytics.getInstance().setCustomKey("SportMap _binding", "" + _binding)
                FirebaseCrashlytics.getInstance().recordException(Throwable())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * 清除舊 markers，避免重複繪製
     */
    fun clearMarkers() {
        // Removes the overlays that `drawPathAndMarkers` owns and hides the smartsign button. The
        // current position marker, the blue segments and the info-point markers are left alone.
        routePolyline?.remove()
        routePolyline = null

        infoMarker1?.remove()
        infoMarker1 = null
        infoMarker2?.remove()
        infoMarker2 = null

        startMarker?.remove()
        endMarker?.remove()
        startMarker = null
        endMarker = null
        if(_binding != null){
            binding.imageButtonSmartsign.visibility = View.GONE
        }else{
            try {
                FirebaseCrashlytics.getInstance().setCustomKey("SportMap _binding", "" + _binding)
                FirebaseCrashlytics.getInstance().recordException(Throwable())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 綁定 InfoBox 並刷新
     */
    private fun bindInfoBox(v: InfoBoxView?, id: Int) {
        // A null view is ignored; otherwise the box switches to `id` and redraws.
        v?.infoId = id
        v?.refresh()
    }
    companion object {
        private var sharedInstance: SportMapFragment? = null

        @JvmStatic
        fun getSharedInstance(): SportMapFragment? = sharedInstance

    }
}
