/*
 * Stand-in for Firebase, which no registry here serves: only the members this app calls.
 * Nothing pushes messages here; onMessageReceived is called by whoever hands one in.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
