package com.google.firebase.messaging;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase Cloud Messaging, which needs Google Play services, a Firebase project and
 * the push server: it only keeps the topics that the app subscribes to. No message ever arrives.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Set<String> mTopics = new HashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
        mTopics.add(topic);
    }

    public boolean isSubscribed(String topic) {
        return mTopics.contains(topic);
    }
}
