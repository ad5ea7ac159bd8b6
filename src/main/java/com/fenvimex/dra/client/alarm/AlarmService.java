/*
 * A started service that plays the warning sound and posts one auto-cancelling notification per
 * request, then stops; callers build its intent with createAlarm and pass it to startService.
 */
package com.fenvimex.dra.client.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.fenvimex.dra.client.R;

/**
 * Raises an alarm: plays the warning sound and posts a notification with the given title and
 * message under the given id.
 */
public class AlarmService extends Service
{
    private static final String TITLE = "title";
    private static final String MESSAGE = "message";
    private static final String ID = "id";

    /**
     * Reusing an id replaces the notification posted earlier under it; a distinct id adds a new
     * one.
     */
    public static Intent createAlarm(Context context, String title, String message, int id)
    {
        Intent alarm = new Intent(context, AlarmService.class);
        alarm.putExtra(TITLE, title);
        alarm.putExtra(MESSAGE, message);
        alarm.putExtra(ID, id);
        return alarm;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        MediaPlayer player = MediaPlayer.create(this, R.raw.warning_sound);
        // MediaPlayer.create returns null when the sound cannot be prepared; the notification is
        // still posted.
        if (player != null)
        {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
            {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer)
                {
                    // Each player releases itself when the sound ends, since no field keeps it.
                    mediaPlayer.release();
                }
            });
            player.start();
        }

        Notification notification = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(intent.getStringExtra(TITLE))
                .setContentText(intent.getStringExtra(MESSAGE))
                .setAutoCancel(true)
                .build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(intent.getIntExtra(ID, 0), notification);

        // Stops only if no later start has arrived; START_NOT_STICKY keeps the system from
        // restarting the service after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
