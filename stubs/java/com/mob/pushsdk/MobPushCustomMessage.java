// Stands in for MobPushCustomMessage of MobPush (com.mob.pushsdk): a pushed custom (silent) message.
// This app only logs it (toString); no pushes arrive without the push service.
package com.mob.pushsdk;

public class MobPushCustomMessage {
}
