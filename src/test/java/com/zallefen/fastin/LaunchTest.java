/*
 * Runs the launch flow under Robolectric. answerPrivacy builds the splash screen, lets it open the
 * privacy screen for a result, clicks one button there and hands that answer back with
 * receiveResult. One test agrees and expects the home screen, both now and on a second launch. The
 * other refuses and expects the splash screen to finish without starting anything.
 */
package com.zallefen.fastin;

import com.zallefen.fastin.activity.HomeActivity;
import com.zallefen.fastin.activity.SplashActivity;
import com.zallefen.fastin.activity.login.UserPrivActivityV3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start the app and accept (or refuse) the privacy terms. */
public class LaunchTest extends AppTestBase {

    /** Clicks one button of the privacy screen and hands its answer back to the launcher. */
    private static SplashActivity answerPrivacy(int button) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Peeked, not taken, so the intent stays queued for next on the following line; its
        // request is needed again to route the answer back.
        ShadowActivity.IntentForResult asked = shadowOf(splash).peekNextStartedActivityForResult();
        UserPrivActivityV3 privacy = next(splash, UserPrivActivityV3.class);
        privacy.findViewById(button).performClick();
        assertTrue(privacy.isFinishing());
        shadowOf(splash).receiveResult(asked.intent, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        return splash;
    }

    @Test
    public void agreeingLeadsHomeAndIsRemembered() {
        SplashActivity splash = answerPrivacy(R.id.tv_confirm);
        assertNotNull(next(splash, HomeActivity.class));
        assertTrue(splash.isFinishing());

        // A second launch in the same test sees the stored consent and goes straight home.
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull(next(again.get(), HomeActivity.class));
    }

    @Test
    public void refusingClosesTheApp() {
        SplashActivity splash = answerPrivacy(R.id.tv_cancel);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
