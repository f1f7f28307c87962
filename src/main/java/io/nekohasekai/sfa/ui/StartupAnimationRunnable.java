package io.nekohasekai.sfa.ui;

import com.hanks.htextview.scale.ScaleTextView;

public final class StartupAnimationRunnable implements Runnable {

    public final int action;

    public final ScaleTextView view;

    public final StartupActivity activity;

    /**
     * The parameter names do not match their roles: the first is the view, the second the
     * activity, and the third the step.
     */
    public StartupAnimationRunnable(ScaleTextView build, StartupActivity action, int unused) {
        this.action = unused;
        this.view = build;
        this.activity = action;
    }

    @Override
    public final void run() {
        int action = this.action;
        StartupActivity activity = this.activity;
        ScaleTextView view = this.view;
        // Step 0 shows the network text and step 1 the signal text. Any other value shows the
        // speed text.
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
