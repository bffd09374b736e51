/*
 * Bound Android service that gives clients an empty binder and records itself as the static
 * context when bound. It handles media player errors by showing a toast and releasing the shared
 * static player.
 */
package com.ralrozo.an.commonlibrary;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.widget.Toast;

public class MusicService extends Service implements MediaPlayer.OnErrorListener {

	 // Binder given to clients
    private final IBinder binder = new MusicBinder();
    public static Context context;
    public static MediaPlayer player;

	public class MusicBinder extends Binder {
    }

	@Override
	public IBinder onBind(Intent intent) {
		context = this;
		return binder;
	}
	
	@Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
	       // Relies on context having been set by onBind. Returning false lets MediaPlayer go on
	       // to call its completion listener; player is nulled in the finally block even if stop
	       // or release throws.
	       Toast.makeText(context, "--Music Player Failed", Toast.LENGTH_SHORT).show();
	        if (player != null) 
	        try {
	            player.stop();
	            player.release();
	        } finally {
	            player = null;
	        }
	        return false;
	    }
}
