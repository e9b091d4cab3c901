/*
 * TimerTask that runs on the Timer's thread every 10 ms, copies both stream volumes into the
 * activity, posts AudioModeStatusUpdater to the UI thread and moves the sliders.
 */
package com.jaltavia.earplay;

import android.media.AudioManager;

import java.util.TimerTask;

class VolumePollTask extends TimerTask
{

    VolumePollTask(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

	public void run()
    {
        activity.mediaVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        activity.voiceCallVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        activity.runOnUiThread(new AudioModeStatusUpdater(this));
        // A slider is skipped while pressed, so polling does not fight the user's drag.
        if(!activity.mediaSeekBar.isPressed())
            activity.mediaSeekBar.setProgress(activity.mediaVolume);
        if(!activity.voiceCallSeekBar.isPressed())
            activity.voiceCallSeekBar.setProgress(activity.voiceCallVolume);
    }

    final MainActivity activity;
}
