/*
 * Shows a progress dialog while a `SyncTask` runs on a new background thread. A `Handler` carries
 * cancel and progress messages so the dialog is changed on the handler's thread. `runTask` closes
 * any earlier dialog, optionally opens a new one, then starts the worker. The worker or other code
 * ends the dialog through `sendCancelMessage`, or updates a 0 to 100 bar by sending
 * `messageProgress` with the percent in `arg1`.
 */
package app.race;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import app.task.SyncTask;

import com.ixvinix.mhealth.R;

public class SyncProgressHelper extends SyncHelperBase{
	public final String databaseName = "mHealth.db";
	/**
	 * These are constant variables, which is what lets them serve as `case` labels in the
	 * handler's switch.
	 */
	public final int messageCancel = 0;
	public final int messageProgress = 1;
	public SQLiteDatabase database = null;
	public Context context = null;
	public boolean running = false;
	public String pendingMessage = "";
	public Thread workerThread = null;
	public ProgressDialog progressDialog = null;

	public SyncProgressHelper(Context c) 
	{
		context = c;

		if (database != null && database.getVersion() < 19)
		{
			database.setVersion(19);
		}
	}
	/**
	 * Setting the field to null after closing makes a second call a no-op.
	 */
	public void closeDatabase()
	{
		if (database != null)
		{
			database.close();
		}
		database = null;
	}

	/**
	 * Any exception from `cancel` is caught and printed, so the reference is cleared even when
	 * cancelling fails.
	 */
	public synchronized void dismissDialog() {
		if (progressDialog != null)
		{
			if (progressDialog.isShowing()) { 
				try { 
					progressDialog.cancel();
				} 
				catch (ArithmeticException e) {
					e.printStackTrace(); 
				} 
				catch (Exception e){ 
					e.printStackTrace(); 
				} 
			} 
			progressDialog = null;
		}	
	}

	public synchronized void sendCancelMessage() {
		handler.sendEmptyMessage(messageCancel);

	}

	/**
	 * Created with no Looper, so it is bound to the looper of the thread that builds this helper,
	 * which must have one.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case messageCancel:
				dismissDialog();
				break;

			case messageProgress:

				if( progressDialog != null && progressDialog.isShowing() )
				{
					int progress = msg.arg1;
					// For a dialog opened with the uploading message, `arg1` is a value on the 0
					// to 100 scale set in `showProgressDialog`; for example 40 fills the bar to 40
					// percent.
					progressDialog.setProgress(progress);
				}
				break;
			}
		}
	};


	/**
	 * `context` must be an Activity because of the final cast, and `message` must be non-null
	 * because `equals` is called on it.
	 */
	public final void showProgressDialog(Context context, String message) {
		progressDialog = new ProgressDialog(context, R.style.MyMaterialAlertDialog);
		progressDialog.setTitle(null);

		// the upload dialog shows a horizontal progress bar
		if( message.equals(this.context.getString(R.string.uploading))) {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		}

		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();

		// Max and starting progress are set after `show`, and only for the uploading dialog, the
		// only style with a horizontal bar.
		if( message.equals(this.context.getString(R.string.uploading) ) ) {
			progressDialog.setMax(100);
			progressDialog.setProgress(0);
		}
		progressDialog.setOwnerActivity( (Activity) context );
	}

	public synchronized void startTask(Context context, String message, SyncTask task) {
		runTask(context, message, true, task);
	}

	/**
	 * A null task changes nothing except clearing `workerThread`. An empty message runs the task
	 * with no dialog. The method returns right after starting the thread and does not wait for the
	 * task.
	 */
	public synchronized void runTask(Context context, String message, boolean aShowProgress, final SyncTask task) {
		workerThread = null;
		if (task != null) {
			dismissDialog();

			this.context = context;
			
	        if (!message.equals(""))
	        {
	        	showProgressDialog(context, message);
	        }
	        workerThread = new Thread (new Runnable() {
                @Override
                public void run() {
                	task.execute();
                }
            });
	        workerThread.start();
		}
	}

}
