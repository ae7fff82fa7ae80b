/*
 * Immutable value describing one process: its name, pid, importance and whether it is the
 * application's default process. The constructor checks that the name is non-null, which lets
 * hashCode call processName.hashCode directly. Equality compares all four fields, and hashCode
 * folds them with multiplier 31.
 */
package session;

import kotlin.jvm.internal.Intrinsics;

public final class ProcessDetails
{
    public final String processName;
    public final int pid;
    public final int importance;
    public final boolean isDefaultProcess;

    public ProcessDetails(final String processName, final int pid, final int importance, final boolean isDefaultProcess) {
        // A null name fails here rather than later in hashCode.
        Intrinsics.checkNotNullParameter(processName, "processName");
        this.processName = processName;
        this.pid = pid;
        this.importance = importance;
        this.isDefaultProcess = isDefaultProcess;
    }

    public final String getProcessName() {
        return this.processName;
    }

    public final int getPid() {
        return this.pid;
    }

    public final int getImportance() {
        return this.importance;
    }

    public final boolean isDefaultProcess() {
        return this.isDefaultProcess;
    }
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProcessDetails)) {
            return false;
        }
        final ProcessDetails processDetails = (ProcessDetails)other;
        return Intrinsics.areEqual(this.processName, processDetails.processName) && this.pid == processDetails.pid && this.importance == processDetails.importance && this.isDefaultProcess == processDetails.isDefaultProcess;
    }
    public int hashCode() {
        // For a name hash h, pid 5, importance 100 and isDefaultProcess true, the result is
        // ((h*31+5)*31+100)*31+1, computed in int arithmetic that may wrap.
        return ((this.processName.hashCode() * 31 + Integer.hashCode(this.pid)) * 31 + Integer.hashCode(this.importance)) * 31 + (this.isDefaultProcess ? 1 : 0);
    }
    public String toString() {
        return "ProcessDetails(processName=" + this.processName + ", pid=" + this.pid + ", importance=" + this.importance + ", isDefaultProcess=" + this.isDefaultProcess + ')';
    }
}
