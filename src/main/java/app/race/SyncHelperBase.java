package app.race;

/**
 * Base of the helpers that run a sync task on a worker thread behind a progress dialog.
 */
public abstract class SyncHelperBase {
}
