/*
 * Robolectric tests that drive MainActivity only through its views. Each test launches the
 * activity from the package's launcher intent, fills the km and litre fields, and clicks buttons.
 * It then checks the displayed text, the toasts and the "MinMaxData" shared preferences. The
 * helpers starten, rechnen, text, minMax and pruefeMinMax are shared by all tests. The preferences
 * survive a second launch within one test, which minMaxRegeln relies on.
 */
package com.dornelix.meinverbrauch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;
import java.security.Permission;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	// Startet die App wie der Launcher: über den Launcher-Intent des Pakets
	private MainActivity starten() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The test fails here if the manifest's launcher entry does not point to MainActivity.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so the views exist and are visible before any
		// clicks.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private void rechnen(MainActivity activity, String km, String liter) {
		((EditText)activity.findViewById(R.id.editKm)).setText(km);
		((EditText)activity.findViewById(R.id.editTank)).setText(liter);
		activity.findViewById(R.id.btnRechnen).performClick();
	}

	private String text(MainActivity activity, int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	private SharedPreferences minMax() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MinMaxData", Context.MODE_PRIVATE);
	}

	// Prüft gespeichertes und angezeigtes Min/Max
	private void pruefeMinMax(MainActivity activity, float min, float max) {
		// The default of -1 tells a missing key apart from a stored 0, and a delta of 0 demands
		// exact float equality.
		assertEquals(min, minMax().getFloat("SavedMinimum", -1), 0);
		assertEquals(max, minMax().getFloat("SavedMaximum", -1), 0);
		// The expected text uses Java's float-to-string form, so 8.0f must appear as "min: 8.0
		// l/100km".
		assertEquals("min: " + min + " l/100km", text(activity, R.id.tvMin));
		assertEquals("max: " + max + " l/100km", text(activity, R.id.tvMax));
	}

	@Test
	public void start() {
		MainActivity activity = starten();
		Typeface tf = ((TextView)activity.findViewById(R.id.textVerbrauch)).getTypeface();
		assertEquals("fonts/segoeuil.ttf", shadowOf(tf).getFontDescription().getFamilyName());
		assertEquals("min: 0.0 l/100km", text(activity, R.id.tvMin));
		assertEquals("max: 0.0 l/100km", text(activity, R.id.tvMax));
	}

	@Test
	public void rechnen() {
		MainActivity activity = starten();
		rechnen(activity, "610", "");
		assertEquals(activity.getString(R.string.leer), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(activity, R.id.textVerbrauch));
		assertFalse(minMax().contains("SavedMinimum"));
		// keine Zahl und 0 km: Meldung statt Absturz oder Unendlich
		for (String km : new String[] {".", "0"}) {
			// Clearing earlier toasts makes sure the assertion sees the toast from this iteration.
			ShadowToast.reset();
			rechnen(activity, km, "45");
			assertEquals(activity.getString(R.string.leer), ShadowToast.getTextOfLatestToast());
			assertEquals("", text(activity, R.id.textVerbrauch));
			assertFalse(minMax().contains("SavedMaximum"));
		}

		rechnen(activity, "610", "45");
		// 45 / 610 * 100 = 7.377…, so expecting 7.3 rather than 7.4 requires the value to be cut
		// to one decimal, not rounded.
		assertEquals("7.3 l / 100 km", text(activity, R.id.textVerbrauch));
		assertEquals("", text(activity, R.id.editKm));
		assertEquals("", text(activity, R.id.editTank));
	}

	@Test
	public void minMaxRegeln() {
		MainActivity activity = starten();
		rechnen(activity, "100", "8");	// erstes Ergebnis
		pruefeMinMax(activity, 8.0f, 8.0f);
		rechnen(activity, "100", "6");	// kleiner
		pruefeMinMax(activity, 6.0f, 8.0f);
		rechnen(activity, "100", "9");	// größer
		pruefeMinMax(activity, 6.0f, 9.0f);
		rechnen(activity, "100", "7");	// dazwischen
		pruefeMinMax(activity, 6.0f, 9.0f);
		// A result equal to the current maximum must leave both values unchanged.
		rechnen(activity, "100", "9");	// gleich Max
		pruefeMinMax(activity, 6.0f, 9.0f);
		// nach einem Neustart wieder angezeigt
		pruefeMinMax(starten(), 6.0f, 9.0f);
	}

	@Test
	public void zuruecksetzen() {
		MainActivity activity = starten();
		rechnen(activity, "100", "8");
		activity.findViewById(R.id.btnOptionen).performClick();
		// Reset must remove every key rather than store zeros, which is why the later result of 5
		// becomes both min and max.
		assertTrue(minMax().getAll().isEmpty());
		assertEquals("min: 0.0 l/100km", text(activity, R.id.tvMin));
		assertEquals("max: 0.0 l/100km", text(activity, R.id.tvMax));
		assertEquals(activity.getString(R.string.reset), ShadowToast.getTextOfLatestToast());
		rechnen(activity, "100", "5");
		pruefeMinMax(activity, 5.0f, 5.0f);
	}

	@Test
	public void beenden() {
		MainActivity activity = starten();
		// System.exit(0) abfangen, damit die Test-JVM weiterläuft
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {}
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			activity.findViewById(R.id.btnEnde).performClick();
			fail("System.exit wurde nicht aufgerufen");
		} catch (SecurityException e) {
			// The message carries the exit status, so this checks that the app exits with code 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removing the manager in finally restores normal exit handling for later tests, even
			// when an assertion fails.
			System.setSecurityManager(null);
		}
	}
}
