package app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ixvinix.mhealth.R;

public class CustomStyleDialog extends Dialog
{
    public CustomStyleDialog(final Context context) {
        super(context, R.style.MyCustomDialog);
        // Stream 3 is AudioManager.STREAM_MUSIC, so volume keys change media volume while the
        // dialog shows.
        this.setVolumeControlStream(3);
    }
}
