package io.nekohasekai.sfa.database

import android.content.Context
import android.content.SharedPreferences
import io.nekohasekai.sfa.Application

// Service-side settings, kept in the app's SharedPreferences.
object Settings {
    private val prefs: SharedPreferences
        get() = Application.application.getSharedPreferences("settings", Context.MODE_PRIVATE)

    private fun edit(block: SharedPreferences.Editor.() -> Unit) = prefs.edit().apply(block).apply()

    var selectedProfile: Long
        get() = prefs.getLong("selected_profile", -1L)
        set(value) = edit { putLong("selected_profile", value) }

    var serviceMode: String
        get() = prefs.getString("service_mode", "vpn")!!
        set(value) = edit { putString("service_mode", value) }

    var startedByUser: Boolean
        get() = prefs.getBoolean("started_by_user", false)
        set(value) = edit { putBoolean("started_by_user", value) }

    var dynamicNotification: Boolean
        get() = prefs.getBoolean("dynamic_notification", true)
        set(value) = edit { putBoolean("dynamic_notification", value) }

    var perAppProxyEnabled: Boolean
        get() = prefs.getBoolean("per_app_proxy_enabled", false)
        set(value) = edit { putBoolean("per_app_proxy_enabled", value) }

    var perAppProxyManagedMode: Boolean
        get() = prefs.getBoolean("per_app_proxy_managed_mode", false)
        set(value) = edit { putBoolean("per_app_proxy_managed_mode", value) }

    var perAppProxyMode: Int
        get() = prefs.getInt("per_app_proxy_mode", 0)
        set(value) = edit { putInt("per_app_proxy_mode", value) }

    // Stored one package name per line.
    var perAppProxyList: List<String>
        get() = prefs.getString("per_app_proxy_list", "")!!.split('\n').filter { it.isNotEmpty() }
        set(value) = edit { putString("per_app_proxy_list", value.joinToString("\n")) }
}
