/*
 * Builds ProcessDetails records for the processes running under this app's uid and picks out the
 * one for the calling process. getRunningProcesses asks ActivityManager for the running processes,
 * keeps those with the app's uid and marks as default the one whose name matches the app's
 * processName. getCurrentProcess searches that list for Process.myPid. When the pid is absent, it
 * builds a record from getMyProcessName through the default-argument bridge. One shared instance
 * is reachable through INSTANCE.
 */
package session;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.google.android.gms.common.util.ProcessUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class ProcessDetailsProvider
{
    public static final ProcessDetailsProvider INSTANCE;

    // Default-argument bridge: set bits in mask replace pid, importance and isDefaultProcess with their defaults.
    public static ProcessDetails createProcessDetails$default(final ProcessDetailsProvider processDetailsProvider, final String processName, int pid, int importance, boolean isDefaultProcess, final int mask, final Object marker) {
        // Bit 0x1 is not checked, so processName is always used as passed.
        if ((mask & 0x2) != 0x0) {
            pid = 0;
        }
        if ((mask & 0x4) != 0x0) {
            importance = 0;
        }
        if ((mask & 0x8) != 0x0) {
            isDefaultProcess = false;
        }
        return processDetailsProvider.createProcessDetails(processName, pid, importance, isDefaultProcess);
    }

    public final ProcessDetails createProcessDetails(final String processName, final int pid, final int importance, final boolean isDefaultProcess) {
        return new ProcessDetails(processName, pid, importance, isDefaultProcess);
    }

    public final List getRunningProcesses(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final int uid = context.getApplicationInfo().uid;
        final String processName = context.getApplicationInfo().processName;
        final Object systemService = context.getSystemService("activity");
        // A missing or differently typed service yields null, and a null manager or a null process
        // list becomes an empty list, so the result is then empty rather than an exception.
        final ActivityManager activityManager = (systemService instanceof ActivityManager) ? ((ActivityManager)systemService) : null;
        final List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = (activityManager != null) ? activityManager.getRunningAppProcesses() : null;
        final Iterable iterable = (Iterable)CollectionsKt.filterNotNull((Iterable)((runningAppProcesses == null) ? CollectionsKt.emptyList() : runningAppProcesses));
        final ArrayList appProcesses = new ArrayList();
        for (final Object next : iterable) {
            if (((ActivityManager.RunningAppProcessInfo)next).uid == uid) {
                appProcesses.add(next);
            }
        }
        // The capacity equals the filtered list's size, because the argument is a collection.
        final ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(appProcesses, 10));
        final Iterator iterator = appProcesses.iterator();
        while (iterator.hasNext()) {
            final ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo)iterator.next();
            final String runningProcessName = runningAppProcessInfo.processName;
            Intrinsics.checkNotNullExpressionValue(runningProcessName, "runningAppProcessInfo.processName");
            // isDefaultProcess is true only for the process whose name equals the app's configured
            // processName. A null name from the system is rejected by the check above.
            list.add(new ProcessDetails(runningProcessName, runningAppProcessInfo.pid, runningAppProcessInfo.importance, Intrinsics.areEqual(runningAppProcessInfo.processName, processName)));
        }
        return list;
    }

    public final ProcessDetails getCurrentProcess(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final int myPid = Process.myPid();
        // The first entry whose pid matches wins; next stays null when none matches.
        final Iterator iterator = getRunningProcesses(context).iterator();
        Object next;
        while (true) {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();
            if (((ProcessDetails)next).getPid() == myPid) {
                break;
            }
        }
        final ProcessDetails processDetails = (ProcessDetails)next;
        if (processDetails == null) {
            // Mask 12 sets bits 0x4 and 0x8, so importance and isDefaultProcess are reset to 0 and
            // false while the pid stays myPid. This fallback covers a current process that is
            // missing from the list.
            return createProcessDetails$default(this, getMyProcessName(), myPid, 0, false, 12, null);
        }
        return processDetails;
    }

    public final String getMyProcessName() {
        // API 33 and later supply the name directly. Older releases try
        // Application.getProcessName (API 28 and later), then ProcessUtils, and fall back to an
        // empty string if both return null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            final String myProcessName = Process.myProcessName();
            Intrinsics.checkNotNullExpressionValue(myProcessName, "myProcessName()");
            return myProcessName;
        }
        String processName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (processName == null && (processName = ProcessUtils.getMyProcessName()) == null) {
            processName = "";
        }
        return processName;
    }
    static {
        // Created when the class initializes; SessionFileNames reads getMyProcessName through it.
        INSTANCE = new ProcessDetailsProvider();
    }
}
