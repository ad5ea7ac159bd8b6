/*
 * Started service that, on each start command, has the application's command queue drop its
 * expired commands, then returns START_NOT_STICKY so the system does not restart it after killing
 * it.
 */
package com.fenvimex.dra.client.network;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenvimex.dra.client.DRAApplication;

public class RemoveExpiredCommandService extends Service {

	@Override
	public int onStartCommand(Intent intent,
			int flags,
			int startId) {
		DRAApplication application = (DRAApplication) getApplication();
		application.getCommandQueue().removeExpiredCommands();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
