/*
 * Runnable that the poll task posts to the UI thread on each tick: it reads the current audio mode
 * from the activity's AudioManager and writes a matching label into the state text view.
 */
package com.jaltavia.earplay;

import android.media.AudioManager;

class AudioModeStatusUpdater
    implements Runnable
{

    AudioModeStatusUpdater(VolumePollTask task)
    {
        super();
        this.task = task;
    }

    public void run()
    {
        String mode;
        // Any other mode value shows as unknown.
        switch(task.activity.audioManager.getMode())
        {
        case AudioManager.MODE_NORMAL:
            mode="正常模式(Normal audio mode: not ringing and no call established.)";
            break;

        case AudioManager.MODE_RINGTONE:
        	mode="响铃模式(Ringing audio mode. An incoming is being signaled.)";
            break;

        case AudioManager.MODE_IN_CALL:
        	mode="通话模式(In call audio mode. A telephony call is established.)";
            break;

        case AudioManager.MODE_IN_COMMUNICATION:
        	mode="交谈模式(In communication audio mode. An audio/video chat or VoIP call is established.)";
            break;

        default:
        	mode="未知模式";
            break;
        }
        // Runs on the UI thread through runOnUiThread, so the text view can be updated here.
        task.activity.stateText.setText("当前状态:" + mode);
    }

    /**
     * Reached through the task to get the activity's audioManager and stateText.
     */
    final VolumePollTask task;
}
