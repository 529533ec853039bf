/*
 * Reacts to push broadcasts according to the intent's action. A cancel reopens MainActivity on a
 * fresh task that carries the push extras, and the two alarm actions play a bundled sound. Any
 * other action just starts MainActivity. Every broadcast is reported to Parse Analytics before the
 * action is checked, and the last Ringtone played is kept in a field so paraToque can stop it.
 */
package br.com.obberel.motoboy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.parse.ParseAnalytics;

public class ParsePushReceiver extends BroadcastReceiver {

	/**
	 * These are compared with equals against the received action, and only these three get their
	 * own branch.
	 */
	private static final String ORDER_CANCEL = "br.com.obberel.motoboy.ORDER_CANCEL";
	private static final String ORDER_ALARM = "br.com.obberel.motoboy.ORDER_ALARM";
	private static final String FOOD_ALARM = "br.com.obberel.motoboy.FOOD_ALARM";

	Uri defaultSoundUri;
	Ringtone ringtone;

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d("DEBUG", "NADA A FAZER POR AQUI - RECEBENDO O PUSH");

		// Envia para o Parse Analytics
		ParseAnalytics.trackAppOpened(intent);
		
		String action = intent.getAction();

		Log.d("PUSH", "ESSE EH O ACTION");
		System.out.println("Esse eh o action" + action);

		// If the push is a cancel event, starts the app.
		if (action.equals(ORDER_CANCEL)) {

			Intent mainIntent = new Intent(context, MainActivity.class);
			// NEW_TASK is needed to start an activity from a receiver's Context, and CLEAR_TASK
			// combined with it drops the existing task so MainActivity starts alone.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			mainIntent.putExtras(intent);
			
			context.startActivity(mainIntent);

		} 
		else if (action.equals(ORDER_ALARM)) {
			/** Joga o toque de nova corrida */

			defaultSoundUri = Uri.parse("android.resource://" + App.getInstance().getPackageName() + "/"
					+ R.raw.corrida);
			ringtone = RingtoneManager.getRingtone(App.getInstance(), defaultSoundUri);
			ringtone.play();

		}
		else if (action.equals(FOOD_ALARM)) {

			defaultSoundUri = Uri.parse("android.resource://" + App.getInstance().getPackageName() + "/"
					+ R.raw.comida);
			ringtone = RingtoneManager.getRingtone(App.getInstance(), defaultSoundUri);
			ringtone.play();

		}
		else {

			Intent mainIntent = new Intent(context, MainActivity.class);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mainIntent);

		}

	}

	public void reproduzToque() {

	}

	public void paraToque() {
		ringtone.stop();
	}
}
