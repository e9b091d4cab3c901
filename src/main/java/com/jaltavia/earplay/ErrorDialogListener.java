/*
 * Positive-button listener for the dialog shown when no AudioManager is found; its click does
 * nothing beyond the dialog's own dismissal.
 */
package com.jaltavia.earplay;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener
{

    ErrorDialogListener(MainActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
    final MainActivity activity;
}
