/*
 * Draws a scrollable picker: labels with a blank added at each end keep a y offset each, and the
 * one whose offset lies between the two divider lines is the selection. onSizeChanged triggers
 * layoutItems, which derives row centres, the two dividers and the text size, then shifts the
 * offsets to the preset selection. During a drag, onTouch feeds a VelocityTracker and moveTo
 * shifts every offset, guarded by isMoveAllowed. On release snapOffsets aligns rows and a
 * background thread replays the fling through moveToY, posting redraws and blocking touch until it
 * snaps again; drawItems reports each newly selected label to the listener.
 */
package com.model.custom.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

import picker.PickerListener;

/**
 * 基底為 TextView 可用 textView.style.height 調整大小
 * 顯示高度將以 3 平分
 * 支援範圍定義 setRange
 * 支援獨立定義欄位 setItems
 * 使用時須實現 PickerListener
 * listener 回傳選取的值與目前 picker ID
 */

public class Custom_pickT extends AppCompatTextView implements View.OnTouchListener {

    /**
     * Set in onSizeChanged; layoutItems divides height by 3 to get the row height, and drawItems
     * centres text at width / 2.
     */
    public int height = 0;
    public int width = 0;

    public final int lineCount = 2;

    public PickerListener listener;
    public Paint paint = new Paint();

    /**
     * velocityY is the y velocity divided by 10 with its sign flipped, set by applyFling. In the
     * fling thread a positive value moves the items up and a negative one moves them down.
     */
    public int velocityY;
    /**
     * -1 means there is no reference point yet, so the next move only records its y and does not
     * shift anything.
     */
    public int lastY = -1;
    public VelocityTracker velocityTracker;
    /**
     * Taken from the first pointer of each move and used to read that pointer's velocity.
     */
    public int pointerId;
    /**
     * False while the fling thread runs, so onTouch ignores input until the fling ends.
     */
    public boolean touchEnabled;

    // 項目文字與位置數據
    public ArrayList labels = new ArrayList<>();
    /**
     * Fixed y centre of each label slot: slot i sits at i * rowHeight + rowHeight / 2, so at
     * height 300 the centres are 50, 150, 250, 350 and so on.
     */
    public ArrayList centers = new ArrayList<>();
    /**
     * Current y of each label, in the same order as labels; every move shifts all entries by the
     * same amount, and drawItems reads them.
     */
    public ArrayList offsets = new ArrayList<>();
    /**
     * Holds the two divider ys, rowHeight and 2 * rowHeight (100 and 200 at height 300); a label
     * strictly between them is the selection.
     */
    public ArrayList edges = new ArrayList<>();

    // 字型大小
    public int textSize = 0;

    // 其他數據變數
    public int visibleCount = 3;                            // 可見列數
    /**
     * Counts only the real items, so it equals the label index minus one because of the leading
     * blank; applySelectionOffset resets it to 0 when it is out of range.
     */
    public int selectedIndex = 0;                           // 選取項目指標
    /**
     * Text of the label that is currently between the dividers. drawItems keeps it current, and
     * when it is non-empty layoutItems scrolls to it.
     */
    public StringBuilder selected = new StringBuilder();    // 選取項目的值
    /**
     * Multiplies the text size computed in layoutItems, so a new scale takes effect only at the
     * next layout.
     */
    public float textScale = 1.0f;

    public Custom_pickT(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchEnabled = true;
        // Because onTouch always returns true, the TextView's own touch handling never runs.
        this.setOnTouchListener(this);
        initPaint();
    }

    /************************************************  公開方法  *************************************/

    /**
     * 清除選取
     */
    public void clearSelected() {
        selected.delete(0, selected.length());
    }

    /**
     * 取得選取的值
     */
    public String getSelected() {
        // Returns an empty string rather than null when nothing is selected.
        return this.selected.length() > 0 ? this.selected.toString() : "";
    }

    /**
     * 設定選取
     */
    public void setSelected(String value) {
        // Only stored here. layoutItems looks this text up to choose the start position at the
        // next layout, but a draw before then replaces it with whatever label sits between the
        // dividers.
        selected.delete(0, selected.length());
        selected.append(value);
    }

