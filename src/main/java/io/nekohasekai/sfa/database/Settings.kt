package io.nekohasekai.sfa.database

import com.android.support.compat.Profile
import io.nekohasekai.sfa.ktx.PreferenceProxy

/**
 * The app's settings, kept in the default Profile so that they last across launches.
 */
object Settings {

    private val profile: Profile get() = Profile.getDefaultProfile()

    /** The version that last ran, so the launch screen can tell a first run after an update. */
    var appLastVersion: String by PreferenceProxy("app_last_version", { "" },
        { key, default -> profile.getString(key, default) }, { key, value -> profile.put(key, value) })

    /** True when the fastest server is taken at each connect, false when the user chose one. */
    var autoSelectServer: Boolean by PreferenceProxy("auto_select_server", { true },
        { key, default -> profile.getBoolean(key, default) }, { key, value -> profile.put(key, value) })

    /** The packages whose traffic bypasses the VPN (their switch is off in the per-app list). */
    var perAppProxyList: Set<String> by PreferenceProxy("per_app_proxy_list", { emptySet() },
        { key, default -> profile.getStringSet(key, default) }, { key, value -> profile.put(key, value) })
}
