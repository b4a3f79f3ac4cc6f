/*
 * STAND-IN, not Google's code: Google Cloud Messaging is a Google service that no registry serves.
 * This plain stand-in lets the app's registration run here: register gives this device a new
 * registration id of its own making; no push message ever arrives.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    private GoogleCloudMessaging() {
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String register(String... senderIds) throws IOException {
        // Reads only the first sender id and never throws, unlike the library.
        return "stand-in-" + senderIds[0] + "-" + UUID.randomUUID();
    }
}
