// Stands in for MobPushNotifyMessage of MobPush (com.mob.pushsdk): a pushed notification. This app
// only logs it (toString); no pushes arrive without the push service.
package com.mob.pushsdk;

public class MobPushNotifyMessage {
}
