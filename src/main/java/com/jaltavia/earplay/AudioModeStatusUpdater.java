package com.jaltavia.earplay;

/**
 * Posted to the UI thread by the poll task on every tick.
 */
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
        // Cases follow the AudioManager mode constants: normal, ringtone, in call, in
        // communication. Any other value shows as unknown.
        switch(task.activity.audioManager.getMode())
        {
        case 0:
            mode="正常模式(Normal audio mode: not ringing and no call established.)";
            break;

        case 1:
        	mode="响铃模式(Ringing audio mode. An incoming is being signaled.)";
            break;

        case 2:
        	mode="通话模式(In call audio mode. A telephony call is established.)";
            break;

        case 3:
        	mode="交谈模式(In communication audio mode. An audio/video chat or VoIP call is established.)";
            break;

        default:
        	mode="未知模式";
            break;
        }
        task.activity.stateText.setText("当前状态:" + mode);
    }

    final VolumePollTask task;
}
