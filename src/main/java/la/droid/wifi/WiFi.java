/*
 * Joins the device to a Wi-Fi network described by an encrypted extra in the launching intent.
 * onCreate decrypts the DATA extra with Crypt and splits it into a URL-encoded SSID, a type and an
 * optional password, then checks them. Valid data becomes a WifiParsedResult handed to
 * WifiConfigManager. Anything else sends the user to the store page for PAQUETE through
 * errorNotFromQrDroid and closes the activity.
 */
package la.droid.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.net.URLDecoder;

import la.droid.wifi.connect.NetworkType;
import la.droid.wifi.connect.WifiConfigManager;
import com.google.zxing.client.result.WifiParsedResult;
import la.droid.wifi.crypt.Crypt;

public class WiFi extends Activity {

	private static final String DATA = "la.droid.wifi.DATA";
	private static final String cryptPassword = "CRYPT_PASSPHRASE_PLACEHOLDER";
	private static final String UTF8 = "UTF-8";
	private final static String TIPO_APLICACION_MARKET = "market://details?id=";
	private final static String TIPO_APLICACION = "http://market.android.com/details?id=";
	private final static String PAQUETE = "la.droid.qr";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String ssid = null;
        String password = null;
        String type = null;
        NetworkType networkType = null;

        try {
        	// Fields are separated by single spaces, so each one is URL-decoded here. Any failure
        	// ends the block early and leaves the later values null: a missing extra, bad Base64,
        	// a failed decryption, fewer than two fields or an unknown type.
        	String[] datos_crypt = new Crypt(cryptPassword).decrypt(getIntent().getExtras().getString(DATA)).split(" ");
        	ssid = URLDecoder.decode(datos_crypt[0], UTF8);
        	type = URLDecoder.decode(datos_crypt[1], UTF8);
        	networkType = NetworkType.forIntentValue(type);
        	if (datos_crypt.length > 2) password = URLDecoder.decode(datos_crypt[2], UTF8);
        } catch (Exception e) {
            /* 
             * Si salta una excepción no es desde QR Droid; los datos
             * quedan incompletos y se validan a continuación.
             */
        }
        
        // A blank SSID or type fails, and so does a blank password unless the type parsed to
        // NO_PASSWORD. Example: "home nopass" passes with no password, while "home WPA" fails. An
        // unknown type leaves networkType null, so it needs a password, and that password is still
        // null after the exception.
        if (ssid == null || ssid.trim().length() == 0 || 
        	type == null || type.trim().length() == 0 ||
        	(!NetworkType.NO_PASSWORD.equals(networkType) && (password == null || password.trim().length() == 0))) {
        	
            /* 
             * Los datos no son válidos, por lo tanto no es desde QR Droid:
             * abrimos QR Droid en el Market.
             */
        	errorNotFromQrDroid();
        	return;
        } else {
            /* La entrada se valido, por lo tanto es desde QR Droid.*/

	        final WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
	        WifiConfigManager connect = new WifiConfigManager(wifiManager, this);
	        WifiParsedResult wifiResult = new WifiParsedResult(type, ssid, password);
	        connect.execute(wifiResult);
        }
    }

    /**
     * Tries the market: scheme, then the web address, and ignores a second failure; the activity
     * always finishes.
     */
    private void errorNotFromQrDroid() {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TIPO_APLICACION_MARKET + PAQUETE)));
		} catch (Exception ex) {
    		try {
    			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TIPO_APLICACION + PAQUETE)));
			} catch (Exception exe) {

			}
		}
		finish();
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
