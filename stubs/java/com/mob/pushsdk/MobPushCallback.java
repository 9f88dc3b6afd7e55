// Stands in for MobPushCallback of MobPush (com.mob.pushsdk): an asynchronous result.
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T data);
}
