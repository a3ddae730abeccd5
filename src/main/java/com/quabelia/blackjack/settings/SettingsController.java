/*
 * Static access to app settings through a single Android Context set by setContext. Media options
 * are loaded from and saved to a private shared-preferences file under fixed keys. The app and
 * protocol version strings are read from resources on first use and then cached. setContext must
 * be called before the first call of any other method, because each of them reads the context at
 * that point.
 */
package com.quabelia.blackjack.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.quabelia.blackjack.R;

public final class SettingsController
{
  private SettingsController()
  {
  }

  private static final String PREFS_NAME = "SETTINGS";
  private static final String MUSIC_VOLUME = "musicVolume";
  private static final String EFFECT_VOLUME = "effectVolume";
  private static final String VIBRATE = "vibrate";

  private static String applicationVersion;

  private static String protocolVersion;

  public static MediaOptionsBean restoreMediaOptions()
  {
  	SharedPreferences prefs = context.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE );

  	MediaOptionsBean options = new MediaOptionsBean();

  	// Each default is the bean's own initial value, so a missing key changes nothing: with no
  	// stored music volume, the result stays 0.0.
  	options.setMusicVolume( prefs.getFloat( MUSIC_VOLUME, options.getMusicVolume() ) );
  	options.setEffectVolume( prefs.getFloat( EFFECT_VOLUME, options.getEffectVolume() ) );

  	options.setVibrate( prefs.getBoolean( VIBRATE, options.isVibrate() ) );

  	return options;
  }

  public static void storeOptions( MediaOptionsBean options )
  {
  	SharedPreferences settings = context.getSharedPreferences( PREFS_NAME, Context.MODE_PRIVATE );

  	SharedPreferences.Editor editor = settings.edit();

  	editor.putFloat( MUSIC_VOLUME, options.getMusicVolume() );
  	editor.putFloat( EFFECT_VOLUME, options.getEffectVolume() );

  	editor.putBoolean( VIBRATE, options.isVibrate() );

  	// commit writes the values to storage before it returns, on the calling thread.
  	editor.commit();
  }

  public static String currentAppVersion()
  {
	  // After the first read, later calls return the cached string even if setContext replaces the
	  // context.
	  if ( applicationVersion == null )
		  applicationVersion = context.getResources().getString( R.string.app_version );

	  return applicationVersion;
  }

  public static String currentProtocolVersion()
  {
	  if ( protocolVersion == null )
		  protocolVersion = context.getResources().getString( R.string.protocol_version );

	  return protocolVersion;
  }

  private static Context context;

  public static void setContext( Context context )
  {
  	SettingsController.context = context;
  }


}
