/*
 * Positive-button listener for the help dialog; its click does nothing beyond the dialog's own
 * dismissal.
 */
package com.jaltavia.earplay;

import android.content.DialogInterface;

class HelpDialogListener
    implements DialogInterface.OnClickListener
{

    HelpDialogListener(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
    final MainActivity activity;
}
