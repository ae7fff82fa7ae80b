/*
 * Draws a gauge arc whose gap is centred at the bottom: a full background ring in the unfinished
 * colour or a secondary gradient, with a primary-gradient arc drawn over it in proportion to
 * progress/max. setProgress chooses the mode. Distance mode caps at 60 with a blue gradient, and
 * count mode uses a 500-unit scale where each completed 500 moves to the next colour pair, the
 * previous tier filling the background. Styled attributes set the initial state, onMeasure derives
 * stroke width and bounds from the width, and every setter goes through invalidate(), which
 * rebuilds the Paint. State round-trips through a Bundle.
 */
package com.model.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.ixvinix.mhealth.R;

import app.util2.WorkoutUtils;

public final class ArcProgress extends View {

    public static final Companion companion = new Companion(null);
    public final RectF arcBounds = new RectF();
    public float arcAngle;

    public int[] primaryColors;
    public final float defaultArcAngle = 288.0f;
    public int defaultFinishedColor = Color.rgb(72, 106, 176);
    public final int defaultMax = 100;
    public final float defaultStrokeWidth;
    public int defaultUnfinishedColor = Color.rgb(217, 217, 217);
    /**
     * Integer part of progress; this value, not progress, sets the sweep in onDraw.
     */
    public int displayProgress;
    public int finishedStrokeColor;
    /**
     * Each gradient is symmetric with equal first and last colours, so the sweep gradient has no
     * visible seam where it wraps around.
     */
    public final int[] blueGradient = new int[]{
            Color.rgb(18, 122, 189),
            Color.rgb(18, 122, 189),
            Color.rgb(17, 148, 193),
            Color.rgb(17, 148, 193),
            Color.rgb(18, 122, 189),
            Color.rgb(18, 122, 189)
    };
    public final int[] orangeGradient = new int[]{
            Color.rgb(233, 121, 52),
            Color.rgb(233, 121, 52),
            Color.rgb(239, 163, 65),
            Color.rgb(239, 163, 65),
            Color.rgb(233, 121, 52),
            Color.rgb(233, 121, 52)

    };

    public final int[] redGradient = new int[]{
            Color.rgb(216, 78, 48),
            Color.rgb(216, 78, 48),
            Color.rgb(224, 103, 60),
            Color.rgb(224, 103, 60),
            Color.rgb(216, 78, 48),
            Color.rgb(216, 78, 48)

    };

    public final int[] darkRedGradient = new int[]{
            Color.rgb(169, 37, 27),
            Color.rgb(169, 37, 27),
            Color.rgb(189, 44, 33),
            Color.rgb(189, 44, 33),
            Color.rgb(169, 37, 27),
            Color.rgb(169, 37, 27)

    };

    public final int[] pinkGradient = new int[]{
            Color.rgb(169, 43, 90),
            Color.rgb(169, 43, 90),
            Color.rgb(190, 54, 130),
            Color.rgb(190, 54, 130),
            Color.rgb(169, 43, 90),
            Color.rgb(169, 43, 90)

    };

    public final int[] purpleGradient = new int[]{
            Color.rgb(97, 38, 101),
            Color.rgb(97, 38, 101),
            Color.rgb(141, 55, 147),
            Color.rgb(141, 55, 147),
            Color.rgb(97, 38, 101),
            Color.rgb(97, 38, 101)

    };

    public int[] secondaryColors;
    public float strokeWidth;

    public Paint paint;
    /**
     * Progress after rounding and clamping; in count mode it is only the remainder within the
     * current 500 tier.
     */
    public float progress;
    public final float minStrokeWidth;
    public int unfinishedStrokeColor;
    public int max;
    /**
     * Depth from the bottom of the circle to the chord joining the arc ends; it is computed but
     * not used for drawing.
     */
    public float arcInset;
    public boolean roundedEdges;

