/*
 * Listener for the media slider: each progress change writes the value to the music stream and its
 * text view, and releasing the slider applies earpiece routing again when the checkbox is set.
 */
package com.jaltavia.earplay;

import android.media.AudioManager;
import android.os.Build;
import android.widget.SeekBar;

class MediaVolumeListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{

    MediaVolumeListener(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
         // fromUser is not checked, so the poll task's setProgress calls land here too and write
         // back the volume that was just read.
         activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
        activity.mediaVolumeText.setText(String.valueOf(seekBar.getProgress()));
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
        // Only reached when a touch drag ends, not on poll updates.
        if(activity.earpieceCheckBox.isChecked())
        {
            activity.audioManager.setMode(AudioManager.MODE_NORMAL);
            if(activity.sdkVersion >= Build.VERSION_CODES.HONEYCOMB)
                activity.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            else
                activity.audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }
    final MainActivity activity;
}
