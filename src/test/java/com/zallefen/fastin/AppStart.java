/*
 * Launches the app from SplashActivity against the stub server, printing and saving each screen.
 * The splash asks for the privacy screen, and the confirm click sets that screen's result. The
 * test hands the result back, and the splash then starts HomeActivity. The run ends once home
 * shows the company name held in the server's first "intro" record.
 */
package com.zallefen.fastin;

import com.zallefen.fastin.activity.HomeActivity;
import com.zallefen.fastin.activity.SplashActivity;
import com.zallefen.fastin.activity.login.UserPrivActivityV3;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app from its launcher against the backend replacement, prints
 * what each screen holds and saves a picture of it under target/screens/.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("backend replacement at " + server.url());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        UserPrivActivityV3 privacy = next(splash.get(), UserPrivActivityV3.class);
        show(privacy, "1-privacy");

        privacy.findViewById(R.id.tv_confirm).performClick();
        // Robolectric does not carry results between activities, so the privacy screen's code and
        // data reach the splash through the intent it asked with.
        shadowOf(splash.get()).receiveResult(shadowOf(splash.get()).peekNextStartedActivityForResult().intent,
                shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        HomeActivity home = next(splash.get(), HomeActivity.class);
        String company = server.records("intro").get(0).getString("name");
        waitFor("the home page's company introduction", () -> texts(home.getWindow().getDecorView()).contains(company));
        show(home, "2-home");
    }
}
