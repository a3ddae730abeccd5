package com.quabelia.blackjack.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.settings.MediaOptionsBean;
import com.quabelia.blackjack.settings.SettingsController;
import com.quabelia.common.utils.PLog;

/**
 * class that do manage audio media effect (it does buzz)
 * */

public final class MediaController {

	/**
	 * Defaults are replaced by SoundPool sample ids once the constructor loads the sounds.
	 */
	public static int croupierDealCard = 1;
	public static int buttonFocus = 11;
	public static int logIn = 12;
	public static int logOut = 13;
	public static int listitemFocus = 14;
	public static int flyingChips = 15;
	public static int flyingChipsToTablePot = 16;
	public static int lobbyPlayerJoined;
	public static int lobbyPlayerLeft;
	public static int fold;
	public static int check;
	public static int betting;
	public static int allin;
	public static int croupierDealCardTable;
	public static int winner;
	public static int gameGetTurn;

	private static final String TAG = "MediaController";
	private static MediaController instance = null;
	private static MediaPlayer player;
	private final SoundPool sound;
	public static boolean needToVibrate = true;
	private float effectVolume;
	private float musicVolume;
	private Vibrator vibrator = null;

	private MediaController(Context context) {
		effectVolume = 1;
		player = MediaPlayer.create(context, R.raw.music);

		// At most 10 effects play at once, on the music stream.
		sound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

		croupierDealCard = sound
				.load(context, R.raw.croupier_deal_card, 1);
		buttonFocus = sound.load(context, R.raw.button_focus,
				1);
		logIn = sound.load(context, R.raw.log_in, 1);
		logOut = sound.load(context, R.raw.log_out, 1);
		listitemFocus = sound.load(context, R.raw.listitem_focus,
				1);
		flyingChipsToTablePot = sound.load(context,
				R.raw.flying_chips_to_tablepot, 1);
		flyingChips = sound.load(context, R.raw.flying_chips,
				1);
		winner = sound.load(context, R.raw.winner, 1);

		MediaOptionsBean mediaOptions = SettingsController
				.restoreMediaOptions();
		setEffectVolume(mediaOptions.getEffectVolume());
		setMusicVolume(mediaOptions.getMusicVolume());

		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Always builds a new controller, replacing any previous one, whose music and effects are
	 * released first.
	 */
	public static MediaController getInstance(Context context) {
		if (instance != null) {
			player.release();
			instance.sound.release();
		}
		instance = null;
		if (instance == null) {
			instance = new MediaController(context);
		}
		return instance;
	}

	/**
	 * Returns null until getInstance(Context) has been called.
	 */
	public static MediaController getInstance() {
		return instance;
	}

	public boolean isMusicPlaying() {
		return player.isPlaying();
	}

	/**
	 * pauses currently playing music
	 * @see MediaPlayer#isPlaying()
	 * @see MediaPlayer#pause()
	 * */
	public void pauseMusic() {
		if (player.isPlaying())
			player.pause();
	}

	/**
	 * plays sound effect
	 * @param soundEffectID
	 *            - sound identifier
	 * */
	public boolean playEffect(int soundEffectID) {
		// SoundPool returns 0 when playback could not start, hence the boolean.
		return sound.play(soundEffectID, effectVolume, effectVolume, 1, 0, 1) != 0;
	}

	/**
	 * Stops the earlier stream first and returns the new stream id for a later stop.
	 */
	public int playEffect(int soundEffectID, int prevsoundID) {
		sound.stop(prevsoundID);
		return sound.play(soundEffectID, effectVolume, effectVolume, 1, 0, 1);
	}

	/**
	 * Play loop music
	 * */
	public void playMusic() {
		try {
			player.setLooping(true);
			player.setVolume(musicVolume, musicVolume);
			player.start();
		} catch (Exception e) {
			PLog.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * resumes currently paused music
	 * */
	public void resumeMusic() {
		if (!player.isPlaying())
			player.start();
	}

	/**
	 * set effect volume (optional: if need to adjust)
	 * 
	 * @param effectVolume
	 *            - volume level float value
	 * */
	public void setEffectVolume(float effectVolume) {
		this.effectVolume = effectVolume;
	}

	/**
	 * set music volume (optional: if need to adjust)
	 * 
	 * @param musicVolume
	 *            - volume level float value
	 * */
	public void setMusicVolume(float musicVolume) {
		this.musicVolume = musicVolume;
		player.setVolume(musicVolume, musicVolume);
	}

	/**
	 * stop playing sound effect
	 * */
	public void stopEffect(int soundEffectID) {
		// Takes a stream id returned by play, not a sample id.
		sound.stop(soundEffectID);
	}

	/**
	 * stop playing music
	 * */
	public void stopMusic() {
		if (player.isPlaying())
			player.stop();
	}

	/**
	 * this method do vibrate phone
	 * 
	 * */
	public void vibrate() {
		if (vibrator == null || !needToVibrate)
			return;
		// Vibrates for 400 ms; skipped when vibration is off or there is no vibrator.
		vibrator.vibrate(400);
	}

	/**
	 * Loads the table-only effects; winner is loaded again, after the sample it held (the
	 * constructor's, or an unloaded one) is unloaded.
	 */
	public void loadGameTableActivitySounds(Context context) {
		lobbyPlayerJoined = sound.load(context,
				R.raw.lobby_player_joined, 1);
		lobbyPlayerLeft = sound.load(context, R.raw.lobby_player_left, 1);
		fold = sound.load(context, R.raw.fold, 1);
		check = sound.load(context, R.raw.check, 1);
		betting = sound.load(context, R.raw.betting, 1);
		allin = sound.load(context, R.raw.allin, 1);
		croupierDealCardTable = sound.load(context,
				R.raw.croupier_deal_card_table, 1);
		sound.unload(winner);
		winner = sound.load(context, R.raw.winner, 1);
		gameGetTurn = sound.load(context, R.raw.get_turn, 1);
	}
	
	/**
	 * After this, winner refers to an unloaded sample until the table sounds are loaded again.
	 */
	public void unloadGameTableActivitySounds(){
		sound.unload(lobbyPlayerJoined);
		sound.unload(lobbyPlayerLeft);
		sound.unload(fold);
		sound.unload(check);
		sound.unload(betting);
		sound.unload(allin);
		sound.unload(croupierDealCardTable);
		sound.unload(winner);
		sound.unload(gameGetTurn);
	}
}
