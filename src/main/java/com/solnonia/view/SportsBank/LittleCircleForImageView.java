/*
 * Draws a horizontally centered row of circles, one per Paint in the list, as a position
 * indicator. cls_setLittleCircleNumber rebuilds the list with gray outlined paints,
 * cls_setLittleCircleIndex fills the selected one, and cls_refresh redraws. Spacing and radius are
 * derived from the view width in onSizeChanged.
 */
package com.solnonia.view.SportsBank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

@SuppressLint("DrawAllocation")
public class LittleCircleForImageView extends ImageView {
    ArrayList<Paint> m_ArrayList = new ArrayList<Paint>();
    private int m_int_width,m_int_hight;
    /**
     * Both stay -1 until onSizeChanged derives them from the view width.
     */
    private int m_int_circleX = -1;
    private int m_int_initCircleRadius = -1;
    private int m_int_circleRadius = m_int_initCircleRadius;
    
    public LittleCircleForImageView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public void cls_setLittleCircleNumber(int p_size) {
        // Rebuilding resets every circle to an outline, so the selected index has to be set again
        // afterwards.
        m_ArrayList.clear();
        
        for(int i=0;i<p_size;i++){
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#bababa"));
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            paint.setTextAlign(Paint.Align.CENTER);
            m_ArrayList.add(paint);
        }
    }
    
    public void cls_setLittleCircleIndex(int p_index){
        final int i_size = m_ArrayList.size();
        for(int i=0;i<i_size;i++){
            // An index outside 0 to size-1 leaves every circle outlined.
            if(i == p_index){
                m_ArrayList.get(i).setStrokeWidth(5);
                m_ArrayList.get(i).setStyle(Paint.Style.FILL);
            }else{
                m_ArrayList.get(i).setStrokeWidth(3);
                m_ArrayList.get(i).setStyle(Paint.Style.STROKE);
            }
        }
    }
    
    public void cls_refresh(){
        //重繪
        invalidate();
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        
        // get drawarea
        m_int_width = w;
        m_int_hight = h;

        // horizontal spacing between circles
        m_int_circleX = (m_int_width/2)/13;

        // Example: width 520 gives spacing 260/13 = 20 and radius 20/3 = 6.
        m_int_circleRadius = m_int_initCircleRadius = m_int_circleX/3;
        
        //重繪
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        final int i_size = m_ArrayList.size();
        // The start x is the center minus half the row's span; for example, 5 circles spaced 20 in
        // width 520 start at 260 - 40 = 220 and end at 300.
        int i_size_sub = m_int_width/2;
        i_size_sub-=((i_size-1)*m_int_circleX)/2;
        
        for(int i=0;i<i_size;i++){
            canvas.drawCircle(i*m_int_circleX+i_size_sub, m_int_hight/2, m_int_circleRadius, m_ArrayList.get(i));
        }
    }
};
