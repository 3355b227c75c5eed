/*
 * Robolectric tests for the Ui activity, where fake installed apps decide through their intent
 * filters what Ui can launch. With the scanner's wifi action resolvable, Ui hands over to it and
 * finishes. Without it, Ui stays on the help screen, whose button opens the store or the web page
 * depending on which scheme has a handler. Filters installed earlier in a test remain for its
 * later checks.
 */
package la.droid.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UiTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Makes startActivity fail when nothing resolves the intent, so only filters added through
		// instalar can be launched.
		shadowOf(app).checkActivities(true);
	}

	/** Una app instalada que atiende el filtro dado. */
	private void instalar(IntentFilter filtro) {
		// The filter's hash code gives each filter its own component name.
		ComponentName componente = new ComponentName("otra.app", "otra.app.A" + filtro.hashCode());
		// Implicit intents sent by startActivity carry the default category, so a filter without
		// it would never match.
		filtro.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(componente);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(componente, filtro);
	}

	private static IntentFilter ver(String esquema) {
		IntentFilter filtro = new IntentFilter(Intent.ACTION_VIEW);
		filtro.addDataScheme(esquema);
		return filtro;
	}

	@Test
	public void conElEscanerInstaladoPasaASuPantallaWifi() {
		instalar(new IntentFilter("la.droid.qr.wifi"));
		Ui ui = Robolectric.buildActivity(Ui.class).setup().get();
		assertEquals("la.droid.qr.wifi", shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(ui.isFinishing());
	}

	@Test
	public void sinElEscanerMuestraLaAyuda() {
		Ui ui = Robolectric.buildActivity(Ui.class).setup().get();
		// Nothing handles the wifi action here, so Ui stays open instead of handing off.
		assertFalse(ui.isFinishing());
		ImageView logo = ui.findViewById(R.id.img_logo_titulo);
		assertEquals(R.drawable.icon_share_wifi, shadowOf(logo.getDrawable()).getCreatedFromResId());
		assertEquals(ui.getString(R.string.app_name), ((TextView) ui.findViewById(R.id.txt_titulo)).getText().toString());
		assertTrue(((TextView) ui.findViewById(R.id.txt_ayuda)).getText().toString().contains("not installed"));
		TextView boton = ui.findViewById(R.id.txt_menu);
		assertFalse(boton.getText().toString().isEmpty());
		assertNotNull(boton.getCompoundDrawables()[1]);
	}

	@Test
	public void elBotonAbreLaTiendaOSuWeb() {
		instalar(ver("http"));
		Ui ui = Robolectric.buildActivity(Ui.class).setup().get();
		ui.findViewById(R.id.txt_menu).performClick();
		assertEquals("http://market.android.com/details?id=la.droid.qr", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(ui.isFinishing());

		// The http handler is still installed, so with both schemes available the market link is
		// chosen.
		instalar(ver("market"));
		ui = Robolectric.buildActivity(Ui.class).setup().get();
		ui.findViewById(R.id.txt_menu).performClick();
		assertEquals("market://details?id=la.droid.qr", shadowOf(app).getNextStartedActivity().getDataString());
		assertTrue(ui.isFinishing());
	}
}