    public ArcProgress(Context context, AttributeSet attributeSet) {
        // Mask 4 makes the delegating constructor replace defStyle with 0 while keeping attrs,
        // following the Kotlin default-argument pattern.
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public ArcProgress(Context context, AttributeSet attributeSet, int defStyle, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyle);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Both are 4 dp converted to pixels; defaultStrokeWidth is the fallback for the
        // stroke-width attribute.
        this.minStrokeWidth = WorkoutUtils.dpToPx(getResources(), 4.0f);
        this.defaultStrokeWidth = WorkoutUtils.dpToPx(getResources(), 4.0f);

        // The indices read in applyAttributes are positions in R.styleable.ArcProgress. The array is
        // recycled right after use.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcProgress, defStyle, 0);

        // applyAttributes reaches invalidate() through setMax and setProgress, and invalidate()
        // already creates a Paint before initPaint runs again below.
        applyAttributes(attributes);
        attributes.recycle();
        initPaint();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are passed straight through as the measured size, so the view takes
        // whatever size its parent offers.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        float stroke;
        // The stroke is a tenth of the width, plus 2 px when edges are rounded. A 300 px wide view
        // gets 30 px, or 32 px when rounded, replacing any width set by attribute or setter.
        if (this.roundedEdges) {
            stroke = (getMeasuredWidth() / 10.0f) + 2;
            this.strokeWidth = stroke;
        } else {
            stroke = getMeasuredWidth() / 10.0f;
            this.strokeWidth = stroke;
        }
        // Insetting the bounds by half the stroke keeps the whole stroke inside the view.
        this.arcBounds.set(this.strokeWidth / 2.0f, this.strokeWidth / 2.0f, width - (this.strokeWidth / 2.0f), View.MeasureSpec.getSize(heightMeasureSpec) - (this.strokeWidth / 2.0f));
        this.paint.setStrokeWidth(this.strokeWidth);
        // For a circle of radius width/2 with a gap of 360 - arcAngle degrees, this is r(1 -
        // cos(gap/2)). With the default 288° and width 300 it is 150 × (1 - cos 36°) ≈ 28.6 px.
        this.arcInset = (width / 2.0f) * ((float)(1.0d - Math.cos((double)((360 - this.arcAngle) / 2.0f / 180) * Math.PI)));
    }

    public final void applyAttributes(TypedArray attributes) {
        this.finishedStrokeColor = attributes.getColor(R.styleable.ArcProgress_arc_finished_color, this.defaultFinishedColor);
        this.unfinishedStrokeColor = attributes.getColor(R.styleable.ArcProgress_arc_unfinished_color, this.defaultUnfinishedColor);
        this.roundedEdges = attributes.getBoolean(R.styleable.ArcProgress_arc_is_rounded, false);
        this.arcAngle = attributes.getFloat(R.styleable.ArcProgress_arc_angle, this.defaultArcAngle);
        // setMax runs before the progress is applied, but the distance-mode call below sets max to
        // 60 anyway, so the arc_max value does not survive.
        setMax(attributes.getInt(R.styleable.ArcProgress_arc_max, this.defaultMax));
        this.strokeWidth = attributes.getDimension(R.styleable.ArcProgress_arc_stroke_width, this.defaultStrokeWidth);
        // Mask 2 makes the helper pass isDistance = true, so the progress from XML is always
        // applied in distance mode.
        setProgressWithDefaults$default(this, attributes.getFloat(R.styleable.ArcProgress_arc_progress, 0.0f), (Boolean) null, 2, (Object) null);
    }

