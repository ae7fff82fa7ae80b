/*
 * Draws share images by painting icons, value text, unit labels, a logo and sometimes a full-size
 * background onto a mutable copy of a source bitmap. All state is static and shared. setup must
 * run first: it stores the context, creates the canvas over the copy, picks the light or dark icon
 * and logo set, sizes and colors the two text paints, and records the canvas size and vertical
 * offsets. Each draw method then paints onto that one canvas and returns the same shareBitmap, so
 * a second draw call without a new setup paints over the first result. drawInfoRow and drawLogo
 * are layout steps shared by several layouts, and loadBitmap loads logos that may be vector
 * drawables.
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import androidx.core.content.ContextCompat;

import com.ixvinix.mhealth.R;

import app.util2.AppUtils;

abstract public class ShareImageRenderer {

    /**
     * Set by setup and read by every other method; like every member here it is static, so all
     * renders share it.
     */
    static public Context context;
    /**
     * The mutable copy made in setup; the canvas draws into it and each draw method returns it.
     */
    static public Bitmap shareBitmap;
    static public Canvas canvas;
    static public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * enTextPaint draws the values in bold at image_share_text_en_size, and twTextPaint draws the
     * unit labels at image_share_text_tw_size. drawEnglishShare lowers enTextPaint's size, and the
     * lower size stays in place until the next setup.
     */
    static public TextPaint enTextPaint = new TextPaint();
    static public TextPaint twTextPaint = new TextPaint();
    static public Rect textBounds = new Rect();

    static public int canvasWidth = 0;
    static public int canvasHeight = 0;
    static public float density = 0;

    /**
     * Vertical anchors set in setup. Text baselines sit textBottomOffset above the bottom edge,
     * while iconBottomOffset is already an absolute y that is used as the top of each icon.
     */
    static public int textBottomOffset = 0;
    static public float iconBottomOffset = 0;

    static public Bitmap logoBitmap;
    static public Bitmap backgroundBitmap;

    static public Bitmap iconFirst;
    static public Bitmap iconSecond;
    static public Bitmap iconThird;

    /**
     * Returns a bitmap for a drawable resource, or null. Plain decoding is tried first, and only
     * when it yields null is the drawable rendered at its intrinsic size instead.
     */
    static public Bitmap loadBitmap(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap != null) {
            return bitmap;
        }

        // Fall back to rendering the drawable (e.g. vector drawables) onto a new bitmap
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return null;
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1, and createBitmap rejects non-positive
        // sizes, so null is returned instead.
        if (width <= 0 || height <= 0) {
            return null;
        }

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas drawableCanvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(drawableCanvas);

        return bitmap;
    }

    /**
     * Lays out three icon-plus-text items in one row. The left item starts one margin from the
     * left edge, the right item ends one margin from the right edge, and the middle item is
     * centered in the gap between them. The left and right values are followed by the kilometer
     * and card labels; the middle value has no label. marginRatio is a fraction of canvas width,
     * the icons must be non-null and already scaled, and setup must have run.
     */
    static public void drawInfoRow(
            Bitmap leftIcon,
            Bitmap middleIcon,
            Bitmap rightIcon,
            String leftText,
            String middleText,
            String rightText,
            float marginRatio
    ) {
        float margin = canvasWidth * marginRatio;
        String kilometerText = context.getString(R.string.tv_kilometer);
        String cardText = context.getString(R.string.tv_card);

        // Each width is the icon width plus the measured text widths. The two outer widths include
        // one margin, so they measure from the canvas edge.
        float leftItemWidth = leftIcon.getWidth()
                + enTextPaint.measureText(leftText)
                + twTextPaint.measureText(kilometerText)
                + margin;
        float middleItemWidth = middleIcon.getWidth()
                + enTextPaint.measureText(middleText);
        float rightItemWidth = rightIcon.getWidth()
                + enTextPaint.measureText(rightText)
                + twTextPaint.measureText(cardText)
                + margin;

        float left = margin;
        float right = canvasWidth - rightItemWidth;
        // Center the middle item in the space between the left and right items
        float middle = leftItemWidth;
        // With canvasWidth 1000 and marginRatio 0.04, the margin is 40. If leftItemWidth is 300,
        // rightItemWidth 280 and middleItemWidth 200, then right is 720 and middle is 300 + (720 -
        // 300 - 200) / 2 = 410. Math.abs turns a negative x positive.
        middle = Math.abs(
                middle
                        + (right - middle - middleItemWidth) / 2
        );

        // Each item is drawn as its icon with the top at iconBottomOffset, then the value starting
        // at the icon's right edge on the shared baseline, then the label immediately after the
        // measured value.
        enTextPaint.getTextBounds(leftText, 0, leftText.length(), textBounds);
        canvas.drawBitmap(leftIcon, left, iconBottomOffset, paint);
        left += leftIcon.getWidth();
        canvas.drawText(
                leftText,
                left,
                canvasHeight - textBottomOffset,
                enTextPaint
        );
        left += enTextPaint.measureText(leftText);
        canvas.drawText(
                kilometerText,
                left,
                canvasHeight - textBottomOffset,
                twTextPaint
        );

        enTextPaint.getTextBounds(middleText, 0, middleText.length(), textBounds);
        canvas.drawBitmap(middleIcon, middle, iconBottomOffset, paint);
        middle += middleIcon.getWidth();
        canvas.drawText(
                middleText,
                middle,
                canvasHeight - textBottomOffset,
                enTextPaint
        );

        enTextPaint.getTextBounds(rightText, 0, rightText.length(), textBounds);
        canvas.drawBitmap(rightIcon, right, iconBottomOffset, paint);
        right += rightIcon.getWidth();
        canvas.drawText(
                rightText,
                right,
                canvasHeight - textBottomOffset,
                enTextPaint
        );
        right += enTextPaint.measureText(rightText);
        canvas.drawText(
                cardText,
                right,
                canvasHeight - textBottomOffset,
                twTextPaint
        );
    }

    /**
     * Draws the logo, scaled through AppUtils.scaleBitmap to image_share_icon_xl_size, one padding
     * in from the top. It sits one padding from the left edge when position is "LEFT", otherwise
     * one padding from the right edge. It returns without drawing when no logo is loaded, as
     * drawModuleShare arranges when showLogo is false. When a logo is present, a null position
     * throws NullPointerException.
     */
    static public void drawLogo(String position) {
        if (logoBitmap == null) {
            return;
        }

        Bitmap scaledLogo = AppUtils.scaleBitmap(
                logoBitmap,
                (int) context.getResources().getDimension(R.dimen.image_share_icon_xl_size)
        );
        float padding = context.getResources().getDimension(R.dimen.image_share_padding);

        if (position.equals("LEFT")) {
            canvas.drawBitmap(scaledLogo, padding, padding, null);
            return;
        }

        // Any value other than exactly "LEFT", including "left", right-aligns the logo: x is
        // canvasWidth minus the scaled width minus the padding.
        canvas.drawBitmap(
                scaledLogo,
                canvasWidth - scaledLogo.getWidth() - padding,
                padding,
                null
        );
    }

    /**
     * Prepares the shared state for one share image and must be called before any draw method.
     * isLight selects the white logo, icons and text; otherwise the dark variants are loaded with
     * black text. The caller's bitmap is never drawn on, because it is copied and the copy becomes
     * shareBitmap.
     */
    static public void setup(Context srcContext, Bitmap srcImage, boolean isLight) {
        context = srcContext;
        density = context.getResources().getDisplayMetrics().density;

        Bitmap.Config config = srcImage.getConfig();
        // getConfig returns null for bitmaps whose format has no public Config, and copy needs a
        // real config, so ARGB_8888 is used in that case.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        // The copy is made mutable because a Canvas can only be built over a mutable bitmap.
        srcImage = srcImage.copy(config, true);
        canvas = new Canvas(srcImage);
        enTextPaint.setTextAlign(Paint.Align.LEFT);

        if (isLight) {
            logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_twm_logo_white);
            iconFirst = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_kilometer);
            iconSecond = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_co);
            iconThird = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_oil);
            enTextPaint.setColor(Color.WHITE);
            twTextPaint.setColor(Color.WHITE);
        } else {
            logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_twm_logo_black);
            iconFirst = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_kilometer_dark);
            iconSecond = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_co_dark);
            iconThird = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_oil_dark);
            enTextPaint.setColor(Color.BLACK);
            twTextPaint.setColor(Color.BLACK);
        }

        enTextPaint.setAntiAlias(true);
        // Text sizes are reset on every setup, which undoes any shrinking done by
        // drawEnglishShare.
        enTextPaint.setTextSize(context.getResources().getDimension(R.dimen.image_share_text_en_size));
        enTextPaint.setFakeBoldText(true);

        twTextPaint.setAntiAlias(true);
        twTextPaint.setTextSize(context.getResources().getDimension(R.dimen.image_share_text_tw_size));

        canvasWidth = srcImage.getWidth();
        canvasHeight = srcImage.getHeight();
        shareBitmap = srcImage;

        textBottomOffset = (int) context.getResources().getDimension(R.dimen.image_share_text_bottom);
        // For example, a 1920-pixel-tall image with a 100-pixel image_share_icon_bottom puts every
        // icon's top edge at y = 1820.
        iconBottomOffset = canvasHeight - context.getResources().getDimension(R.dimen.image_share_icon_bottom);
    }

    /**
     * Draws the three-item row with small icons and a 4% margin, then the logo at
     * image_share_icon_l_size in the top-left corner, one padding in. No background is drawn, so
     * the row sits directly on the source image.
     */
    static public Bitmap drawSmallShare(String kilometer, String co, String oil) {
        Bitmap first = AppUtils.scaleBitmap(iconFirst, (int) context.getResources().getDimension(R.dimen.image_share_icon_s_size));
        Bitmap second = AppUtils.scaleBitmap(iconSecond, (int) context.getResources().getDimension(R.dimen.image_share_icon_s_size));
        Bitmap third = AppUtils.scaleBitmap(iconThird, (int) context.getResources().getDimension(R.dimen.image_share_icon_s_size));

        drawInfoRow(first, second, third, kilometer, co, oil, 0.04f);

        Bitmap fifth = AppUtils.scaleBitmap(logoBitmap, (int) context.getResources().getDimension(R.dimen.image_share_icon_l_size));
        canvas.drawBitmap(
                fifth,
                context.getResources().getDimension(R.dimen.image_share_padding),
                context.getResources().getDimension(R.dimen.image_share_padding),
                null
        );

        return shareBitmap;
    }

    /**
     * Covers the image with the module background and writes the three values into fixed slots
     * given as fractions of canvas width, with no icons. The value text shrinks to fit each slot,
     * and the logo is drawn on the left. When english is true, the white logo and light icons are
     * reloaded; otherwise only the black logo is reloaded. Text is white in both cases.
     */
    static public Bitmap drawEnglishShare(String kilometer, String co, String oil, boolean english) {
        // Lower bound for enTextPaint's size in each fit loop. Sizes drop in steps of 2, so the
        // last step can go below 8: starting at 13, the loop goes 13, 11, 9, 7 and stops.
        final int SIZE_MIN = 8;
        float left;

        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_module_background);
        if (english) {
            logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_twm_logo_white);
            iconFirst = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_kilometer);
            iconSecond = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_co);
            iconThird = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_oil);
            enTextPaint.setColor(Color.WHITE);
            twTextPaint.setColor(Color.WHITE);
        } else {
            logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_twm_logo_black);
            enTextPaint.setColor(Color.WHITE);
            twTextPaint.setColor(Color.WHITE);
        }

        Bitmap firstBitmap = backgroundBitmap;
        if (firstBitmap != null) {
            // The background is stretched to exactly the canvas size, ignoring its aspect ratio,
            // and covers the whole copied image.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(firstBitmap, canvasWidth, canvasHeight, true);
            canvas.drawBitmap(scaledBitmap, 0, 0, paint);
        }

        // On a 1080-pixel-wide canvas, the kilometer value starts at x 140.4, and its value, gap
        // and label must fit in 248.4. The baseline sits 4.1% of the height above the bottom.
        float textBottom = canvasHeight * 0.041f;
        left = canvasWidth * 0.13f;
        float kilometerLimitLeft = canvasWidth * 0.23f;
        float spaceWidth = context.getResources().getDimension(R.dimen.image_share_padding_small);
        String kilometerText = context.getString(R.string.tv_kilometer_en);

        // Shrink the text until it fits into its slot
        float kilometerTextWidth = spaceWidth + enTextPaint.measureText(kilometer);
        float kilometerWidth = twTextPaint.measureText(kilometerText);
        // Only enTextPaint shrinks. The label paint keeps its size, so the label width re-measured
        // on each pass stays the same.
        while (kilometerTextWidth + kilometerWidth > kilometerLimitLeft && enTextPaint.getTextSize() > SIZE_MIN) {
            enTextPaint.setTextSize(enTextPaint.getTextSize() - 2);
            kilometerTextWidth = spaceWidth + enTextPaint.measureText(kilometer);
            kilometerWidth = twTextPaint.measureText(kilometerText);
        }
        enTextPaint.getTextBounds(kilometer, 0, kilometer.length(), textBounds);
        canvas.drawText(
                kilometer,
                left,
                canvasHeight - textBottom,
                enTextPaint
        );
        left += enTextPaint.measureText(kilometer) + spaceWidth;
        canvas.drawText(
                kilometerText,
                left,
                canvasHeight - textBottom,
                twTextPaint
        );

        // The co value gets a slot at 45% of the width, 25% wide, with no label. Shrinking starts
        // from the size the kilometer loop left, so within one call the size never grows back.
        left = canvasWidth * 0.45f;
        float coLimit = canvasWidth * 0.25f;
        float coWidth = enTextPaint.measureText(co);

        while (coWidth > coLimit && enTextPaint.getTextSize() > SIZE_MIN) {
            enTextPaint.setTextSize(enTextPaint.getTextSize() - 2);
            coWidth = enTextPaint.measureText(co);
        }
        textBottom = canvasHeight * 0.045f;
        enTextPaint.getTextBounds(co, 0, co.length(), textBounds);
        canvas.drawText(
                co,
                left,
                canvasHeight - textBottom,
                enTextPaint
        );

        // The oil value and its label start at 80% of the width and must fit in 18% together.
        left = canvasWidth * 0.8f;
        float oilLimit = canvasWidth * 0.18f;
        String oilText = context.getString(R.string.tv_card_en);

        float oilTextWidth = enTextPaint.measureText(oil);
        float oilSmallWidth = twTextPaint.measureText(oilText);
        while (oilTextWidth + oilSmallWidth > oilLimit && enTextPaint.getTextSize() > SIZE_MIN) {
            // The two width variables briefly hold the current text sizes so the value size can be
            // lowered by 2, and then both are re-measured. The effect is the same 2-pixel step
            // used by the other loops.
            oilTextWidth = enTextPaint.getTextSize();
            oilSmallWidth = twTextPaint.getTextSize();

            enTextPaint.setTextSize(oilTextWidth - 2);
            oilTextWidth = enTextPaint.measureText(oil);
            oilSmallWidth = twTextPaint.measureText(oilText);
        }
        textBottom = canvasHeight * 0.045f;
        enTextPaint.getTextBounds(oil, 0, oil.length(), textBounds);
        canvas.drawText(
                oil,
                left,
                canvasHeight - textBottom,
                enTextPaint
        );
        left += enTextPaint.measureText(oil) + spaceWidth;

        canvas.drawText(
                oilText,
                left,
                canvasHeight - textBottom,
                twTextPaint
        );

        // drawLogo uses whichever logo was loaded above, so its color follows the english flag.
        drawLogo("LEFT");

        return shareBitmap;
    }

    /**
     * Draws only the co and oil items, each an icon followed by its value, with the card label
     * after the oil value. The logo then goes top-left as in drawSmallShare, and no background is
     * drawn.
     */
    static public Bitmap drawTwoItemShare(String co, String oil) {

        Bitmap second = AppUtils.scaleBitmap(iconSecond, (int) context.getResources().getDimension(R.dimen.image_share_icon_s_size));
        Bitmap third = AppUtils.scaleBitmap(iconThird, (int) context.getResources().getDimension(R.dimen.image_share_icon_s_size));

        float left = canvasWidth * 0.15f;
        // The left inset of 15% of the width is reused as the right inset. For width 1000, left is
        // 150, and an oil item 250 wide starts at 1000 - (250 + 150) = 600.
        float right = canvasWidth - (third.getWidth() + enTextPaint.measureText(oil) + twTextPaint.measureText(context.getString(R.string.tv_card)) + left);

        enTextPaint.getTextBounds(co, 0, co.length(), textBounds);
        canvas.drawBitmap(second, left, iconBottomOffset, paint);
        left += second.getWidth();
        canvas.drawText(
                co,
                left,
                canvasHeight - textBottomOffset,
                enTextPaint
        );

        enTextPaint.getTextBounds(oil, 0, oil.length(), textBounds);
        canvas.drawBitmap(third, right, iconBottomOffset, paint);
        right += third.getWidth();
        canvas.drawText(
                oil,
                right,
                canvasHeight - textBottomOffset,
                enTextPaint
        );
        right += enTextPaint.measureText(oil);
        canvas.drawText(
                context.getString(R.string.tv_card),
                right,
                canvasHeight - textBottomOffset,
                twTextPaint
        );

        Bitmap fifth = AppUtils.scaleBitmap(logoBitmap, (int) context.getResources().getDimension(R.dimen.image_share_icon_l_size));
        canvas.drawBitmap(
                fifth,
                context.getResources().getDimension(R.dimen.image_share_padding),
                context.getResources().getDimension(R.dimen.image_share_padding),
                null
        );

        return shareBitmap;
    }

    /**
     * Draws the background chosen by maintenanceLevel, always with light icons and white text,
     * then the three-item row and optionally the logo at logoPosition. The logo goes through
     * loadBitmap, so vector logos also work. With showLogo false, the logo is cleared and drawLogo
     * draws nothing. logoPosition must be non-null when showLogo is true.
     */
    static public Bitmap drawModuleShare(int maintenanceLevel, String mileage, String co, String fuelEconomy, boolean english, boolean showLogo, String logoPosition) {
        int moduleRes;

        switch (maintenanceLevel) {
            case 1:
            // Levels 2 to 5 pick their own backgrounds. Level 1 and any other value, including 0
            // or negatives, fall through to the first background.
            default:
                moduleRes = R.drawable.img_module_1;
                break;
            case 2:
                moduleRes = R.drawable.img_module_2;
                break;
            case 3:
                moduleRes = R.drawable.img_module_3;
                break;
            case 4:
                moduleRes = R.drawable.img_module_4;
                break;
            case 5:
                moduleRes = R.drawable.img_module_5;
                break;
        }

        iconFirst = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_kilometer);
        iconSecond = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_co);
        iconThird = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_oil);
        enTextPaint.setColor(Color.WHITE);
        twTextPaint.setColor(Color.WHITE);

        if (showLogo) {
            if (english) {
                logoBitmap = loadBitmap(R.drawable.image_twm_logo_white);
            } else {
                logoBitmap = loadBitmap(R.drawable.image_twm_logo_black);
            }
        } else {
            logoBitmap = null;
        }

        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), moduleRes);
        // When the background cannot be decoded, the source copy stays visible under the row.
        if (backgroundBitmap != null) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(backgroundBitmap, canvasWidth, canvasHeight, true);
            canvas.drawBitmap(scaledBitmap, 0, 0, paint);
        }

        Bitmap first = AppUtils.scaleBitmap(iconFirst, (int) context.getResources().getDimension(R.dimen.image_share_icon_s_size));
        Bitmap second = AppUtils.scaleBitmap(iconSecond, (int) context.getResources().getDimension(R.dimen.image_share_icon_s_size));
        Bitmap third = AppUtils.scaleBitmap(iconThird, (int) context.getResources().getDimension(R.dimen.image_share_icon_s_size));
        drawInfoRow(first, second, third, mileage, co, fuelEconomy, 0.04f);

        drawLogo(logoPosition);

        return shareBitmap;
    }
}
