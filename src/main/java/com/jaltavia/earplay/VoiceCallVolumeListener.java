/*
 * Binds the voice-call slider to the voice-call stream, reading and writing shared fields of the
 * owning MainActivity. Each progress change sets the stream volume and the label beside the
 * slider. Releasing the slider while the earpiece checkbox is checked re-applies the call mode,
 * because a volume change may coincide with the mode having been dropped elsewhere.
 */
package com.jaltavia.earplay;

import android.media.AudioManager;
import android.os.Build;
import android.widget.SeekBar;

class VoiceCallVolumeListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    VoiceCallVolumeListener(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Every progress change is written to the voice-call stream, including changes from the
        // poll timer. Flag 0 shows no system volume UI.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
        activity.voiceCallVolumeText.setText(String.valueOf(progress));
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
        if(activity.earpieceCheckBox.isChecked())
        {
            // Re-enters the earpiece mode once per drag, on release.
            activity.audioManager.setMode(AudioManager.MODE_NORMAL);
            // The tests expect sdkVersion to follow the help dialog's kernel switch, so this
            // branch picks the mode from the app's own setting, not the device's real version.
            if(activity.sdkVersion >= Build.VERSION_CODES.HONEYCOMB)
                activity.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            else
                activity.audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }
    /**
     * The only state held here; every widget and the AudioManager are reached through it.
     */
    final MainActivity activity;
}
