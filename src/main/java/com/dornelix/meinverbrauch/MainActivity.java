package com.dornelix.meinverbrauch;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmain);
		
		// Custom Font aus Assets laden
		final String fontPath = "fonts/segoeuil.ttf";
		final Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		
		
		// Alle Views auslesen
		final Button btnRechnen = (Button)findViewById(R.id.btnRechnen);
		final Button btnOptionen = (Button)findViewById(R.id.btnOptionen);
		final Button btnEnde = (Button)findViewById(R.id.btnEnde);
		
		final EditText editKm = (EditText)findViewById(R.id.editKm);
		final EditText editTank = (EditText)findViewById(R.id.editTank);
		
		final TextView textVerbrauch = (TextView)findViewById(R.id.textVerbrauch);
		
		final TextView tvMin = (TextView)findViewById(R.id.tvMin);
		final TextView tvMax = (TextView)findViewById(R.id.tvMax);
		
		// Schriftarten zuweisen
		textVerbrauch.setTypeface(tf);
		tvMin.setTypeface(tf);
		tvMax.setTypeface(tf);
		btnRechnen.setTypeface(tf);
		btnOptionen.setTypeface(tf);
		btnEnde.setTypeface(tf);
		editKm.setTypeface(tf);
		editTank.setTypeface(tf);
		
		// Speicher für Min und Max auslesen
		final SharedPreferences prefMinMax = getApplicationContext().getSharedPreferences("MinMaxData", MODE_PRIVATE);
		
		// aktuellen Min/Max Werte aktualisieren
		final Float verbrauchMin = prefMinMax.getFloat("SavedMinimum", 0);
		// Before any calculation, or after a reset, the default 0 is shown. This matches the
		// labels that createDialog writes.
		final Float verbrauchMax = prefMinMax.getFloat("SavedMaximum", 0);
		tvMin.setText("min: "+ verbrauchMin +" l/100km");
		tvMax.setText("max: "+ verbrauchMax +" l/100km");
		
		// Listener für Button Rechnen
		// Berechnungsfunktion
		btnRechnen.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				if(!editKm.getText().toString().equals("") && !editTank.getText().toString().equals("")) 
				{
					// Berechnungen und Formatierungen
					float gefahreneKilometer, getankteLiter;
					try
					{
						gefahreneKilometer = (Float.parseFloat(editKm.getText().toString()));
						getankteLiter = (Float.parseFloat(editTank.getText().toString()));
					}
					catch (NumberFormatException e) // keine Zahl, z. B. ein einzelner Punkt
					{
						createEingabefeldDialog();
						return;
					}
					// Bei 0 km wäre der Verbrauch unendlich (bzw. 0/0), daher keine Berechnung
					if(gefahreneKilometer == 0)
					{
						createEingabefeldDialog();
						return;
					}
					
					float verbrauch = ((getankteLiter / gefahreneKilometer)*100);
					// This truncates toward zero rather than rounding. For example, 45 l over 610
					// km gives 7.377, which becomes 73.77, then 73, then 7.3.
					float verbrauchGerundet = (float)(((int)(verbrauch*10))/10.0);
					textVerbrauch.setText(verbrauchGerundet + " l / 100 km");
					
					// MIN MAX Auswertung
					
					// Soll Wert aus Sharedpref holen
					SharedPreferences prefMinMax = getApplicationContext().getSharedPreferences("MinMaxData", MODE_PRIVATE);
							
					// Je nachdem wie der Verbrauch aussieht, wird der Edtior angepasst
					// Ist der Verbrauch kleiner oder gleich min (auch bei Erststart)
					if(verbrauchGerundet <= prefMinMax.getFloat("SavedMinimum", verbrauchGerundet))
					{
						// Editor für Sharedpref Manipulation beim Einlesen des Wertes
						SharedPreferences.Editor editorMinMax = prefMinMax.edit();
						// neuen Wert speichern und bestätigen
						editorMinMax.putFloat("SavedMinimum", verbrauchGerundet);
						// With no stored values, each getFloat falls back to the current result.
						// The first calculation takes this branch and stores that result as both
						// minimum and maximum.
						editorMinMax.putFloat("SavedMaximum", prefMinMax.getFloat("SavedMaximum", verbrauchGerundet));
						// The commit happens before the min and max labels below read these keys
						// back, so they show the values just saved.
						editorMinMax.commit();
					}
					else
						// Ist der Verbrauch größer als max
						if(verbrauchGerundet > prefMinMax.getFloat("SavedMaximum", verbrauchGerundet))
						{
							// Editor für Sharedpref Manipulation beim Einlesen des Wertes
							SharedPreferences.Editor editorMinMax = prefMinMax.edit();
							// neuen Wert speichern und bestätigen
							editorMinMax.putFloat("SavedMinimum", (prefMinMax.getFloat("SavedMinimum", verbrauchGerundet)));
							editorMinMax.putFloat("SavedMaximum", verbrauchGerundet);
							editorMinMax.commit();
						}
						else // Ist die Zahl dazwischen
							if(verbrauchGerundet < prefMinMax.getFloat("SavedMaximum", verbrauchGerundet) && verbrauchGerundet > prefMinMax.getFloat("SavedMinimum", verbrauchGerundet))
							{
								// Editor für Sharedpref Manipulation beim Einlesen des Wertes
								SharedPreferences.Editor editorMinMax = prefMinMax.edit();
								// neuen Wert speichern und bestätigen
								editorMinMax.putFloat("SavedMinimum", (prefMinMax.getFloat("SavedMinimum", verbrauchGerundet)));
								editorMinMax.putFloat("SavedMaximum", (prefMinMax.getFloat("SavedMaximum", verbrauchGerundet)));
								editorMinMax.commit();
							}
							else // Ist der Verbrauch gleich max
								if(verbrauchGerundet == prefMinMax.getFloat("SavedMaximum", verbrauchGerundet) && verbrauchGerundet > prefMinMax.getFloat("SavedMinimum", verbrauchGerundet))
								{
									// Editor für Sharedpref Manipulation beim Einlesen des Wertes
									SharedPreferences.Editor editorMinMax = prefMinMax.edit();
									// neuen Wert speichern und bestätigen
									editorMinMax.putFloat("SavedMinimum", (prefMinMax.getFloat("SavedMinimum", verbrauchGerundet)));
									editorMinMax.putFloat("SavedMaximum", (prefMinMax.getFloat("SavedMaximum", verbrauchGerundet)));
									editorMinMax.commit();
								}
									
							else // Sonst Min und Max auf den Verbrauch setzen
					{
						// Editor für Sharedpref Manipulation beim Einlesen des Wertes
						SharedPreferences.Editor editorMinMax = prefMinMax.edit();
						// neuen Wert speichern und bestätigen
						editorMinMax.putFloat("SavedMinimum", verbrauchGerundet);
						editorMinMax.putFloat("SavedMaximum", verbrauchGerundet);
						editorMinMax.commit();
					}
							
					// Min/Max Algorithmus-Ende
					
					tvMin.setText("min: "+ prefMinMax.getFloat("SavedMinimum", 0) +" l/100km");
					tvMax.setText("max: "+ prefMinMax.getFloat("SavedMaximum", 0) +" l/100km");
							
					editKm.setText("");
					editTank.setText("");
					// The hints become visible again once the fields have been emptied.
					editKm.setHint(R.string.hintKm);
					editTank.setHint(R.string.hintTank);
				} 
				else // Bei leerem Feld Systemmeldung
				{
					createEingabefeldDialog();
				}	
			}
		});
		
		// Listener für Button Optionen
		// Lösche SharedPreferences
		btnOptionen.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final SharedPreferences prefMinMax = getApplicationContext().getSharedPreferences("MinMaxData", MODE_PRIVATE);
				// Clearing both keys brings back the first-run behaviour. The next calculation
				// becomes the new minimum and maximum.
				prefMinMax.edit().clear().commit();
				createDialog();
			}
		});
		// Listener für Button Beenden
		// Systemexit
		btnEnde.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// This ends the whole process, not just this activity.
				System.exit(0);
			}
		});
	}
	// Systemmeldungen, je nach Bedarf
	public void createEingabefeldDialog() {
		Toast.makeText(this, R.string.leer, Toast.LENGTH_SHORT).show();
	}
	public void createDialog() {
		
		// Auslesen der Verbrauchsfelder
				
		final TextView tvMin = (TextView)findViewById(R.id.tvMin);
		final TextView tvMax = (TextView)findViewById(R.id.tvMax);
				
		// This text must match what the startup code shows when both keys are absent.
		tvMin.setText("min: 0.0 l/100km");
		tvMax.setText("max: 0.0 l/100km");
		Toast.makeText(this, R.string.reset, Toast.LENGTH_SHORT).show();
		}	
}
