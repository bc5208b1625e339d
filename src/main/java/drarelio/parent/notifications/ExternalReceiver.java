/*
 * Broadcast receiver that hands the extras of each non-null intent to
 * MessageReceivingService.saveToLog, which may post a notification.
 */
package drarelio.parent.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExternalReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent!=null)
		MessageReceivingService.saveToLog(intent.getExtras(), context);
	}
}
