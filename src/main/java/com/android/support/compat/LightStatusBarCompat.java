package com.android.support.compat;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Dark status bar icons (a "light" status bar). Android 6.0 has a flag for it; below that only
 * some vendor systems can do it, each through its own hidden API.
 */
public final class LightStatusBarCompat {

    private LightStatusBarCompat() {
    }

    /**
     * Returns false when this system cannot change the icon colour.
     */
    public static boolean setLightStatusBar(Window window, boolean lightMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(lightMode
                    ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return true;
        }
        return setMiuiLightStatusBar(window, lightMode) || setFlymeLightStatusBar(window, lightMode);
    }

    // MIUI: Window.setExtraFlags(value, mask) with its EXTRA_FLAG_STATUS_BAR_DARK_MODE
    private static boolean setMiuiLightStatusBar(Window window, boolean lightMode) {
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkMode = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            setExtraFlags.invoke(window, lightMode ? darkMode : 0, darkMode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // Flyme: the MEIZU_FLAG_DARK_STATUS_BAR_ICON bit of WindowManager.LayoutParams.meizuFlags
    private static boolean setFlymeLightStatusBar(Window window, boolean lightMode) {
        try {
            WindowManager.LayoutParams attributes = window.getAttributes();
            Field darkIcon = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkIcon.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkIcon.getInt(null);
            int flags = meizuFlags.getInt(attributes);
            meizuFlags.setInt(attributes, lightMode ? flags | bit : flags & ~bit);
            window.setAttributes(attributes);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
