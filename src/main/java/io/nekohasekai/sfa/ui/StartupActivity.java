/*
 * Runs the launch screen, which blocks use in some regions and otherwise refreshes server data,
 * records the app version and plays a timed text animation before opening MainActivity. The
 * animation is a chain of StartupAnimationRunnable posts spaced 1.8 s, 1.8 s and 1 s apart, ending
 * in checkADLoaded, which polls for the start ad. Server refresh hands PreloadAdsRunnable to
 * DataCenter so preloadAds can request the start and banner ads. The region result and a finishing
 * flag are the state shared by onCreate, the focus callback and the close handler.
 */
package io.nekohasekai.sfa.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.splashscreen.SplashScreen;

import com.android.ads.ADCenter;
import com.android.support.activity.SystemUIActivity;
import com.hanks.htextview.scale.ScaleTextView;

import io.nekohasekai.sfa.database.Settings;
import io.nekohasekai.sfa.databinding.ActivityStartupBinding;
import io.nekohasekai.sfa.model.ServerData;
import io.nekohasekai.sfa.utils.DataCenter;

import java.io.File;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

public final class StartupActivity extends SystemUIActivity {
    /**
     * Inflated in onCreate; its root view also carries the ad polling posts.
     */
    private ActivityStartupBinding binding;
    /**
     * Computed once in onCreate and read again whenever the window gains focus.
     */
    private boolean isChina;
    /**
     * Set by finish() so that focus changes during closing no longer show the notice.
     */
    private boolean finish;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The splash screen is installed before super.onCreate.
        SplashScreen.installSplashScreen(this);

        super.onCreate(savedInstanceState);

        binding = ActivityStartupBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        isChina = isChina();

        // In a blocked region nothing else is set up, and the notice dialog is shown later from
        // onWindowFocusChanged.
        if (isChina) {

            return;

        }

        updateServers();

        String appLastVersion = Settings.INSTANCE.getAppLastVersion();

        // Saves the current version name when none is stored or the stored one differs; a match
        // leaves the setting untouched.
        if (appLastVersion == null) {

            Settings.INSTANCE.setAppLastVersion(getVersion());

        } else if (!appLastVersion.equals(getVersion())) {

            Settings.INSTANCE.setAppLastVersion(getVersion());

        }

