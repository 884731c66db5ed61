package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's client: the system starts it with an intent of action
 * com.google.firebase.MESSAGING_EVENT whose string extras are the message. An extra "from" of the
 * form "/topics/NAME" marks a topic message, handed on only while the app is subscribed to NAME.
 */
public class FirebaseMessagingService extends Service
{
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction()))
        {
            Map<String, String> data = new HashMap<>();
            Bundle extras = intent.getExtras();
            String from = null;
            if (extras != null)
            {
                for (String key : extras.keySet())
                {
                    Object value = extras.get(key);
                    if ("from".equals(key))
                        from = String.valueOf(value);
                    else if (value instanceof String)
                        data.put(key, (String) value);
                }
            }
            // This stub drops messages for topics that are not in the local set; in Firebase the
            // servers send topic messages only to subscribed devices, so the client makes no such
            // check.
            if (from == null || !from.startsWith("/topics/")
                    || FirebaseMessaging.getInstance().topics.contains(from.substring(8)))
                onMessageReceived(new RemoteMessage(data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage)
    {
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
