/*
 * Runs one step of the startup text animation chain, with the action code picking which
 * StartupActivity step runs. Each step posts a new runnable with the next code.
 */
package io.nekohasekai.sfa.ui;

import com.hanks.htextview.scale.ScaleTextView;

public final class StartupAnimationRunnable implements Runnable {

    public final int action;

    public final ScaleTextView view;

    public final StartupActivity activity;

    public StartupAnimationRunnable(ScaleTextView view, StartupActivity activity, int action) {
        this.action = action;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 0 shows the network step, 1 the signal step, and 2 or any other code the speed step,
        // which ends the chain.
        switch (action) {
            case 0:
                StartupActivity.showNetworkCheck(view, activity);
                return;
            case 1:
                StartupActivity.showSignalCheck(view, activity);
                return;
            default:
                StartupActivity.showSpeedCheck(view, activity);
        }
    }
    }