    /**
     * 設定欄位內容，前後各加一個空白項目
     *
     * @param max 欄位內容最大值
     * @param min 欄位內容最小值
     */
    public void setRange(int max, int min) {
        // The argument order is max first: setRange(3, 1) gives " ", "1", "2", "3", " ". If min is
        // greater than max, only the two blanks remain.
        labels.clear();
        for (int i = min; i <= max; i++) {
            labels.add(String.valueOf(i));
        }
        labels.add(0, " ");
        labels.add(labels.size(), " ");
    }

    /**
     * 設定欄位內容，前後各加一個空白項目
     */
    public void setItems(ArrayList list) {
        // A null list leaves the current labels untouched.
        if (list == null) {
            return;
        }
        this.labels.clear();
        // drawItems casts each label to String, so the list has to hold strings.
        this.labels.addAll(list);
        this.labels.add(0, " ");
        this.labels.add(labels.size(), " ");
    }

    /**
     * 結果回傳接口實作
     *
     * @param listener 實現 PickerListener
     */
    public void setListener(PickerListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int idx) {
        // Index 0 is ignored and any earlier index stays; the shift itself happens only when
        // layoutItems next runs.
        if (idx != 0) {
            this.selectedIndex = idx;
        }
    }

    public void setSelectedValue(int value) {
        // With setRange(5, 1), value 3 sits at label index 3, which gives selectedIndex 2.
        // Clearing selected stops layoutItems from overriding this index. A value that is not in
        // labels gives -2, which applySelectionOffset turns into 0.
        this.selectedIndex = this.labels.indexOf("" + value) - 1;
        this.clearSelected();
    }

    public void setTextScale(float scale) {
        this.textScale = scale;
    }

    /**********************************************  公開方法結束  ***********************************/

    /************************************************  內部方法  *************************************/

