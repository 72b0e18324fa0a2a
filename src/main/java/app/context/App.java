/*
 * Keeps the application context in a static field, set in onCreate, so code without a Context can
 * reach it.
 */
package app.context;

import android.app.Application;
import android.content.Context;

public class App extends Application {
    /**
     * Null until onCreate runs.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
