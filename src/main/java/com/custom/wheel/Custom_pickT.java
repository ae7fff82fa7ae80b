/*
 * Draws a vertical picker wheel whose string items can be dragged and flung past three fixed rows,
 * and reports the item in the middle row. cls_setInit builds the layout from the view height. Each
 * item gets a resting centre in m_ArrayList_initY and a live copy in m_ArrayList_moveY that
 * touches shift. Two divider lines bound the middle row. On touch-up the items snap to row
 * centres, then a background thread moves them one pixel at a time while a speed taken from the
 * velocity tracker decays, posting redraws to the UI thread.
 */
package com.custom.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.VelocityTrackerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The view is its own touch listener, and onTouch returns true on every path, so the wheel
 * consumes every touch it gets.
 */
@SuppressLint("ClickableViewAccessibility")
public class Custom_pickT extends TextView implements View.OnTouchListener {

    /**
     * One Paint is shared by every item and line, so each draw sets its own colour and text size
     * before drawing.
     */
    private Paint paint = new Paint();


    /**
     * Set in onSizeChanged. cls_setInit splits the height into rows, so positions stay meaningless
     * until the view has a size.
     */
    private int m_int_width, m_int_height;
    /**
     * Anchor Y for drag deltas. -1 means no anchor, and the next move or auto-move only records a
     * position instead of shifting.
     */
    private int m_int_moveY = -1;
    /**
     * Items with one blank entry added at each end, so the first and last real items can reach the
     * middle row.
     */
    private ArrayList<String> m_ArrayList_showData = new ArrayList<>();
    /**
     * Resting centre Y of each item slot, one per entry of m_ArrayList_showData.
     */
    private ArrayList<Integer> m_ArrayList_initY = new ArrayList<>();
    /**
     * Current centre Y of each item. Every shift adds the same delta to all entries, so the
     * spacing from m_ArrayList_initY is kept.
     */
    private ArrayList<Integer> m_ArrayList_moveY = new ArrayList<>();
    /**
     * Y of the divider lines. With three rows it holds two values, and entries 0 and 1 bound the
     * middle row.
     */
    private ArrayList<Integer> m_ArrayList_line = new ArrayList<>();
    private int m_int_penSize = 0;
    /**
     * Visible row count. cls_onDraw reads line entry 1 and cls_checkAddress reads initY entry 2,
     * so both rely on at least three rows.
     */
    private int m_int_showDataCounter = 3;
    /**
     * Index among the real items (showData minus its leading blank). cls_orderIndex scrolls so
     * that item lands in the middle row.
     */
    private int m_int_orderIndex = 0;
    /**
     * Text of the item last drawn in the middle row. If it is non-empty at cls_setInit, it
     * replaces m_int_orderIndex.
     */
    private StringBuilder m_StringBuilder_middle = new StringBuilder();
    /**
     * False while a fling thread runs, and onTouch ignores every event in that time.
     */
    private boolean m_boolean_isStop = true;


    /**
     * Layout is not built here; it waits for onSizeChanged.
     */
    public Custom_pickT(Context context) {
        super(context);
        setOnTouchListener(this);
        cls_setPaint();
    }


    public Custom_pickT(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        cls_setPaint();
    }

    /**
     * Reflects the last drawn frame, not positions moved since then.
     */
    public String cls_getSelectData() {
        return m_StringBuilder_middle.length() > 0 ? m_StringBuilder_middle.toString() : "";
    }

    public void cls_setNumber(int number) {
        // indexOf counts the leading blank, hence the - 1. A number not in the list gives -2,
        // which cls_orderIndex resets to 0. Clearing the middle text stops cls_setInit from
        // overriding this index, which only takes effect at the next cls_setInit.
        m_int_orderIndex = m_ArrayList_showData.indexOf("" + number) - 1;
        cls_cleanMiddle();
    }

