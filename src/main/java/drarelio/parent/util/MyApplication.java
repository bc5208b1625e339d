package drarelio.parent.util;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import drarelio.parent.activity.MainActivity;

/**
 * The application. It keeps its one instance, sets up push through Pinpoint, and tells the screen
 * in front of connectivity changes through ConnectivityReceiver.
 */
public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Since Android 7 a connectivity change reaches only receivers registered at run time.
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Every entry point, a push that starts the process among them, finds the one Pinpoint manager.
        MainActivity.getPinpointManager(this);
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
