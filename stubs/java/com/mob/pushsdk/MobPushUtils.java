// Stands in for MobPushUtils of MobPush (com.mob.pushsdk), with only the members this app calls.
package com.mob.pushsdk;

import android.content.Intent;

import org.json.JSONArray;

public final class MobPushUtils {

    private MobPushUtils() {
    }

    /**
     * The push payloads carried by an intent that a push notification opened. This stand-in shows
     * no notifications, so no intent carries any and the array is empty.
     */
    public static JSONArray parseMainPluginPushIntent(Intent intent) {
        return new JSONArray();
    }
}
