/*
 * Wraps one display change for a StateViewGroup as a Runnable, so the chosen state is shown only
 * when something later runs it, with the state picked by the integer code given at construction.
 */
package com.android.support.view;

public final class StateViewGroupAction implements Runnable {
    public StateViewGroupAction(final StateViewGroup group, final int action) {
        this.action = action;
        this.group = group;
    }

    public final void run() {
        switch (this.action) {
            case 0: {
                StateViewGroup.displayLoading(this.group);
                return;
            }
            case 1: {
                StateViewGroup.displayNoNetwork(this.group);
                return;
            }
            case 2: {
                StateViewGroup.displayContent(this.group);
                return;
            }
            case 3: {
                StateViewGroup.displayRetry(this.group);
                return;
            }
            case 4: {
                StateViewGroup.displayEmpty(this.group);
                return;
            }
            // Any code outside 0 to 4, negative ones included, shows the error state instead of
            // failing.
            default: {
                StateViewGroup.displayError(this.group);
            }
        }
    }

    public final int action;
    public final StateViewGroup group;
}