    /**
     * 初始畫筆
     */
    public final void initPaint() {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 重繪 View 函數
     */
    public final void redraw() {
        this.invalidate();
    }

    public final void applyFling(float xVelocity, float yVelocity) {
        // A y velocity of 350 px/s gives -35, which is kept; -150 px/s gives 15, which is dropped.
        this.velocityY = ((int) (yVelocity / 10)) * -1;
        // Only speeds above 20 in either direction survive. Anything from -20 to 20 becomes 0, so
        // a slow release does not fling.
        if (velocityY < 0 || velocityY > 20) {
            if (velocityY < -20 || velocityY > 0) {
                return;
            }
            velocityY = 0;
            return;
        }
        velocityY = 0;
    }

    public final void releaseVelocityTracker() {
        // recycle hands the tracker back to its pool, so the reference is cleared and
        // trackMovement obtains a new tracker the next time.
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 切割佈局空間 並設置起始座標陣列
     */
    public void layoutItems() {

        // This uses integer division, so a height of 301 still gives rows of 100 px.
        int lineHigh = height / 3;
        centers.clear();
        edges.clear();
        offsets.clear();
        // A stored selection text takes priority over selectedIndex. If the text is not among the
        // labels, indexOf gives -1, the index becomes -2, and applySelectionOffset resets it to 0.
        if (selected.length() > 0) {
            selectedIndex = this.labels.indexOf(selected.toString()) - 1;      // 抓選取index 賦予欲顯示位置
        }
        int baseSize = -1;                  // 字型大小只以第一個項目計算
        for (int index = 0; index < labels.size(); index++) {
            int top = (index + 1) * lineHigh;
            int bottom = index * lineHigh;
            centers.add((top + bottom) / 2);
            // With visibleCount 3, only slots 0 and 1 add an edge. With fewer than two labels,
            // edges stays short and drawItems throws inside onDraw's catch.
            if (index < visibleCount - 1) {
                edges.add(top);
            }
            // At height 300 the centre of slot 0 is 50, so baseSize is 45 and textSize is 45 *
            // textScale. The rowHeight / 3 fallback applies only when that centre is 5 or less.
            if (baseSize == -1) {
                baseSize = (top + bottom) / 2;
                baseSize = (baseSize - 5) <= 0 ? (top + bottom) / 3 : (baseSize - 5);
                textSize = (int) (baseSize * textScale);
            }
        }
        // Copying centers puts labels[0], a blank, in the top row and the first real item in the
        // middle row between the dividers.
        offsets.addAll(centers);        // 複製中心陣列
        applySelectionOffset();
        redraw();                           // 強制重繪
    }

    /**
     * 以現有資料與字身長度來繪圖
     *
     * @param canvas 畫布
     */
    public final synchronized void drawItems(Canvas canvas) {
        Integer top = null, bottom = null;
        int count = labels.size();
        // The selected label uses the full textSize, and all other labels use textSize - 5.
        int litSize = textSize;
        int scrollSize = textSize - 5;
        // 依 borders 座標 與其他資訊繪圖
        top = (Integer) edges.get(0);
        bottom = (Integer) edges.get(1);
        for (int index = 0; index < count; index++) {
            scrollSize = textSize - 5;
            paint.setColor(Color.GRAY);
            paint.setTextSize(scrollSize);
            int current = (Integer) offsets.get(index);     // 目前要繪圖的項目座標 Y 軸
            // The comparisons are strict, so at height 300 only offsets 101 to 199 count as
            // selected; an item exactly on a divider does not.
            if (top < current && current < bottom) {        // 兩條 border 之間的為選取，與其他項目作區別
                scrollSize = litSize;
                paint.setColor(Color.BLACK);
                paint.setTextSize(scrollSize);
                // The listener fires only when the selected text changes, so each label that
                // passes through the middle row during a drag or fling reports once.
                if (!selected.toString().equals(labels.get(index))) {
                    selected.delete(0, selected.length());
                    selected.append((String) labels.get(index));
                    if (null != listener) {
                        listener.onPicked(getId(), selected.toString());
                    }
                }
            }
            // 繪圖 先放字然後再放線 到此更新完成
            canvas.drawText((String) labels.get(index), width / 2, (Integer) offsets.get(index) + scrollSize / 2, paint);
        }
        // Both divider lines are inset 20 px from each side.
        for (int index = 0; index < 2; index++) {
            paint.setTextSize(10);
            paint.setColor(Color.DKGRAY);
            canvas.drawLine(20, (Integer) edges.get(index), width - 20, (Integer) edges.get(index), paint);
        }
    }

    /************************************** Draw Surface **********************************************/

    @Override
    public void onDraw(Canvas canvas) {
        // A failure while drawing, such as edges not yet filled before the first layout, is
        // printed and the frame is skipped instead of crashing.
        try {
            drawItems(canvas);
        } catch (ArithmeticException ae) {
            ae.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // Every size change reruns layoutItems, which resets offsets to the selected position and
        // discards any scroll.
        layoutItems();
    }

    /************************************** Touch Listener **************************************/

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // While the fling thread runs, events are consumed and ignored, and no velocity tracker is
        // created.
        if (!touchEnabled) {
            return true;
        }
        // Every event, ACTION_DOWN included, feeds the tracker, so the velocity read in moveTo
        // covers the whole gesture.
        trackMovement(event);
        VelocityTracker mVelocityTracker = velocityTracker;
        // Every event is consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing lastY means the first ACTION_MOVE only records its y, so the drag
                // starts without a jump.
                lastY = -1;
                velocityY = 0;
                break;
            case MotionEvent.ACTION_UP:
                lastY = -1;
                // The tracker has to be null before the thread starts, because the thread loops
                // only while velocityTracker is null.
                releaseVelocityTracker();
                // Snapping here means the fling starts from row-aligned offsets.
                snapOffsets();
                redraw();
                // A thread is started on every release. When velocityY is 0 its loop exits at
                // once, and it only snaps and redraws.
                new Thread() {

                    // txy and tyi change from -1 to 0 once the fling has stepped in the positive
                    // or the negative direction; steps counts the moves since the last posted
                    // redraw.
                    public int txy = -1, tyi = -1, steps = 0;

                    public void run() {
                        super.run();
                        touchEnabled = false;
                        // Each step reduces velocityY by one and moves the items by 1px through
                        // moveToY. For velocityY 30, moveToY gets 29 down to 1, and the first call
                        // moves 0, for 28px in all. A frame shows 1 + |velocityY| / 10 steps, so the
                        // fling slows as it decays. The loop stops at zero, when moveToY refuses,
                        // or once both directions have been seen.
                        while (velocityTracker == null) {
                            if (velocityY > 0) {
                                velocityY--;
                                if (txy == -1) {
                                    txy = 0;
                                }
                            } else if (velocityY < 0) {
                                velocityY++;
                                if (tyi == -1) {
                                    tyi = 0;
                                }
                            }
                            if (velocityY == 0 || (txy == 0 && tyi == 0)) {
                                break;
                            }
                            if (!moveToY(velocityY)) {
                                break;
                            }
                            if (++steps < 1 + Math.abs(velocityY) / 10) {
                                continue;
                            }
                            steps = 0;
                            redrawAsync();
                            try {
                                Thread.sleep(10); // one frame; ValueAnimator.getFrameDelay() needs a looper
                            } catch (InterruptedException e) {
                                break;
                            }
                        }
                        // The final snap aligns the rows wherever the fling stopped, and touch is
                        // re-enabled only after that redraw has been posted.
                        snapOffsets();
                        redrawAsync();
                        touchEnabled = true;
                    }
                }.start();
                break;
            case MotionEvent.ACTION_MOVE:
                pointerId = event.getPointerId(0);
                if (lastY == -1) {
                    lastY = (int) event.getY();
                } else {
                    int y = (int) event.getY();
                    // moveTo shifts the items by y - lastY and recomputes the fling velocity from
                    // the tracker filled by trackMovement.
                    moveTo(y, mVelocityTracker);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public final void trackMovement(MotionEvent event) {
        // The tracker is obtained lazily on the first event after a release.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * At height 300 the edges are 100 and 200, so minLimit is 50 and maxLimit is 250. A downward
     * drag is refused once the leading blank is at y 50 or more, so the first real item cannot
     * leave the middle row. An upward drag is refused once the trailing blank is at y 250 or less.
     */
    public final synchronized boolean isMoveAllowed(int y) {
        try {
            ArrayList nItemPositions = new ArrayList(offsets);
            int size = nItemPositions.size();
            int maxLimit = ((Integer) edges.get(0)).intValue() / 2 + ((Integer) edges.get(1)).intValue();
            int minLimit = ((Integer) edges.get(0)).intValue() - (((Integer) edges.get(0)).intValue() / 2);
            if (size == 0) {
                return false;
            }
            int first = ((Integer) nItemPositions.get(0)).intValue();
            // (lastY - y) * -1 equals y - lastY, which is positive when the finger moves down.
            if (first >= 0 && first >= minLimit && (this.lastY - y) * -1 > 0) {
                // A refused move still advances lastY, so reversing direction starts from the
                // current finger position without a jump.
                this.lastY = y;
                return false;
            } else if (maxLimit >= ((Integer) nItemPositions.get(size - 1)).intValue() && (this.lastY - y) * -1 < 0) {
                this.lastY = y;
                return false;
            } else {
                return true;
            }

        } catch (ArithmeticException ae) {
            // Any failure, such as edges not yet filled, refuses the move.
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public final synchronized boolean moveTo(int y, VelocityTracker velocityTracker) {
        if (!isMoveAllowed(y)) {
            return false;
        }
        ArrayList nItemPositions = new ArrayList(offsets);
        int size = nItemPositions.size();
        ArrayList newPositions = new ArrayList();
        for (int i = 0; i < size; i++) {
            // Every item moves by the same y - lastY, so the spacing between labels is kept.
            newPositions.add(((Integer) nItemPositions.get(i)).intValue() + ((this.lastY - y) * -1));
        }
        // 區間防呆判定
        int count = 0;
        for (int i = 0; i < size; i++) {
            int value = ((Integer) newPositions.get(i)).intValue();
            if (value >= 0 && value <= this.height) {
                count++;
            }
        }
        // The shift is kept only if at least two items stay within 0 to height. Otherwise offsets
        // stay as they were, but the redraw and the lastY update below still happen.
        if (count >= 2) {
            offsets.clear();
            offsets.addAll(newPositions);
        }
        redraw();
        lastY = y;
        if (velocityTracker != null) {
            // The velocity is in pixels per second. applyFling keeps it only if it is fast enough,
            // and ACTION_UP hands the result to the fling thread.
            velocityTracker.computeCurrentVelocity(1000);
            applyFling(velocityTracker.getXVelocity(pointerId), velocityTracker.getYVelocity(pointerId));
        }
        return true;
    }

    public final synchronized boolean moveToY(int dy) {
        try {
            if (lastY == -1) {
                lastY = dy;
            }
            int y = dy;  // Y 軸當前座標

            if (!isMoveAllowed(y)) {
                return false;
            }

            ArrayList nItemPositions = new ArrayList(offsets);  // 取得座標清單
            int size = nItemPositions.size();
            ArrayList newPositions = new ArrayList();
            for (int i = 0; i < size; i++) {
                newPositions.add(((Integer) nItemPositions.get(i)).intValue() + ((lastY - y) * -1));
            }
            // 區間防呆判定
            int count = 0;
            for (int i = 0; i < size; i++) {
                int value = ((Integer) newPositions.get(i)).intValue();
                if (value >= 0 && value <= height) {
                    count++;
                }
            }
            // Same two-item rule as moveTo. There is no redraw here because the fling thread posts
            // its own.
            if (count >= 2) {
                offsets.clear();
                offsets.addAll(newPositions);
            }
            lastY = y;
        } catch (ArithmeticException ae) {
            ae.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when the shift was dropped or an exception occurred; only a refusal
        // from isMoveAllowed ends the fling loop.
        return true;
    }

    /*********************************************** Touch Work ***********************************************/

    // 將項目移動置特定 y 線
    public final synchronized void snapOffsets() {

        // With fewer than three labels nothing is snapped. steps0 is the distance of the first
        // visible item from centers[0]. stepsN is the distance of the last visible item after it
        // from centers[2].
        if (centers.size() < 3)
            return;
        int edge0 = ((Integer) centers.get(0)).intValue();
        int edgeN = ((Integer) centers.get(2)).intValue();
        int centerEdgeSize = centers.size();                    // 應該繪圖總數
        ArrayList nItemPositions = new ArrayList(offsets);
        int size = nItemPositions.size();
        ArrayList newPositions = new ArrayList();
        // count tallies visible items that already sit exactly on centers[0] or centers[2]; two of
        // them mean the rows are aligned and nothing changes.
        int count = 0;
        int steps0 = 0;         // 目前比較中座標與中線的移動距離
        int stepsN = 0;         // 目前比較中座標與中線的移動距離
        int value = 0;
        // At height 300, after a 70 px drag up, the offsets -20, 80, 180, 280 give steps0 = 30,
        // and subtracting it yields -50, 50, 150, 250, so the next item lands in the middle row.
        // After a 30 px drag up, the first visible item is at 20, which gives steps0 = -30, and
        // everything moves back down by 30.
        for (int index = 0; index < size; index++) {
            value = ((Integer) nItemPositions.get(index)).intValue();
            if (value >= 0 && value <= this.height) {
                if (value == edge0 || value == edgeN) {
                    count++;
                }
                if (steps0 == 0) {
                    steps0 = value - edge0;
                } else {
                    stepsN = value - edgeN;
                }
            }
        }
        if (count >= 2) {
            return;
        }
        newPositions.clear();
        int pointer = 0;
        for (int index = 0; index < size; index++) {
            value = ((Integer) nItemPositions.get(index)).intValue();
            // pointer counts shifted items that match centers in order; three or more matches mean
            // the top-aligned shift fills all three rows.
            if (centerEdgeSize > pointer && (value - steps0) == ((Integer) centers.get(pointer)).intValue()) {
                pointer++;
            }
            newPositions.add(value - steps0);
        }
        // Otherwise the shift uses stepsN, which brings the last visible item onto centers[2].
        if (pointer < 3) {
            newPositions.clear();
            pointer = 2;
            for (int index = 0; index < size; index++) {
                value = ((Integer) nItemPositions.get(index)).intValue();
                if (pointer > 0 && (value - stepsN) == ((Integer) centers.get(pointer)).intValue()) {
                    pointer--;
                }
                newPositions.add(value - stepsN);
            }
        }
        offsets.clear();
        offsets.addAll(newPositions);
    }

    /**
     * At height 300 with selectedIndex 2, the rows are 100 apart, so every offset moves up 200 and
     * labels[3] lands on 150, the middle row. Index 0 needs no shift. An index of size - 2 or
     * more, like a negative one, resets to 0. The shift starts from the current offsets, and
     * layoutItems calls this right after copying centers into them.
     */
    public final synchronized void applySelectionOffset() {
        if (selectedIndex != 0 && offsets.size() - 2 > selectedIndex && selectedIndex >= 0) {
            int steps = (((Integer) centers.get(1)).intValue() - ((Integer) centers.get(0)).intValue()) * selectedIndex;
            int size = offsets.size();
            for (int i = 0; i < size; i++) {
                offsets.set(i, ((Integer) offsets.get(i)).intValue() - steps);
            }
        } else {
            selectedIndex = 0;
        }
    }

    public final synchronized void redrawAsync() {
        // View.invalidate has to run on the UI thread, so the fling thread posts the call there
        // instead of invalidating directly.
        post(new Runnable() {
            public void run() {
                invalidate();
            }
        });
    }

}
