/*
 * Turns Wi-Fi on in the background, builds a WifiConfiguration from one scanned network, then adds
 * and enables it. It stops at the first failure and returns a string resource id. onPostExecute
 * shows that id as a long toast and always finishes the given activity, whatever the outcome.
 */
package la.droid.wifi.connect;

import android.app.Activity;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.zxing.client.result.WifiParsedResult;

import la.droid.wifi.R;

/** Da de alta y activa en el WifiManager la red leída por WiFi, y avisa del resultado. */
public class WifiConfigManager extends AsyncTask<WifiParsedResult, Object, Integer> {

	private final WifiManager wifiManager;
	private final Activity actividad;

	public WifiConfigManager(WifiManager wifiManager, Activity actividad) {
		this.wifiManager = wifiManager;
		this.actividad = actividad;
	}

	@Override
	protected Integer doInBackground(WifiParsedResult... redes) {
		WifiParsedResult red = redes[0];
		// Wi-Fi is only switched on when it is off, and if setWifiEnabled refuses, nothing else is
		// tried.
		if (!wifiManager.isWifiEnabled() && !wifiManager.setWifiEnabled(true)) {
			return R.string.wifi_not_enable;
		}
		NetworkType tipo;
		try {
			// An encryption value NetworkType rejects, such as WPA3, throws here and ends with the
			// invalid message.
			tipo = NetworkType.forIntentValue(red.getNetworkEncryption());
		} catch (IllegalArgumentException e) {
			return R.string.wifi_invalid;
		}
		String password = red.getPassword();
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects a text SSID inside double quotes, so Mi red is stored as "Mi
		// red".
		config.SSID = '"' + red.getSsid() + '"';
		if (NetworkType.NO_PASSWORD.equals(tipo)) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (password == null || password.length() == 0) {
			return R.string.wifi_no_password;
		} else if (NetworkType.WPA.equals(tipo)) {
			config.preSharedKey = clave(password, 64);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			config.wepKeys[0] = clave(password, 10, 26, 58);
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		int id = wifiManager.addNetwork(config);
		// addNetwork returns -1 when the configuration is rejected.
		if (id == -1) {
			return R.string.wifi_error_add;
		}
		// Passing true disables the other saved networks so the device tries this one.
		if (!wifiManager.enableNetwork(id, true)) {
			return R.string.wifi_error_enable;
		}
		return R.string.wifi_connecting;
	}

	@Override
	protected void onPostExecute(Integer mensaje) {
		Toast.makeText(actividad, mensaje, Toast.LENGTH_LONG).show();
		actividad.finish();
	}

	/** Una clave en hexadecimal de alguna de las longitudes dadas va tal cual; cualquier otra, entre comillas. */
	private static String clave(String password, int... longitudesHex) {
		for (int longitud : longitudesHex) {
			// Both length and hex must match, so for WEP 0123456789 stays bare while 012345678 is
			// quoted.
			if (password.length() == longitud && password.matches("[0-9A-Fa-f]+")) {
				return password;
			}
		}
		return '"' + password + '"';
	}
}
