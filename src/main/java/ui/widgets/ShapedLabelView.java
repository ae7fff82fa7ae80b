package ui.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.view.MainScreen;

/**
 * A hint label laid over a screen's body, pointing at a button of its action bar (for example "tap
 * here to upload the workouts not yet synced" under the sync button). Sizes scale by the screen
 * density.
 */
public class ShapedLabelView extends RelativeLayout {
    public final float density;
    public final MainScreen.PopupType type;
    public final TextView labelText;

    public ShapedLabelView(Context context, float density, MainScreen.PopupType type) {
        super(context);
        this.density = density;
        this.type = type;
        this.labelText = new TextView(context);
        labelText.setPadding((int) (3 * density), (int) (20 * density), (int) (3 * density), 0);
        labelText.setTextColor(0xff000000);
        labelText.setGravity(Gravity.CENTER_HORIZONTAL);
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * density);
        addView(labelText, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLabel(String text) {
        labelText.setText(text);
    }

    /**
     * Puts the label at the top of its parent, starting at the anchor's left edge, so that it sits
     * right under the anchor in the bar above.
     */
    public void positionAbove(View anchor, FrameLayout.LayoutParams params) {
        params.gravity = Gravity.TOP | Gravity.START;
        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) labelText.getLayoutParams();
        labelParams.leftMargin = anchor.getLeft();
        labelParams.topMargin = (int) (3 * density);
        labelText.setLayoutParams(labelParams);
    }
}
