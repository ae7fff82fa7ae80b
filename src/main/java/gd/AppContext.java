package gd;

import android.app.Application;
import android.content.Context;

/**
 * Base of the app's Application: keeps the application context where code without a Context of
 * its own can reach it.
 */
public class AppContext extends Application {
    public static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
