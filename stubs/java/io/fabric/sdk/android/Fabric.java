// Stand-in for Fabric (io.fabric.sdk.android.Fabric), Fabric's own repository not being reachable
// here. Keeps the kits it is started with; they report nowhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {
    private static volatile Fabric instance;
    private final List<Kit> kits;

    private Fabric(Kit[] kits) {
        this.kits = Collections.unmodifiableList(Arrays.asList(kits));
    }

    public static Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            synchronized (Fabric.class) {
                if (instance == null) instance = new Fabric(kits);
            }
        }
        return instance;
    }

    public List<Kit> getKits() {
        return kits;
    }
}
