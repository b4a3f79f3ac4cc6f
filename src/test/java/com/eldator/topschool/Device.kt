/*
 * Replaces the ConnectivityManager shadow's networks with one Wi-Fi entry and one mobile entry.
 * setOnline makes Wi-Fi connected and active, or leaves no active network at all; mobile is never
 * connected.
 */
package com.eldator.topschool

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers

/**
 * The device's part that Robolectric leaves out: its networks carry their type names, as a
 * phone's do, with Wi-Fi connected when online and nothing connected when offline.
 */
object Device {
    fun setOnline(online: Boolean) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", online)
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi)
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false))
        // A null active network is what Utility.getInternetStatus turns into the empty string.
        shadowOf(cm).setActiveNetworkInfo(if (online) wifi else null)
    }

    private fun network(type: Int, name: String, connected: Boolean): NetworkInfo {
        val state = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        // mTypeName is set through reflection because newInstance takes no type name, while
        // getInternetStatus reads getTypeName.
        return ShadowNetworkInfo.newInstance(state, type, 0, true, connected).also { ReflectionHelpers.setField(it, "mTypeName", name) }
    }
}
