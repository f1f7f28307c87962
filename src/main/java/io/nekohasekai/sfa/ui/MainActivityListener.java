/*
 * Serves as both a consent-info update listener and an activity-result callback for MainActivity.
 * Each event is forwarded to a static MainActivity handler, and the action code picks which result
 * handler runs.
 */
package io.nekohasekai.sfa.ui;

import com.google.android.ump.ConsentInformation;

import androidx.activity.result.ActivityResultCallback;

public final class MainActivityListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ActivityResultCallback<Boolean> {

    public final int action;

    public final MainActivity activity;

    public MainActivityListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Boolean result) {
        // Codes 1 to 3 map to the second to fourth handlers, while 0 and any unlisted code fall to
        // handleFirstResult.
        switch (action) {
            case 1:
                MainActivity.handleSecondResult(activity, result);
                return;
            case 2:
                MainActivity.handleThirdResult(activity, result);
                return;
            case 3:
                MainActivity.handleFourthResult(activity, result);
                return;
            default:
                MainActivity.handleFirstResult(activity, result);
        }
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        // Consent updates ignore the action code, so any instance works here.
        MainActivity.onConsentInfoUpdated(activity);
    }

    }
