// Stand-in for Firebase's FirebaseMessagingService: whoever delivers a push calls d (new token) or c (message).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void d(String token) {
    }

    public void c(p2.w_2 message) {
    }
}
