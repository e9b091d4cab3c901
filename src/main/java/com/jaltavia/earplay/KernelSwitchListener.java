/*
 * Negative-button handler of the help dialog that toggles the activity's sdkVersion. Every later
 * earpiece switch reads that field to choose between in-communication and in-call mode.
 */
package com.jaltavia.earplay;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

class KernelSwitchListener
    implements DialogInterface.OnClickListener
{

    KernelSwitchListener(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // A level at or above Honeycomb drops to Gingerbread MR1, and anything lower rises to
        // Honeycomb, so repeated clicks alternate between the two.
        if(activity.sdkVersion >= Build.VERSION_CODES.HONEYCOMB)
        {
            activity.sdkVersion = Build.VERSION_CODES.GINGERBREAD_MR1;
            Toast.makeText(activity, "已切换低版本内核", Toast.LENGTH_SHORT).show();
        } else
        {
            activity.sdkVersion = Build.VERSION_CODES.HONEYCOMB;
            Toast.makeText(activity, "已切换高版本内核", Toast.LENGTH_SHORT).show();
        }
    }

    final MainActivity activity;
}
