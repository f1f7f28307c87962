/*
 * Routes an AlertDialog button click to a static handler, chosen by an integer action code fixed
 * at construction. One listener class can therefore serve several dialogs in MainActivity and
 * StartupActivity.
 */
package io.nekohasekai.sfa.ui;

import android.content.DialogInterface;

import com.android.support.activity.SystemUIActivity;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;

    public final SystemUIActivity activity;

    public ActivityDialogClickListener(SystemUIActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Codes 0 to 2 cast the activity to MainActivity, and any other code casts it to
        // StartupActivity. The code must match the activity passed in, or the cast throws.
        switch (action) {
            case 0:
                MainActivity.handleFirstDialogClick((MainActivity) activity, dialog, which);
                return;
            case 1:
                MainActivity.handleSecondDialogClick((MainActivity) activity, dialog, which);
                return;
            case 2:
                MainActivity.handleThirdDialogClick((MainActivity) activity, dialog, which);
                return;
            default:
                StartupActivity.onCloseClicked((StartupActivity) activity, dialog, which);
        }
    }
    }
