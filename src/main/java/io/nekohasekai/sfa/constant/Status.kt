package io.nekohasekai.sfa.constant

import androidx.annotation.StringRes
import io.nekohasekai.sfa.R

/**
 * The VPN service's status, with its status_* label.
 */
enum class Status(@StringRes val label: Int) {
    Stopped(R.string.status_default),
    Starting(R.string.status_starting),
    Started(R.string.status_started),
    Stopping(R.string.status_stopping),
}
