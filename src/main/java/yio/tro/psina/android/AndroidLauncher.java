/*
 * Starts the game on Android. It takes immersive mode from the "full_screen" entry of a
 * preferences store named "settings", defaulting to true, sets the platform type and then launches
 * YioGdxGame.
 */
package yio.tro.psina.android;

import android.os.Bundle;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;

public class AndroidLauncher extends AndroidApplication {

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		Preferences preferences = getPreferences("settings");
		config.useImmersiveMode = preferences.getBoolean("full_screen", true);
		// Set before initialize, so code that reads platformType, such as the defaults in
		// SettingsManager, sees android.
		YioGdxGame.platformType = PlatformType.android;
		initialize(new YioGdxGame(), config);
	}


	@Override
	public void onBackPressed() {
		// overridden to prevent app from shutting down
	}
}