    /**
     * Only read at the next cls_setInit, where its position in m_ArrayList_showData picks the
     * starting item.
     */
    public void cls_setMiddle(String p_middle) {
        m_StringBuilder_middle.delete(0, m_StringBuilder_middle.length());
        m_StringBuilder_middle.append(p_middle);
    }

    /**
     * Adds blanks around a copy of the items, leaving the caller's list unchanged. Positions are
     * rebuilt only at cls_setInit.
     */
    public void cls_setShowTextData(ArrayList<String> p_ArrayList) {
        m_ArrayList_showData.clear();
        m_ArrayList_showData.addAll(p_ArrayList);
        m_ArrayList_showData.add(0, " ");
        m_ArrayList_showData.add(m_ArrayList_showData.size(), " ");
    }

    /**
     * Fills minValue..maxValue inclusive as decimal strings, e.g. (12, 10) gives " ", "10", "11",
     * "12", " ". If minValue > maxValue, only the two blanks remain.
     */
    public void cls_setShowTextData(int maxValue, int minValue) {
        m_ArrayList_showData.clear();
        for (int i = minValue; i <= maxValue; i++)
            m_ArrayList_showData.add("" + i);
        m_ArrayList_showData.add(0, " ");
        m_ArrayList_showData.add(m_ArrayList_showData.size(), " ");
    }


    /**
     * 0 is ignored, so an earlier non-zero index stays in place.
     */
    public void cls_setIndex(int p_index) {
        if (p_index != 0)
            m_int_orderIndex = p_index;
    }

    public void cls_cleanMiddle() {
        m_StringBuilder_middle.delete(0, m_StringBuilder_middle.length());
    }

    public void cls_setInterface(Interface_pick_Data p_nterface_pick_Data) {
        m_nterface_pick_Data = p_nterface_pick_Data;
    }

    /**
     * Rebuilds all positions from scratch, which discards any scroll already done.
     */
    public void cls_setInit() {
        m_ArrayList_initY.clear();
        m_ArrayList_line.clear();
        m_ArrayList_moveY.clear();


        // A text not found gives -2, which cls_orderIndex turns into no scroll.
        if (m_StringBuilder_middle.length() > 0) {
            m_int_orderIndex = m_ArrayList_showData.indexOf(m_StringBuilder_middle.toString()) - 1;
        }

        // Row pitch, e.g. height 300 with three rows gives 100.
        int i_int_size = m_int_height / m_int_showDataCounter;
        int i_int_painSize = -1;
        int i_int_dataSize = m_ArrayList_showData.size();
        for (int i = 0; i < i_int_dataSize; i++) {
            // Twice the centre of slot i, giving centres 50, 150, 250 for pitch 100. Slots past
            // the third continue below the view at 350, 450 and so on.
            int i_int_HalfSize = i * i_int_size + (i + 1) * i_int_size;
            m_ArrayList_initY.add(i_int_HalfSize / 2);

            // Lines only between visible rows: at 100 and 200 for pitch 100.
            if (i < m_int_showDataCounter - 1) {
                m_ArrayList_line.add((i + 1) * i_int_size);
            }

            // Pen size comes from the first slot only: its centre minus 5, e.g. 50 - 5 = 45. For a
            // tiny pitch such as 9, 4 - 5 is negative, so 9 / 3 = 3 is used.
            if (i_int_painSize == -1) {
                i_int_painSize = (i_int_HalfSize / 2) - 5;
                i_int_painSize = i_int_painSize <= 0 ? i_int_HalfSize / 3 : i_int_painSize;
                m_int_penSize = i_int_painSize;
            }
        }

        m_ArrayList_moveY.addAll(m_ArrayList_initY);

        cls_orderIndex();
        cls_startRun();

    }

