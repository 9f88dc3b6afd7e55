// Stands in for MobPush (com.mob.pushsdk), Mob's push SDK, with only the members this app calls. There
// is no push service behind it: no message is ever received or shown.
package com.mob.pushsdk;

import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.UUID;

/**
 * Gives this install a registration id (new for each process, as nothing registers it with a
 * server), once privacy consent was submitted through MobSDK.
 */
public final class MobPush {

    private static final String REGISTRATION_ID = UUID.randomUUID().toString().replace("-", "");

    private MobPush() {
    }

    /** The id arrives on the main thread; null without consent. */
    public static void getRegistrationId(final MobPushCallback<String> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(MobSDK.isPolicyGranted() ? REGISTRATION_ID : null);
            }
        });
    }

    /** Badge on the launcher icon for notifications; none are shown here. */
    public static void setShowBadge(boolean show) {
    }

    /** Small icon of notifications; none are shown here. */
    public static void setNotifyIcon(int resId) {
    }

    /** Receiver of pushed messages; none arrive here. */
    public static void addPushReceiver(MobPushReceiver receiver) {
    }

    /** Takes back a receiver given to addPushReceiver. */
    public static void removePushReceiver(MobPushReceiver receiver) {
    }
}
