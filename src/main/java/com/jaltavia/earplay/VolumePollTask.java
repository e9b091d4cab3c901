package com.jaltavia.earplay;

import android.media.AudioManager;

import java.util.TimerTask;

/**
 * Runs on the Timer thread every 10 ms. The mode label update is posted to the UI thread.
 */
class VolumePollTask extends TimerTask
{

    VolumePollTask(MainActivity activity1)
    {
        super();
        activity = activity1;
    }

	public void run()
    {
        activity.streamVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        activity.streamVolume2 = activity.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        activity.runOnUiThread(new AudioModeStatusUpdater(this));
        // A pressed slider is skipped, so polling does not fight the user's drag.
        if(!activity.volumeSeekBar.isPressed())
            activity.volumeSeekBar.setProgress(activity.streamVolume);
        if(!activity.volumeSeekBar2.isPressed())
            activity.volumeSeekBar2.setProgress(activity.streamVolume2);
    }

    final MainActivity activity;
}
