/*
 * A mutable holder for the music volume, effect volume and vibration options that
 * SettingsController loads from and saves to shared preferences. The field initialisers are the
 * defaults used when no value has been stored.
 */
package com.quabelia.blackjack.settings;

public class MediaOptionsBean
{
  private float musicVolume = 0.0f;
  private float effectVolume = 1.0f;
  private boolean vibrate = true;

  public float getMusicVolume()
  {
  	return musicVolume;
  }

  public void setMusicVolume( float musicVolume )
  {
  	this.musicVolume = musicVolume;
  }

  public float getEffectVolume()
  {
  	return effectVolume;
  }

  public void setEffectVolume( float effectVolume )
  {
  	this.effectVolume = effectVolume;
  }

  public boolean isVibrate()
  {
  	return vibrate;
  }

  public void setVibrate( boolean vibrate )
  {
  	this.vibrate = vibrate;
  }
}
