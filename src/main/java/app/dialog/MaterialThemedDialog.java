/*
 * Material alert dialog builder preset with the MyMaterialAlertDialog style, so callers need not
 * pass a theme.
 */
package app.dialog;

import android.content.Context;

import com.ixvinix.mhealth.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class MaterialThemedDialog extends MaterialAlertDialogBuilder
{
    public MaterialThemedDialog(final Context context) {
        super(context, R.style.MyMaterialAlertDialog);
    }
}
