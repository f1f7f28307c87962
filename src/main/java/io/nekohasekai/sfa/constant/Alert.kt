package io.nekohasekai.sfa.constant

/**
 * Why the VPN service could not start, as its service_error_* strings name it.
 */
enum class Alert {
    RequestVPNPermission,
    RequestNotificationPermission,
    EmptyConfiguration,
    CreateService,
    StartService,
}
