// Stands in for MobSDK (com.mob), the base of Mob's SDKs, with only the members this app calls.
package com.mob;

/** Holds the user's privacy-policy consent, without which the Mob SDKs do nothing. */
public final class MobSDK {

    private static volatile boolean policyGranted;

    private MobSDK() {
    }

    /** Records the consent; the callback (may be null) is told it was recorded. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    /** Whether consent was given (read by the other Mob stand-ins). */
    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
