/*
 * Forwards a dialog button click to a static MainActivity handler that receives no activity
 * reference.
 */
package io.nekohasekai.sfa.ui;

import android.content.DialogInterface;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity.handleDialogClick(dialog, which);
    }
    }
