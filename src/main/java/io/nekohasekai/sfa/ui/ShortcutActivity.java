/*
 * Serves two launches. With the CREATE_SHORTCUT action, it builds a shortcut with the id "toggle"
 * whose intent opens this activity with MAIN. It returns that shortcut to the launcher in the
 * newer form on API 26 and up and in the legacy extras on every level, then finishes. Any other
 * launch connects the ServiceConnection and reports use of "toggle". When a status arrives, it
 * stops a started BoxService or starts a stopped one, and then finishes. onDestroy disconnects in
 * both cases.
 */
package io.nekohasekai.sfa.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.IconCompat;

import io.nekohasekai.sfa.R;
import io.nekohasekai.sfa.bg.BoxService;
import io.nekohasekai.sfa.bg.ServiceConnection;
import io.nekohasekai.sfa.constant.Alert;
import io.nekohasekai.sfa.constant.Status;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShortcutActivity extends Activity implements ServiceConnection.Callback {
    @NotNull
    private final ServiceConnection connection = new ServiceConnection(this, this, false);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other action, including the MAIN action the built shortcut carries, takes the toggle
        // path.
        if (!Objects.equals(getIntent().getAction(), "android.intent.action.CREATE_SHORTCUT")) {
            this.connection.connect();
            // ShortcutManager exists only from API 25. The id reported matches the shortcut built
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                ShortcutManager shortcutManager = ContextCompat.getSystemService(this, ShortcutManager.class);
                if (shortcutManager != null) {
                    shortcutManager.reportShortcutUsed("toggle");
                }
            }
        } else {
            // A single intent. The legacy extra below uses the last element of this array.
            Intent[] intents = {new Intent(this, ShortcutActivity.class).setAction("android.intent.action.MAIN")};
            IconCompat icon = IconCompat.createWithResource(getResources(), getPackageName(), R.mipmap.ic_launcher);
            String label = getString(R.string.quick_toggle);
            if (TextUtils.isEmpty(label)) {
                throw new IllegalArgumentException("Shortcut must have a non-empty label");
            }
            if (intents.length == 0) {
                throw new IllegalArgumentException("Shortcut must have an intent");
            }
            int sdk = Build.VERSION.SDK_INT;
            Resources resources = null;
            Intent intent;
            // From API 26, ShortcutManager builds the result intent from a ShortcutInfo. Below
            // that, a plain Intent carries only the legacy extras.
            if (sdk >= Build.VERSION_CODES.O) {
                ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
                ShortcutInfo.Builder builder = new ShortcutInfo.Builder(this, "toggle").setShortLabel(label).setIntents(intents);
                builder.setIcon(icon.toIcon(this));
                if (!TextUtils.isEmpty(null)) {
                    builder.setLongLabel(null);
                }
                if (!TextUtils.isEmpty(null)) {
                    builder.setDisabledMessage(null);
                }
                builder.setRank(0);
                // From API 29 long-lived is a builder setting. Below that, the same flag goes into
                // the extras under "extraLongLived".
                if (sdk >= Build.VERSION_CODES.Q) {
                    builder.setLongLived(false);
                } else {
                    PersistableBundle extras = new PersistableBundle();
                    extras.putBoolean("extraLongLived", false);
                    builder.setExtras(extras);
                }
                // From API 33, a mask of 0 leaves the shortcut on every surface.
                if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                    builder.setExcludedFromSurfaces(0);
                }
                intent = shortcutManager.createShortcutResultIntent(builder.build());
            } else {
                intent = null;
            }
            // A null result from ShortcutManager also falls back to a plain Intent.
            if (intent == null) {
                intent = new Intent();
            }
            // The legacy extras are added on every API level, including to the intent from
            // ShortcutManager.
            intent.putExtra("android.intent.extra.shortcut.INTENT", intents[intents.length - 1])
                    .putExtra("android.intent.extra.shortcut.NAME", label);
            // Re-resolve a resource icon's id from its "package:type/name" form
            if (icon.mType == IconCompat.TYPE_RESOURCE) {
                String resourceName = getResources().getResourceName(icon.getResId());
                if (resourceName != null) {
                    if (resourceName.contains(":")) {
                        // For a name such as "pkg:mipmap/ic_launcher", the type is "mipmap", the
                        // entry is "ic_launcher" and the package is "pkg".
                        String typeAndEntry = resourceName.split(":", -1)[1];
                        String resourceType = typeAndEntry.split("/", -1)[0];
                        String entryName = typeAndEntry.split("/", -1)[1];
                        String resourcePackage = resourceName.split(":", -1)[0];
                        if (!"0_resource_name_obfuscated".equals(entryName)) {
                            String iconPackage = icon.getResPackage();
                            // The "android" package uses the system resources. Any other package
                            // is looked up with MATCH_UNINSTALLED_PACKAGES and its own resources.
                            if ("android".equals(iconPackage)) {
                                resources = Resources.getSystem();
                            } else {
                                PackageManager packageManager = getPackageManager();
                                try {
                                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(iconPackage, PackageManager.MATCH_UNINSTALLED_PACKAGES);
                                    if (applicationInfo != null) {
                                        resources = packageManager.getResourcesForApplication(applicationInfo);
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    String.format("Unable to find pkg=%s for icon", iconPackage);
                                }
                            }
                            // The id found by name replaces mInt1 only when the two differ.
                            int identifier = resources.getIdentifier(entryName, resourceType, resourcePackage);
                            if (icon.mInt1 != identifier) {
                                icon.mInt1 = identifier;
                            }
                        }
                    }
                }
            }
            int iconType = icon.mType;
            Bitmap bitmap;
            // Only bitmap, resource and adaptive bitmap icons can go into the legacy extras. Any
            // other type throws.
            if (iconType != IconCompat.TYPE_BITMAP) {
                if (iconType == IconCompat.TYPE_RESOURCE) {
                    try {
                        // A resource icon is passed as the package's context plus the resource id.
                        intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                                Intent.ShortcutIconResource.fromContext(createPackageContext(icon.getResPackage(), 0), icon.mInt1));
                    } catch (PackageManager.NameNotFoundException e) {
                        throw new IllegalArgumentException("Can't find package " + icon.getResPackage(), e);
                    }
                } else {
                    if (iconType != IconCompat.TYPE_ADAPTIVE_BITMAP) {
                        throw new IllegalArgumentException("Icon type not supported for intent shortcuts");
                    }
                    bitmap = icon.getBitmap();
                    intent.putExtra("android.intent.extra.shortcut.ICON", bitmap);
                }
            } else {
                bitmap = icon.getBitmap();
                intent.putExtra("android.intent.extra.shortcut.ICON", bitmap);
            }
            // Finishing at once hands the shortcut back to the launcher.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Runs on both paths.
        this.connection.disconnect();
        super.onDestroy();
    }

    @Override
    public void onServiceAlert(@NotNull Alert type, @Nullable String message) {
        // Alerts, log resets and log writes use the interface's default handling.
        ServiceConnection.Callback.DefaultImpls.onServiceAlert(this, type, message);
    }

    @Override
    public void onServiceResetLogs(@NotNull List<String> messages) {
        ServiceConnection.Callback.DefaultImpls.onServiceResetLogs(this, messages);
    }

    /**
     * Started stops the service and Stopped starts it. Other statuses leave it as it is. The
     * activity finishes on the first status report it gets, so one shortcut tap gives one toggle.
     */
    @Override
    public void onServiceStatusChanged(@NotNull Status status) {
        switch (status) {
            case Started:
                BoxService.Companion.stop();
                break;
            case Stopped:
                BoxService.Companion.start();
                break;
            default:
                break;
        }
        finish();
    }

    @Override
    public void onServiceWriteLog(@Nullable String message) {
        ServiceConnection.Callback.DefaultImpls.onServiceWriteLog(this, message);
    }
}
