package app.task;

/** Work that SyncProgressHelper runs on its worker thread while its progress dialog is shown. */
public interface SyncTask {
    void execute();
}
