/*
 * Volume and vibrate settings dialog. resetState must run before each showing: it loads the stored
 * options, which onClick and onCancel read, and it moves the widgets to match. Slider progress
 * maps to volume by dividing by 100. While the effects slider is dragged, a preview sound plays on
 * a reused stream, and it is stopped when the drag ends. The first change seen by each slider and
 * the first vibrate check are skipped by the need flags. Closing nulls the widgets and options, so
 * each instance serves one showing.
 */
package com.quabelia.blackjack.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quabelia.blackjack.R;
import com.quabelia.blackjack.settings.MediaOptionsBean;
import com.quabelia.blackjack.settings.SettingsController;
import com.quabelia.blackjack.utils.MediaController;
import com.quabelia.common.utils.PLog;

/**
 * Volume and vibrate settings: the sliders change playback live, OK stores them, and any other
 * close (Cancel, the back key) restores the stored volumes.
 */
public class GameSettingsDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        DialogInterface.OnCancelListener {

    private MediaOptionsBean options;
    private SeekBar musicVolumeBar;
    private SeekBar effectsVolumeBar;
    private CheckBox vibrateCheckBox;
    /**
     * These start false and are set after the first matching callback. That first callback,
     * usually from resetState, makes no sound, vibration or music change; later ones do.
     */
    private boolean needVibrate = false;
    private boolean needSound = false;
    private boolean needEffect = false;
    /**
     * Stream id of the effect preview, passed back on each replay and stopped in
     * onStopTrackingTouch.
     */
    private int streamId;

    public GameSettingsDialog(Context context) {

        super(context, R.style.SettingsDialog);
        setContentView(R.layout.dialog_settings);
        musicVolumeBar = (SeekBar) findViewById(R.id.settings_dialog_music_volume);
        musicVolumeBar.setOnSeekBarChangeListener(this);

        effectsVolumeBar = (SeekBar) findViewById(R.id.settings_dialog_effects_volume);
        effectsVolumeBar.setOnSeekBarChangeListener(this);

        vibrateCheckBox = (CheckBox) findViewById(R.id.settings_dialog_vibrate);
        vibrateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking reacts here; unchecking changes nothing until OK reads the box.
                if (isChecked) {
                    // Vibrate the mobile phone
                    if (needVibrate) {
                        MediaController.getInstance().vibrate();
                    }
                    setVibrate(isChecked);
                    needVibrate = true;
                }
            }
        });

        Button okBtn = (Button) findViewById(R.id.settings_dialog_ok);
        okBtn.setOnClickListener(this);

        Button cancelBtn = (Button) findViewById(R.id.settings_dialog_cancel);
        cancelBtn.setOnClickListener(this);

        TextView version = (TextView) findViewById(R.id.settings_dialog_version);
        version.setText(context.getResources().getString(R.string.app_version_prefix)
                + SettingsController.currentAppVersion());
        // Extra seek bar padding for Samsung and HTC Liberty devices.
        if ("samsung".equals(Build.MANUFACTURER) || "htc_liberty".equals(Build.PRODUCT)) {
            float scale = getContext().getResources().getDisplayMetrics().density;
            // Converts 8 dp to pixels, rounding: at density 2.0 this gives 8 × 2 + 0.5 = 16.5, so
            // the padding is 16 px.
            int padding = (int) (8 * scale + 0.5f);
            effectsVolumeBar.setPadding(padding, 0, padding, 0);
            musicVolumeBar.setPadding(padding, 0, padding, 0);
        }

        setOnCancelListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settings_dialog_ok) {
            // Example: progress 75 becomes a volume of 0.75.
            options.setMusicVolume((float) getMusicVolume() / 100);
            options.setEffectVolume((float) getEffectsVolume() / 100);
            options.setVibrate(isVibrate());
            // Stored before being applied, so the onCancel call below reapplies these same stored
            // values.
            SettingsController.storeOptions(options);
            MediaController.getInstance().setEffectVolume(options.getEffectVolume());
            MediaController.getInstance().setMusicVolume(options.getMusicVolume());
            MediaController.getInstance().playEffect(MediaController.buttonFocus);
            onCancel(null);
        } else if (v.getId() == R.id.settings_dialog_cancel) {
            // onCancel restores the effects volume changed while dragging as well.
            MediaController.getInstance().setMusicVolume(options.getMusicVolume());
            MediaController.getInstance().playEffect(MediaController.buttonFocus);
            onCancel(null);
        }
    }

    public void resetState() {
        // Reads the stored options afresh, so an earlier unsaved drag is discarded. Example: a
        // stored effect volume of 0.555 sets the slider to 55, because the cast truncates.
        options = SettingsController.restoreMediaOptions();
        setVibrate(options.isVibrate());
        setEffectsVolume((int)(options.getEffectVolume() * 100));
        setMusicVolume((int)(options.getMusicVolume() * 100));
    }

    private int getMusicVolume() {
        PLog.v("getMusicVolume", String.valueOf(musicVolumeBar.getProgress()));
        return musicVolumeBar.getProgress();
    }

    private void setMusicVolume(int volume) {
        PLog.v("setMusicVolume", String.valueOf(volume));
        musicVolumeBar.setProgress(volume);
    }

    private int getEffectsVolume() {
        PLog.v("getEffectsVolume", String.valueOf(effectsVolumeBar.getProgress()));
        return effectsVolumeBar.getProgress();
    }

    private void setEffectsVolume(int effects) {
        PLog.v("setEffectsVolume", String.valueOf(effects));
        effectsVolumeBar.setProgress(effects);
    }

    private boolean isVibrate() {
        return vibrateCheckBox.isChecked();
    }

    private void setVibrate(boolean checked) {
        vibrateCheckBox.setChecked(checked);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The effects volume follows the slider at once. From the second change on, the preview is
        // replayed at the new level.
        if (seekBar.equals(effectsVolumeBar)) {
            MediaController.getInstance().setEffectVolume((float) progress / 100);
            if (needEffect) {
                streamId = MediaController.getInstance().playEffect(MediaController.buttonFocus, streamId);
            }
            needEffect = true;
        } else {
            // Music volume is set from the second change on, so the change that resetState causes
            // is not applied here. The music volume is set from the stored options instead when
            // the dialog closes.
            if (needSound) {
                MediaController.getInstance().setMusicVolume((float) progress / 100);
            }
            needSound = true;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.equals(effectsVolumeBar)) {
            // Ends the preview that started while the effects slider was being dragged.
            MediaController.getInstance().stopEffect(streamId);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Playback goes back to the stored volumes (after OK, the ones just stored). Removes the
        // managed dialog, then drops the view references, so this instance cannot be reused.
        MediaController.getInstance().setMusicVolume(options.getMusicVolume());
        MediaController.getInstance().setEffectVolume(options.getEffectVolume());
        getOwnerActivity().removeDialog(R.layout.dialog_settings);
        clearViews();
    }

    private void clearViews() {
        musicVolumeBar = null;
        effectsVolumeBar = null;
        vibrateCheckBox = null;
        // Options are cleared too, so a later resetState is needed before any further volume
        // change.
        options = null;
    }
}
