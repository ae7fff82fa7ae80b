package app.dialog;

import android.content.Context;

import com.ixvinix.mhealth.R;

import u6.b_2;

/**
 * Passes R.style.MyMaterialAlertDialog as the theme to the superclass constructor.
 */
public class MaterialThemedDialog extends b_2
{
    public MaterialThemedDialog(final Context context) {
        super(context, R.style.MyMaterialAlertDialog);
    }
}
