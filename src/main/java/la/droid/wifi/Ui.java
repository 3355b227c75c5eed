/*
 * Shows a help screen pointing the user to another app, unless that app takes over first. onCreate
 * fires the custom "la.droid.qr.wifi" action. It then fills the screen with the logo, the title,
 * HTML help text and a tappable entry that opens the store page for PAQUETE_QRDROID and closes
 * this activity.
 */
package la.droid.wifi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class Ui extends Activity {

	private final static String PAQUETE_QRDROID = "la.droid.qr";
	private final static String TIPO_APLICACION_MARKET = "market://details?id=";
	private final static String TIPO_APLICACION = "http://market.android.com/details?id=";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no installed activity handles the action, startActivity throws and the empty catch
        // lets the help screen be built. On success the activity finishes without a transition
        // animation.
        try {
        	startActivity(new Intent("la.droid.qr.wifi"));
        	finish();
        	overridePendingTransition(0,0);
        } catch (Exception e) {

        }

        setContentView(R.layout.pantalla_ayuda);
        ImageView img_logo_titulo = (ImageView) findViewById(R.id.img_logo_titulo);
        img_logo_titulo.setImageResource(R.drawable.icon_share_wifi);
        TextView txt_titulo = (TextView) findViewById(R.id.txt_titulo);
        txt_titulo.setText(R.string.app_name);
        
    	TextView txt_ayuda = (TextView) findViewById(R.id.txt_ayuda);
        txt_ayuda.setText(Html.fromHtml(getString(R.string.wifi_no_qrdroid)));
        
    	TextView txt_menu = (TextView) findViewById(R.id.txt_menu);
    	txt_menu.setText("QR Droid");
    	txt_menu.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon), null, null);
    	txt_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The market: scheme is tried first; if nothing handles it, the same package opens
				// through the web address, and the activity finishes either way.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TIPO_APLICACION_MARKET + PAQUETE_QRDROID)));
				} catch (Exception ex) {
	        		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TIPO_APLICACION + PAQUETE_QRDROID)));
				}
	        	finish();
			}
		});
        
    }
}
