package com.android.support.view;

/**
 * One Runnable for all state switches, chosen by action code: 0 loading, 1 no network, 2 content,
 * 3 retry, 4 empty. Any other code shows the error state.
 */
public final class StateViewGroupAction implements java.lang.Runnable {
    public StateViewGroupAction(final com.android.support.view.StateViewGroup p1, final int p2) {
        this.action = p2;
        this.group = p1;
    }

    public final void run() {
        switch (this.action) {
            case 0: {
                com.android.support.view.StateViewGroup.displayLoading(this.group);
                return;
            }
            case 1: {
                com.android.support.view.StateViewGroup.displayNoNetwork(this.group);
                return;
            }
            case 2: {
                com.android.support.view.StateViewGroup.displayContent(this.group);
                return;
            }
            case 3: {
                com.android.support.view.StateViewGroup.displayRetry(this.group);
                return;
            }
            case 4: {
                com.android.support.view.StateViewGroup.displayEmpty(this.group);
                return;
            }
            default: {
                com.android.support.view.StateViewGroup.displayError(this.group);
            }
        }
    }

    public final int action;
    public final com.android.support.view.StateViewGroup group;
}