        startAnimation();

    }

    @Override
    public void finish() {

        // Set before super.finish so any later focus change skips the dialog.
        finish = true;

        super.finish();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (finish) {

            return;

        }

        // Showing the dialog takes focus from the window and dismissing it returns focus, so the
        // finish flag checked above is what stops the notice from reopening after close.
        if (hasFocus && isChina) {

            AlertDialog.Builder builder = new AlertDialog.Builder(StartupActivity.this);

            builder.setTitle("通知");

            builder.setMessage("很抱歉，由于此地区政策原因，将不在此地区提供使用！请谅解！");

            builder.setCancelable(false);

            // Action code 3 falls to the default branch of ActivityDialogClickListener, which
            // calls onCloseClicked.
            builder.setPositiveButton("关闭", new ActivityDialogClickListener(StartupActivity.this, 3));

            builder.create().show();

        }

    }

    public static void onCloseClicked(StartupActivity activity, DialogInterface dialog, int which) {

        dialog.dismiss();
        activity.finish();

    }

    private final boolean isChina() {

        // An "unlock" file in the external cache skips the region check.
        try {

            File cacheDir = getApplicationContext().getExternalCacheDir();

            // A null external cache directory throws here; the catch logs it, and the check falls
            // through to the country lookup.
            File unlock = new File(cacheDir.getAbsolutePath() + File.separator + "unlock");

            if (unlock.exists()) {

                return false;

            }

        } catch (Exception e) {

            e.printStackTrace();

        }

        String country = getCountry(StartupActivity.this);

        if (country == null) {

            return true;

        }

        // Upper-casing lets a lower-case SIM code match; for example, a SIM reporting "hk" becomes
        // "HK" and returns true.
        if ("CN".equals(country.toUpperCase()) || "TW".equals(country.toUpperCase()) || "HK".equals(country.toUpperCase()) || "MO".equals(country.toUpperCase())) {
            return true;
        }

        return false;

    }

    private final void checkADLoaded() {

        // Retries up to three times, 2 s apart, while the start ad is not loaded, then opens MainActivity.
        Runnable checkRunnable =  new Runnable() {

            // Kept in the runnable, which reposts itself instead of a new instance, so the count
            // survives between runs.
            private int index = 1;

            @Override
            public void run() {

                // Checks run at index 1, 2 and 3. After the third miss the index is 4, so the next
                // run skips the check and opens MainActivity, at most about 6 s after the first
                // check.
                if (index <= 3) {

                    ServerData localServerData = DataCenter.getInstance().getLocalServerData();

                    // With no local server data, a null ad key is passed, and isLoaded's answer
                    // for it decides whether to wait.
                    if (!ADCenter.INSTANCE.isLoaded(localServerData != null ? localServerData.getStartAD() : null)) {

                        ++index;

                        binding.getRoot().postDelayed(this, 2000);

                        return;

                    }

                }

                // Reached once the ad is loaded or once the attempts run out, so MainActivity
                // opens even without the ad.
                StartupActivity.this.startActivity(new Intent(StartupActivity.this, MainActivity.class));

                StartupActivity.this.finish();

            }

        };

        binding.getRoot().post(checkRunnable);

    }

    // Country from the SIM first, otherwise from the system locale.
    private final String getCountry(Context context) {

        Object telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {

            if (telephonyManager instanceof TelephonyManager) {

                String simCountryIso = ((TelephonyManager) telephonyManager).getSimCountryIso();

                if (simCountryIso != null) {

                    // A blank SIM code falls through to the locale.
                    if (simCountryIso.trim().length() > 0) {

                        return simCountryIso;

                    }

                }

            }

        }

        Locale locale = null;

        // LocaleList needs API 24. The first system locale is used, or the first entry of the
        // default list if the system list is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            LocaleList localeList = Resources.getSystem().getConfiguration().getLocales();

            if (localeList.size() > 0) {

                locale = localeList.get(0);

            } else {

                locale = LocaleList.getDefault().get(0);

            }

        } else {

            locale = Locale.getDefault();

        }

        // This can be an empty string when the locale has no country, which isChina treats as not
        // blocked.
        return locale.getCountry();

    }

    private final void updateServers() {

        DataCenter.getInstance().updateServers(new PreloadAdsRunnable());

    }

    private final void startAnimation() {

        ScaleTextView tvAnimation = binding.tvAnimation;

        tvAnimation.post(new StartupAnimationRunnable(tvAnimation, this, 0));

    }

    public static void showNetworkCheck(ScaleTextView view, StartupActivity activity) {

        view.animateText("Checking network setting");

        // Code 1 moves to the signal step after 1.8 s.
        view.postDelayed(new StartupAnimationRunnable(view, activity, 1), 1800);

    }

    public static void showSignalCheck(ScaleTextView view, StartupActivity activity) {

        view.animateText("Detecting server signal");

        // Code 2 moves to the speed step after another 1.8 s.
        view.postDelayed(new StartupAnimationRunnable(view, activity, 2), 1800);

    }

    public static void showSpeedCheck(ScaleTextView view, StartupActivity activity) {

        view.animateText("Detecting server speed");

        // After this last 1 s the chain ends and ad polling begins, about 4.6 s after the first
        // step.
        view.postDelayed(() -> onAnimationFinished(activity), 1000);

    }

    private final String getVersion() {

        try {

            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            // A null version name becomes an empty string, so the comparison in onCreate never
            // sees null.
            return versionName == null ? "" : versionName;

        } catch (Throwable th) {

            // A lookup failure is rethrown unchecked. The throw keyword only satisfies the
            // compiler, since rethrowUnchecked never returns.
            throw rethrowUnchecked(th);

        }

    }

    public static void preloadAds() {

        ServerData localServerData = DataCenter.getInstance().getLocalServerData();

        // Without server data no ads are requested.
        if (localServerData == null) {

            return;

        }

        ADCenter.INSTANCE.preloadAd(localServerData.getStartAD());

        ADCenter.INSTANCE.preloadAd(localServerData.getBannerAD());

    }

    public static void onAnimationFinished(StartupActivity activity) {

        activity.checkADLoaded();

    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is.
        throw (T) thrown;
    }
}
