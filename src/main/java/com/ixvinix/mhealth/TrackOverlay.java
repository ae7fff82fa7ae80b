/*
 * Draws the recorded track on a map as a translucent red path and, when an accuracy is known, a
 * current-position marker with a blue accuracy circle. draw does both only on the non-shadow pass,
 * reading the track from the list passed to the constructor and the position and accuracy from
 * static fields of MySportActivity. drawLine also stores the list size so getSize can report it
 * afterwards.
 */
package com.ixvinix.mhealth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.wrapper.TrackPointsWrapper;

import java.util.LinkedList;

public class TrackOverlay extends Overlay
{
	private GeoPoint mGeoPoint1, mGeoPoint2;
	public LinkedList<TrackPointsWrapper> m_TodayTrackList;
	/**
	 * Stays -1 until drawLine runs with a non-null first point; afterwards it holds the track size
	 * seen on the latest such draw.
	 */
	public long m_lSize = -1;
	private Drawable m_drawable_ic = null;
	private final int arrowWidth;
	private final int arrowHeight;
	
	public TrackOverlay(Context context, LinkedList<TrackPointsWrapper> m_TodayTrackList)
	{
		// Bounds are set once at the origin; drawCircle positions the icon by translating the
		// canvas instead of moving the bounds.
		m_drawable_ic = context.getResources().getDrawable(R.drawable.ic_maps_indicator_current_position);
		arrowWidth = m_drawable_ic.getIntrinsicWidth();
		arrowHeight = m_drawable_ic.getIntrinsicHeight();
		m_drawable_ic.setBounds(0, 0, arrowWidth, arrowHeight);
		this.m_TodayTrackList = m_TodayTrackList;
	}
	
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when)
	{
		// The overlay framework calls draw for a shadow pass and a normal pass; drawing only when
		// shadow is false keeps everything from being painted twice.
		if (shadow == false)
		{
			// A path needs at least two points, so a single point draws no line.
			if (m_TodayTrackList.size() > 1)
			{
				drawLine(canvas, mapView);
			}
			
			if (MySportActivity.m_fCurrentAccuracy > 0)
			{
				// GeoPoint takes microdegrees, so degrees are scaled by 1E6 and truncated, e.g.
				// 25.0339 becomes 25033900.
				GeoPoint geoPoint = new GeoPoint((int) (MySportActivity.m_dCurrentLatitude * 1E6), (int) (MySportActivity.m_dCurrentLongitude * 1E6));
				drawCircle(canvas, mapView, geoPoint);
			}
		}

		return (super.draw(canvas, mapView, shadow, when));
	}
	
	private void drawCircle(Canvas canvas, MapView mapView, GeoPoint geoPoint)
	{
		Paint CirclePaint = new Paint();
		CirclePaint.setColor(Color.BLUE);
		CirclePaint.setStyle(Paint.Style.STROKE);
		CirclePaint.setStrokeWidth(3);
		CirclePaint.setAlpha(127);
		CirclePaint.setAntiAlias(true);
		
		Point pt = new Point();
		
		mapView.getProjection().toPixels(geoPoint, pt);
		
		// Calculate the indicator start position
		canvas.save();
        // Shifts by half the icon size so the icon's center sits on the projected point.
        canvas.translate(pt.x - arrowWidth / 2, pt.y - arrowHeight / 2);
        m_drawable_ic.draw(canvas);
        // Restoring undoes the translation so the circle below is drawn in untranslated screen
        // coordinates.
        canvas.restore();
		
		// Converts the accuracy in meters to pixels using the equator scale at the current zoom.
		float radius = mapView.getProjection().metersToEquatorPixels(MySportActivity.m_fCurrentAccuracy);
		canvas.drawCircle(pt.x, pt.y, radius, CirclePaint);
	}
	
	private void drawLine(Canvas canvas, MapView mapView)
	{
		Projection projection = mapView.getProjection();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(3);
		paint.setStyle(Paint.Style.STROKE);

		Path path = new Path();
		
		// Get the first point value
		TrackPointsWrapper trackPointsWrapper = null;
		if (m_TodayTrackList != null)
			trackPointsWrapper = m_TodayTrackList.get(0);
		else
			return;
		mGeoPoint1 = trackPointsWrapper.getGeoPoint();

		// With no first geo point nothing is drawn and m_lSize keeps its previous value.
		if (mGeoPoint1 != null)
		{
			Point point = new Point();
			projection.toPixels(mGeoPoint1, point);
			path.moveTo(point.x, point.y);
			
			m_lSize = m_TodayTrackList.size();
			
			for (int i = 1; i < m_lSize; i++)
			{
				TrackPointsWrapper trackPointsWrapper1 = m_TodayTrackList.get(i);
				mGeoPoint2 = trackPointsWrapper1.getGeoPoint();
				// Points without a geo point are skipped, so the path joins their neighbours
				// directly.
				if (mGeoPoint2 != null)
				{
					Point point2 = new Point();
					projection.toPixels(mGeoPoint2, point2);
					path.lineTo(point2.x, point2.y);
				}
			}

			// Overrides the width set above; the path is drawn 5 px wide at alpha 120.
			paint.setStrokeWidth(5);
			paint.setAlpha(120);
			
			try
			{
				canvas.drawPath(path, paint);
			}
			catch (Exception e)
			{
				e.getMessage();
			}
		}
	}
	
	/**
	 * Narrows the long size to int; returns -1 before any line has been drawn.
	 */
	public int getSize()
	{
		return (int)m_lSize;
	}
	
};