    private void cls_setPaint() {
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private void cls_startRun() {

        invalidate();
    }

    /**
     * Shifts every item up by m_int_orderIndex rows, so showData[index + 1] sits in the middle
     * row. Example with index 2 and pitch 100: the shift is 200, and item 3 moves from 350 to 150.
     * An index outside 0..size-3 is reset to 0, and nothing moves.
     */
    private void cls_orderIndex() {
        if (m_int_orderIndex != 0) {
            int i_int_moveSizeY = m_ArrayList_moveY.size() - 2;
            if (m_int_orderIndex < i_int_moveSizeY && m_int_orderIndex >= 0) {
                int i_int_initYA = m_ArrayList_initY.get(0);
                int i_int_initYB = m_ArrayList_initY.get(1);
                int i_int_initYSub = (i_int_initYB - i_int_initYA) * m_int_orderIndex;
                int i_int_moveY, i_int_moveSizeY1 = m_ArrayList_moveY.size();
                for (int i = 0; i < i_int_moveSizeY1; i++) {
                    i_int_moveY = m_ArrayList_moveY.get(i);
                    m_ArrayList_moveY.set(i, i_int_moveY - i_int_initYSub);
                }

            } else
                m_int_orderIndex = 0;
        }
    }

    /**
     * Synchronized with cls_moveAuto and cls_checkAddress on the view's monitor, so a frame is not
     * drawn halfway through a fling step or snap. A change of middle item is reported with the
     * view's id.
     */
    private synchronized void cls_onDraw(Canvas p_canvas) {
        int i_int_size = m_ArrayList_showData.size();
        // Throws before cls_setInit has built the lines. onDraw catches this, so nothing is drawn
        // until the view has been sized.
        int i_int_lineMiddleA = m_ArrayList_line.get(0), i_int_lineMiddleB = m_ArrayList_line.get(1);
        int i_int_penSub = 5;
        p_canvas.drawColor(Color.WHITE);

        for (int i = 0; i < i_int_size; i++) {
            int i_int_pneTmp = m_int_penSize - i_int_penSub;
            paint.setColor(Color.GRAY);
            paint.setTextSize(m_int_penSize - i_int_penSub);
            int i_int_moveTMddile = m_ArrayList_moveY.get(i);
            // Strict bounds: with pitch 100 only centres 101..199 count as selected, so an item
            // exactly on a line is not.
            if (i_int_lineMiddleA < i_int_moveTMddile && i_int_moveTMddile < i_int_lineMiddleB) {

                if (!m_StringBuilder_middle.toString().equals(m_ArrayList_showData.get(i))) {

                    m_StringBuilder_middle.delete(0, m_StringBuilder_middle.length());
                    m_StringBuilder_middle.append(m_ArrayList_showData.get(i));
                    if (m_nterface_pick_Data != null)
                        m_nterface_pick_Data.interface_pick(getId(), m_StringBuilder_middle.toString());
                }

                i_int_pneTmp = m_int_penSize;
                paint.setColor(Color.BLACK);
                paint.setTextSize(i_int_pneTmp);


            }

            // The baseline is the centre plus half the text size, which roughly centres the glyphs
            // on the item's Y.
            p_canvas.drawText(m_ArrayList_showData.get(i), m_int_width / 2, m_ArrayList_moveY.get(i) + i_int_pneTmp / 2, paint);
        }

        i_int_size = m_ArrayList_line.size();
        for (int i = 0; i < i_int_size; i++) {
            paint.setTextSize(10);
            paint.setColor(Color.DKGRAY);
            p_canvas.drawLine(20, m_ArrayList_line.get(i), m_int_width - 20, m_ArrayList_line.get(i), paint);
        }
    }

    /**
     * When null, selection changes are not reported.
     */
    private Interface_pick_Data m_nterface_pick_Data;

    /**
     * Returns false and re-anchors at y when the drag would carry the list past an end. That
     * happens when moving down (y above the anchor) with the first item at or below the top row
     * centre, or moving up with the last item at or above the bottom row centre. For pitch 100
     * these limits are 50 and 250.
     */
    private boolean cls_checkIsMove(int i_int_y) {
        boolean i_isMove = true;
        int i_int_size = m_ArrayList_moveY.size();
        int i_int_lastLin = m_ArrayList_line.get(m_ArrayList_line.size() - 1) + m_ArrayList_line.get(0) / 2;
        int i_int_fistLin = m_ArrayList_line.get(0) - m_ArrayList_line.get(0) / 2;
        int i_int_moveY = m_ArrayList_moveY.get(0);
        if (i_int_moveY >= 0 && i_int_moveY >= i_int_fistLin && (m_int_moveY - i_int_y) * -1 > 0) {
            m_int_moveY = i_int_y;
            i_isMove = false;
        } else if (i_int_lastLin >= (i_int_moveY = m_ArrayList_moveY.get(i_int_size - 1))
                && (m_int_moveY - i_int_y) * -1 < 0) {
            m_int_moveY = i_int_y;
            i_isMove = false;
        }

        return i_isMove;

    }

    /**
     * Snaps the items back onto row centres after a drag or fling. With fewer than three
     * entries in m_ArrayList_initY nothing is snapped.
     */
    private synchronized void cls_checkAddress() {
        if (m_ArrayList_initY.size() < 3)
            return;
        int i_int_moveTmp = 0, i_int_initYIndex = 0, i_int_firstSub = 0, i_int_lastSub = 0;
        // Top and bottom row centres, e.g. 50 and 250.
        int i_int_first = m_ArrayList_initY.get(0), i_int_last = m_ArrayList_initY.get(2);
        int i_int_initYSize = m_ArrayList_initY.size();
        int i_int_moveYsize = m_ArrayList_moveY.size();
        ArrayList<Integer> i_ArrayList = new ArrayList<>();
        for (int i = 0; i < i_int_moveYsize; i++) {
            int i_int_moveY = m_ArrayList_moveY.get(i);
            // Only items inside the view count. firstSub becomes the first visible item's offset
            // from the top centre, and lastSub the last visible item's offset from the bottom
            // centre. If the first visible item sits exactly on the top centre, firstSub stays 0
            // and the next visible item sets it.
            if (i_int_moveY < 0 || i_int_moveY > m_int_height)
                continue;
            if (i_int_moveY == i_int_first || i_int_moveY == i_int_last) {
                i_int_moveTmp++;
            }

            if (i_int_firstSub == 0)
                i_int_firstSub = i_int_moveY - i_int_first;
            else
                i_int_lastSub = i_int_moveY - i_int_last;

        }

        // Two items already on centres means the wheel is aligned. Otherwise every item is shifted
        // by firstSub, so visible items at 95, 195, 295 move up 45 to 50, 150, 250. initYIndex
        // counts shifted values that match m_ArrayList_initY in order.
        if (i_int_moveTmp < 2) {
            i_ArrayList.clear();
            for (int i = 0; i < i_int_moveYsize; i++) {
                int i_int_moveY = m_ArrayList_moveY.get(i);
                if (i_int_initYSize > i_int_initYIndex && i_int_moveY - i_int_firstSub == m_ArrayList_initY.get(i_int_initYIndex))
                    i_int_initYIndex++;

                i_ArrayList.add(i_int_moveY - i_int_firstSub);
            }

            // With fewer than three matches, the shift uses lastSub instead. This aligns the last
            // visible item with the bottom centre, and the result is kept whatever it counts.
            if (i_int_initYIndex < 3) {
                i_int_initYIndex = 2;
                i_ArrayList.clear();
                for (int i = 0; i < i_int_moveYsize; i++) {
                    int i_int_moveY = m_ArrayList_moveY.get(i);
                    if (i_int_initYIndex > 0 && i_int_moveY - i_int_lastSub == m_ArrayList_initY.get(i_int_initYIndex))
                        i_int_initYIndex--;

                    i_ArrayList.add(i_int_moveY - i_int_lastSub);
                }
            }

            m_ArrayList_moveY.clear();
            m_ArrayList_moveY.addAll(i_ArrayList);

        }
    }

    /**
     * Same shift as cls_move, but without a velocity sample or redraw, for the fling thread. It is
     * passed the decaying speed, not a touch Y, so calls with 40 then 39 move every item by -1.
     * The first call after touch-up only anchors, because m_int_moveY is -1.
     */
    private synchronized boolean cls_moveAuto(int i_int_y) {
        if (m_int_moveY == -1)
            m_int_moveY = i_int_y;

        if (cls_checkIsMove(i_int_y)) {
            int i_int_inWindow = 0;
            int i_int_size = m_ArrayList_moveY.size();
            ArrayList<Integer> i_ArrayList_moveYTmp = new ArrayList<>();
            int i_int_moveY;
            for (int i = 0; i < i_int_size; i++) {
                i_int_moveY = m_ArrayList_moveY.get(i);
                i_ArrayList_moveYTmp.add(i_int_moveY + ((m_int_moveY - i_int_y) * -1));
            }

            for (int i = 0; i < i_int_size; i++) {
                i_int_moveY = i_ArrayList_moveYTmp.get(i);
                if (i_int_moveY >= 0 && i_int_moveY <= m_int_height)
                    i_int_inWindow++;
            }

            // The shift is committed only if at least two items stay inside the view, while the
            // anchor moves either way.
            if (i_int_inWindow >= 2) {
                m_ArrayList_moveY.clear();
                m_ArrayList_moveY.addAll(i_ArrayList_moveYTmp);

            }

            m_int_moveY = i_int_y;
            return true;
        }
        return false;
    }

    /**
     * Drag step from ACTION_MOVE: every item moves by y minus the anchor, so a finger 12 px lower
     * moves the items 12 px down. Then it redraws, re-anchors and samples velocity to set the
     * fling speed.
     */
    private boolean cls_move(int i_int_y, VelocityTracker p_verTracker) {
        if (cls_checkIsMove(i_int_y)) {
            int i_int_inWindow = 0;
            int i_int_size = m_ArrayList_moveY.size();
            ArrayList<Integer> i_ArrayList_moveYTmp = new ArrayList<>();
            int i_int_moveY;
            for (int i = 0; i < i_int_size; i++) {
                i_int_moveY = m_ArrayList_moveY.get(i);
                i_ArrayList_moveYTmp.add(i_int_moveY + ((m_int_moveY - i_int_y) * -1));
            }

            for (int i = 0; i < i_int_size; i++) {
                i_int_moveY = i_ArrayList_moveYTmp.get(i);
                if (i_int_moveY >= 0 && i_int_moveY <= m_int_height)
                    i_int_inWindow++;
            }

            if (i_int_inWindow >= 2) {
                m_ArrayList_moveY.clear();
                m_ArrayList_moveY.addAll(i_ArrayList_moveYTmp);
            }

            cls_startRun();
            m_int_moveY = i_int_y;

            if (p_verTracker != null) {
                // Units of 1000 ms give velocity in pixels per second.
                p_verTracker.computeCurrentVelocity(1000);
                float i_velocityX = VelocityTrackerCompat.getXVelocity(p_verTracker, m_PointerId);
                float i_velocityY = VelocityTrackerCompat.getYVelocity(p_verTracker, m_PointerId);
                recodeInfo(i_velocityX, i_velocityY);
            }
            return true;
        }
        return false;
    }

    private int m_int_speed;

    private void recodeInfo(float p_velocityX, float p_velocityY) {
        // Speed is minus one tenth of the Y velocity, so a downward fling at 1500 px/s gives -150.
        // Magnitudes up to 20, i.e. under 210 px/s, become 0, and no fling follows.
        m_int_speed = ((int) (p_velocityY / 10)) * -1;
        if (m_int_speed >= 0 && m_int_speed <= 20)
            m_int_speed = 0;
        else if (m_int_speed >= -20 && m_int_speed <= 0)
            m_int_speed = 0;
    }


    private int m_PointerId;
    private VelocityTracker m_VelocityTracker;

    private void acquireVelocityTracker(final MotionEvent event) {
        if (null == m_VelocityTracker) {
            m_VelocityTracker = VelocityTracker.obtain();
        }
        // Every event, including the down, is added, so the velocity covers the whole gesture.
        m_VelocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        if (null != m_VelocityTracker) {
            m_VelocityTracker.clear();
            // Setting the field to null is what the fling loop's while condition waits for.
            m_VelocityTracker.recycle();
            m_VelocityTracker = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Events are handled only while no fling runs.
        if (m_boolean_isStop) {
            acquireVelocityTracker(event);
            final VelocityTracker i_verTracker = m_VelocityTracker;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    m_int_moveY = -1;// reset
                    m_int_speed = 0;
                    break;

                }
                case MotionEvent.ACTION_MOVE: {

                    m_PointerId = event.getPointerId(0);
                    // The first move after a down only sets the anchor, so the wheel does not jump
                    // from a stale position.
                    if (m_int_moveY == -1) {
                        m_int_moveY = (int) event.getY();
                        break;
                    }
                    int i_int_y = (int) event.getY();
                    cls_move(i_int_y, i_verTracker);
                    break;


                }
                case MotionEvent.ACTION_UP: {
                    m_int_moveY = -1;


                    releaseVelocityTracker();


                    // Snaps and redraws before the fling starts, so a slow release still ends
                    // aligned.
                    cls_checkAddress();
                    cls_startRun();

                    // fling: keep scrolling while the speed decays, until a new touch starts
                    new Thread() {
                        // Each goes from -1 to 0 the first time speed moves toward zero from its
                        // side, and the loop stops once both have.
                        private int mm_int_changeA = -1;
                        private int mm_int_changeB = -1;
                        // One-pixel steps taken since the last frame.
                        private int mm_int_steps = 0;

                        @Override
                        public void run() {
                            super.run();
                            // Touches are ignored from here until the final snap.
                            m_boolean_isStop = false;
                            while (m_VelocityTracker == null) {

                                if (m_int_speed > 0) {
                                    m_int_speed -= 1;
                                    if (mm_int_changeA == -1) mm_int_changeA += 1;
                                } else if (m_int_speed < 0) {
                                    m_int_speed += 1;
                                    if (mm_int_changeB == -1) mm_int_changeB += 1;
                                }
                                if (m_int_speed == 0 || (mm_int_changeA == 0 && mm_int_changeB == 0))
                                    break;

                                // False means cls_checkIsMove blocked at an end of the list, which
                                // ends the fling.
                                boolean i_break = cls_moveAuto(m_int_speed);
                                if (!i_break)
                                    break;
                                // A frame shows 1 + |speed| / 10 steps, so the fling slows as the
                                // speed decays and lands where the steps without delay landed.
                                if (++mm_int_steps < 1 + Math.abs(m_int_speed) / 10)
                                    continue;
                                mm_int_steps = 0;
                                // This runs on the worker thread, so the redraw goes through
                                // cls_runDraw.
                                cls_runDraw();
                                try {
                                    Thread.sleep(10); // one frame; ValueAnimator.getFrameDelay() needs a looper
                                } catch (InterruptedException e) {
                                    break;
                                }

                            }

                            // A final snap aligns wherever the fling stopped, and then touches are
                            // accepted again.
                            cls_checkAddress();
                            cls_runDraw();
                            m_boolean_isStop = true;
                        }


                    }.start();

                    break;

                }
                default:
                    break;
            }

        }

        return true;
    }

    private synchronized void cls_runDraw() {

        // invalidate is posted so it runs on the view's UI thread, since the fling thread calls
        // this method.
        post(new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        });
    }

    /**
     * Every size change rebuilds the layout, which returns the wheel to its start item.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        m_int_width = w;
        m_int_height = h;
        cls_setInit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Any exception from drawing is caught and dropped, which leaves the frame blank.
            cls_onDraw(canvas);
        } catch (Exception e) {
        }
    }

}
