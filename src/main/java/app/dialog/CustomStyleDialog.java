package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;

import com.ixvinix.mhealth.R;

public class CustomStyleDialog extends Dialog
{
    public CustomStyleDialog(final Context context) {
        super(context, R.style.MyCustomDialog);
        // Volume keys change media volume while the dialog shows.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
