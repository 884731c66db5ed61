package com.google.firebase.messaging;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for Firebase Cloud Messaging's client, which needs Google Play services and Google's
 * servers: it keeps the set of topics that the app is subscribed to, on this device.
 */
public class FirebaseMessaging
{
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    final Set<String> topics = new CopyOnWriteArraySet<>();

    public static FirebaseMessaging getInstance()
    {
        return INSTANCE;
    }

    /**
     * In this stub the subscription takes effect at once and is kept only in memory, whereas
     * Firebase registers the topic on its servers asynchronously.
     */
    public void subscribeToTopic(String topic)
    {
        topics.add(topic);
    }

    public void unsubscribeFromTopic(String topic)
    {
        topics.remove(topic);
    }
}
