/*
 * Checks that a "com.google.firebase.MESSAGING_EVENT" intent aimed at this app resolves to exactly
 * one service, MyFirebaseMessagingService, and that the service, started with that intent, stops
 * itself.
 */
package com.telrovo.hp.anohideappsano

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun aPushMessageIsDeliveredToTheAppsMessagingService() {
        val delivery = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName).putExtra("body", "hi")
        // single() fails if no service or more than one service in the app handles the intent.
        val found = app.packageManager.queryIntentServices(delivery, 0).single().serviceInfo
        assertEquals(MyFirebaseMessagingService::class.java.name, found.name)
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java, delivery).create().startCommand(0, 1).get()
        // Start id 1 is the only command delivered, so stopping by self means the service handled
        // it and finished.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
