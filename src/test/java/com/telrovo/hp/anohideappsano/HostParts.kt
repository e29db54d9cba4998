package com.telrovo.hp.anohideappsano

import host.KeyStoreStandIn
import host.MediaProviderStandIn
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The device's parts that Robolectric lacks (stubs/host), installed as the host would have them. */
object HostParts {
    fun install() {
        KeyStoreStandIn.install(RuntimeEnvironment.getApplication())
        Robolectric.setupContentProvider(MediaProviderStandIn::class.java, "media")
    }
}
