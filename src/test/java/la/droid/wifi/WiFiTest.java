/*
 * Robolectric tests for the WiFi activity and WifiConfigManager against the shadow WifiManager.
 * AsyncTasks run inline, and idling the main looper afterwards delivers onPostExecute. Each check
 * therefore sees the final toast, the configured networks and whether the activity finished. datos
 * builds the encrypted extra the way the scanner would, while avisa drives the manager directly to
 * reach each error message.
 */
package la.droid.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.google.zxing.client.result.WifiParsedResult;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import la.droid.wifi.connect.WifiConfigManager;
import la.droid.wifi.crypt.Crypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WiFiTest {

	private final WifiManager wifiManager =
			(WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);

	@Before
	public void setUp() {
		// doInBackground now runs synchronously, but onPostExecute still waits on the main looper
		// until terminar idles it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Los datos como los manda el escáner: cada parte codificada, separadas por espacios, y cifradas. */
	private static Intent datos(String... partes) throws Exception {
		StringBuilder texto = new StringBuilder();
		for (String parte : partes) {
			// URLEncoder turns spaces into +, so Mi red, WPA, secreto 1 becomes Mi+red WPA
			// secreto+1 and the separating spaces stay unambiguous.
			texto.append(texto.length() == 0 ? "" : " ").append(URLEncoder.encode(parte, "UTF-8"));
		}
		// The key is read from WiFi's private static field so the data is encrypted with the same
		// key the activity uses.
		Field clave = WiFi.class.getDeclaredField("cryptPassword");
		clave.setAccessible(true);
		return new Intent().putExtra("la.droid.wifi.DATA", new Crypt((String) clave.get(null)).encrypt(texto.toString()));
	}

	private static <T extends Activity> T terminar(T actividad) {
		shadowOf(Looper.getMainLooper()).idle();
		return actividad;
	}

	private static WiFi conectar(Intent intent) {
		return terminar(Robolectric.buildActivity(WiFi.class, intent).setup().get());
	}

	@Test
	public void redConClaveQuedaConfiguradaYActiva() throws Exception {
		WiFi wifi = conectar(datos("Mi red", "WPA", "secreto 1"));
		WifiConfiguration wpa = wifiManager.getConfiguredNetworks().get(0);
		assertEquals("\"Mi red\"", wpa.SSID);
		// secreto 1 is not 64 hex digits, so it is stored as a quoted passphrase.
		assertEquals("\"secreto 1\"", wpa.preSharedKey);
		assertTrue(shadowOf(wifiManager).isNetworkEnabled(wpa.networkId));
		assertEquals(wifi.getString(R.string.wifi_connecting), ShadowToast.getTextOfLatestToast());
		assertTrue(wifi.isFinishing());

		conectar(datos("Casa", "WEP", "0123456789"));
		// Networks accumulate within a test, so the WEP network is the second entry; its key is 10
		// hex digits and stays unquoted.
		WifiConfiguration wep = wifiManager.getConfiguredNetworks().get(1);
		assertEquals("0123456789", wep.wepKeys[0]);
	}

	@Test
	public void redAbiertaSinClave() throws Exception {
		conectar(datos("Bar", "nopass"));
		WifiConfiguration abierta = wifiManager.getConfiguredNetworks().get(0);
		assertNull(abierta.preSharedKey);
		assertTrue(abierta.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
	}

	@Test
	public void datosQueNoSonDelEscanerAbrenSuTienda() throws Exception {
		Intent texto = new Intent().putExtra("la.droid.wifi.DATA", "sin cifrar");
		// No extra, an unencrypted extra and a WPA entry without a password all open the store
		// page and configure no network.
		for (Intent intent : new Intent[] { new Intent(), texto, datos("Mi red", "WPA") }) {
			WiFi wifi = conectar(intent);
			assertEquals("market://details?id=la.droid.qr", shadowOf(wifi).getNextStartedActivity().getDataString());
			assertTrue(wifi.isFinishing());
		}
		assertTrue(wifiManager.getConfiguredNetworks().isEmpty());
	}

	private void avisa(int mensaje, String tipo, String password) {
		Activity actividad = Robolectric.buildActivity(Activity.class).setup().get();
		// WifiParsedResult takes the encryption type, SSID and password in that order.
		new WifiConfigManager(wifiManager, actividad).execute(new WifiParsedResult(tipo, "Mi red", password));
		assertTrue(terminar(actividad).isFinishing());
		assertEquals(actividad.getString(mensaje), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void elGestorAvisaDeCadaError() {
		avisa(R.string.wifi_invalid, "WPA3", "secreto");
		avisa(R.string.wifi_no_password, "WEP", "");
		// From here on addNetwork fails, which the two earlier cases never reach because they
		// return before adding.
		shadowOf(wifiManager).setAddNetworkFailure();
		avisa(R.string.wifi_error_add, "WPA", "secreto");
		// Wi-Fi is off and cannot be turned on, so the manager stops at its first check, before
		// the add failure set above.
		wifiManager.setWifiEnabled(false);
		shadowOf(wifiManager).setWifiModifiable(false);
		avisa(R.string.wifi_not_enable, "nopass", null);
	}
}
