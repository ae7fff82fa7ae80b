package debug;

import android.content.Context;
import android.widget.Toast;

/** Debug readout of the app's heap: used, total and maximum memory in MB, as a short toast. */
public final class MemoryReport {
    private MemoryReport() {
    }

    public static void show(Context context) {
        if (context == null) {
            return;
        }
        Runtime runtime = Runtime.getRuntime();
        long used = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
        long total = runtime.totalMemory() / (1024 * 1024);
        long max = runtime.maxMemory() / (1024 * 1024);
        Toast.makeText(context, "Memory " + used + "/" + total + "/" + max + " MB", Toast.LENGTH_SHORT).show();
    }
}