    public final void initPaint() {
        this.paint = new Paint();
        // Only colour, width, style and cap are set here; the shader is chosen in onDraw. The
        // width is read from the field, so a width computed in onMeasure survives each rebuild.
        this.paint.setColor(this.defaultUnfinishedColor);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Kotlin-style default helper: bit 2 of mask substitutes true for isDistance, and the last
     * parameter is ignored.
     */
    public static void setProgressWithDefaults$default(ArcProgress arcProgress, float progress, Boolean isDistance, int mask, Object unused) {
        if ((mask & 2) != 0) {
            isDistance = Boolean.valueOf(true);
        }
        arcProgress.setProgress(progress, isDistance);
    }

    public final void setProgress(float progress, Boolean isDistance) {
        // 四捨五入到小數第二位
        this.progress = Float.valueOf(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(progress));
        // Comparing with Boolean.TRUE and Boolean.FALSE treats null as neither mode, which leaves
        // max, colours and the progress range unchanged.
        if (Boolean.TRUE.equals(isDistance)) {
            setMax(60);
            this.secondaryColors = null;
            this.primaryColors = this.blueGradient;
            // Distance values above 60 are capped: 75 becomes 60 and the arc is full.
            if (this.progress > this.max) {
                this.progress = this.max;
            }
        } else if (Boolean.FALSE.equals(isDistance)) {
            setMax(500);

            // The tier comes from the unrounded argument. 1234 gives 1234 / 500 = 2, so the
            // background ring is red and the primary arc dark red.
            switch (((int) progress) / 500) {
                case 0:
                    this.secondaryColors = null;
                    this.primaryColors = this.orangeGradient;
                    break;
                case 1:
                    this.secondaryColors = this.orangeGradient;
                    this.primaryColors = this.redGradient;
                    break;
                case 2:
                    this.secondaryColors = this.redGradient;
                    this.primaryColors = this.darkRedGradient;
                    break;
                case 3:
                    this.secondaryColors = this.darkRedGradient;
                    this.primaryColors = this.pinkGradient;
                    break;
                case 4:
                    this.secondaryColors = this.pinkGradient;
                    this.primaryColors = this.purpleGradient;
                    break;
                default:
                    this.secondaryColors = this.purpleGradient;
                    this.primaryColors = this.purpleGradient;
                    break;
            }
            // Above 2500 the arc is shown full; otherwise only the part within the current tier is
            // kept. So 1234 becomes 234 and covers 234/500 of the sweep, while exactly 2500 lands
            // in the default tier and becomes 0.
            if (this.progress > 2500.0f) {
                this.progress = this.max;
            } else {
                this.progress %= this.max;
            }
        }
        this.displayProgress = (int) this.progress;
        invalidate();
    }

    public final float getArcAngle() {
        return this.arcAngle;
    }

    public final int getFinishedStrokeColor() {
        return this.finishedStrokeColor;
    }

    public final int getMax() {
        return this.max;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final float getStrokeWidth() {
        return this.strokeWidth;
    }

    public final int getUnfinishedStrokeColor() {
        return this.unfinishedStrokeColor;
    }

    @Override
    public void invalidate() {
        // Every redraw request rebuilds the Paint, so the shader from the previous draw does not
        // carry over.
        initPaint();
        super.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Android measures angles clockwise from 3 o'clock, so 270 is straight up. With 288° the
        // arc starts at 126° and the 72° gap is centred at the bottom.
        float startAngle = 270 - this.arcAngle / 2.0f;
        // With displayProgress 234 and max 500 the sweep is 234/500 × 288 ≈ 134.8°.
        float sweepAngle = (this.displayProgress / ((float) this.max)) * this.arcAngle;
        float progressStartAngle = startAngle;
        if (this.progress == 0.0f) {
            progressStartAngle = 0.01f;
        }

        Matrix matrix = new Matrix();
        // Sweep gradients start at 3 o'clock. Rotating them 90° about the centre moves their start
        // to 6 o'clock, inside the gap, so the wrap point never falls on the visible arc.
        matrix.setRotate(90.0f, getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f);
        if (this.secondaryColors == null) {
            // Without a secondary gradient the background ring is the flat unfinished colour. Both
            // gradient stops are that colour, so the gradient's centre does not matter.
            this.paint.setShader(new SweepGradient(200.0f, 200.0f, new int[]{this.unfinishedStrokeColor, this.unfinishedStrokeColor}, (float[]) null));
        } else {
            SweepGradient sweepGradient = new SweepGradient(getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f, this.secondaryColors, (float[])null);
            sweepGradient.setLocalMatrix(matrix);
            this.paint.setShader(sweepGradient);
        }
        // The background ring always spans the full arcAngle, and the progress arc is then drawn
        // over it with the same Paint.
        canvas.drawArc(this.arcBounds, startAngle, this.arcAngle, false, this.paint);
        // When primaryColors is null, the progress arc keeps the background shader.
        if (this.primaryColors != null) {
            SweepGradient sweepGradient2 = new SweepGradient(getMeasuredWidth() / 2.0f, getMeasuredHeight() / 2.0f, this.primaryColors, (float[])null);
            sweepGradient2.setLocalMatrix(matrix);
            this.paint.setShader(sweepGradient2);
        }
        canvas.drawArc(this.arcBounds, progressStartAngle, sweepAngle, false, this.paint);
        // arcInset is recomputed from the laid-out width if it is still zero at draw time.
        if (this.arcInset == 0.0f) {
            this.arcInset = (getWidth() / 2.0f) * ((float)(1.0d - Math.cos((double)((360 - this.arcAngle) / 2.0f / 180) * Math.PI)));
        }
        if (this.displayProgress < this.progress) {
            this.displayProgress = (int) this.progress;
            invalidate();
        }
    }

    public final void setArcAngle(float arcAngle) {
        this.arcAngle = arcAngle;
        invalidate();
    }

    public final void setFinishedStrokeColor(int finishedStrokeColor) {
        this.finishedStrokeColor = finishedStrokeColor;
        invalidate();
    }

    public final void setMax(int max) {
        // Non-positive values are ignored, which keeps the division in onDraw away from zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public final void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public final void setUnfinishedStrokeColor(int unfinishedStrokeColor) {
        this.unfinishedStrokeColor = unfinishedStrokeColor;
        invalidate();
    }

    @Override
    public void onRestoreInstanceState(Parcelable savedState) {
        if (!(savedState instanceof Bundle)) {
            super.onRestoreInstanceState(savedState);
            return;
        }

        Bundle bundle = (Bundle) savedState;
        // Keys match those written by onSaveInstanceState. arc_angle falls back to the current
        // angle, while the other keys read as zero when absent, and a zero max is ignored by
        // setMax.
        this.strokeWidth = bundle.getFloat("stroke_width");
        setMax(bundle.getInt("max"));
        // The mode is taken from the restored max: 500 is count mode, 60 is distance mode.
        setProgress(bundle.getFloat("progress"), bundle.getInt("max") == 500 ? Boolean.FALSE : (bundle.getInt("max") == 60 ? Boolean.TRUE : null));
        this.arcAngle = bundle.getFloat("arc_angle", this.arcAngle);
        this.finishedStrokeColor = bundle.getInt("finished_stroke_color");
        this.unfinishedStrokeColor = bundle.getInt("unfinished_stroke_color");
        // The Paint is rebuilt after the stroke width and colours have been restored.
        initPaint();
        // The View's own state is unwrapped from the "saved_instance" entry, so the superclass
        // restores it as well.
        super.onRestoreInstanceState(bundle.getParcelable("saved_instance"));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The superclass state is nested inside the Bundle, and onRestoreInstanceState only
        // unwraps it when it receives a Bundle.
        bundle.putParcelable("saved_instance", super.onSaveInstanceState());
        bundle.putFloat("stroke_width", getStrokeWidth());
        bundle.putFloat("progress", getProgress());
        bundle.putInt("max", this.max);
        bundle.putInt("finished_stroke_color", getFinishedStrokeColor());
        bundle.putInt("unfinished_stroke_color", getUnfinishedStrokeColor());
        bundle.putFloat("arc_angle", getArcAngle());
        return bundle;
    }

    /**
     * Empty holder with a no-op constructor; the marker overload only delegates to it.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
