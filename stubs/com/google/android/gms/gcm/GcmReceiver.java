// Stand-in for Google Cloud Messaging, which no registry serves: the receiver an app declares for
// GCM's broadcast. It starts the app's service registered for the broadcast's action, with its extras.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(intent.getAction()).setPackage(context.getPackageName()).putExtras(intent));
    }
}
