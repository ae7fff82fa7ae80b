package com.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;
import backend.BackendStandIn;
import com.SignIn;
import com.ixvinix.mhealth.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The share screen (declared, started by no current screen) renders a photo with its figures; the file it shares opens as an image. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own (no class is in that package): the app's statics start as in a new process, so the
// picture folder that AppSettings keeps is this run's, not one an earlier test class left.
@Config(instrumentedPackages = "com.view.sharejob")
public class WatermarkShareJobTest {
    @BeforeClass
    public static void server() {
        SignIn.server();
    }

    @Test
    public void sharedFileOpensAsAnImage() throws Exception {
        BackendStandIn.register("sharer@example.org", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, SignIn.toMain("sharer@example.org", "secret1")).setup().get();
        File photo = new File(main.getFilesDir(), "ride.jpg"); // a photo of the member's
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ResolveInfo line = new ResolveInfo(); // an app on the phone that takes shared pictures
        line.activityInfo = new ActivityInfo();
        line.activityInfo.packageName = "jp.naver.line.android";
        line.activityInfo.name = "jp.naver.line.android.ShareActivity";
        line.activityInfo.exported = true;
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), line);

        Intent open = new Intent(main, WatermarkUtilActivity.class).putExtra("filePath", photo.getPath()).putExtra("distance", "5230")
                .putExtra("duration", "00:31:05").putExtra("calorie", "320").putExtra("pageTitle", main.getString(R.string.tv_workout));
        WatermarkUtilActivity share = Robolectric.buildActivity(WatermarkUtilActivity.class, open).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        share.findViewById(R.id.textView_share).performClick();
        ListView targets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView(); // the share menu: LINE first
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("jp.naver.line.android", sent.getComponent().getPackageName());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // Left open: closing a provider's stream needs java.io opened to Robolectric's descriptor interceptor.
        InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream);
        assertNotNull(BitmapFactory.decodeStream(in));
    }
}
