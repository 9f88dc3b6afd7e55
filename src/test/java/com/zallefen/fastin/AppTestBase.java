package com.zallefen.fastin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.internal.DebouncingOnClickListener;

import com.zallefen.fastin.activity.HomeActivity;
import com.zallefen.fastin.activity.SplashActivity;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.activity.login.UserPrivActivityV3;
import com.zallefen.fastin.network.RetrofitHelper;
import com.zallefen.fastin.utils.GlobalVariable;
import com.zallefen.fastin.utils.OnclickUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the backend replacement (stubs/server), started once per test class. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("fastin.api.url", server.url());
    }

    /**
     * ButterKnife takes no click until its posted re-enable has run, and the main looper's queue is
     * dropped between tests; sticky events, the login flag and the app's double-tap guard (on the
     * real clock) of an earlier test would reach this one's screens.
     */
    @Before
    public void freshState() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        EventBus.getDefault().removeAllStickyEvents();
        GlobalVariable.TOKEN_VALID = false;
        for (String name : new String[]{"lastClickTime", "lastClickTime2"}) {
            Field last = OnclickUtils.class.getDeclaredField(name);
            last.setAccessible(true);
            last.setLong(null, 0);
        }
    }

    /**
     * Waits until the app has no request under way and the main looper has run every answer, so
     * that no answer reaches a later step's (or the next test's) screens.
     */
    protected static void settle() {
        Retrofit retrofit = ReflectionHelpers.getStaticField(RetrofitHelper.class, "retrofit");
        Dispatcher calls = ((OkHttpClient) retrofit.callFactory()).dispatcher();
        do {
            waitFor("the app's requests", () -> calls.runningCallsCount() == 0);
            long quiet = System.currentTimeMillis();
            waitFor("the answers on their way", () -> System.currentTimeMillis() - quiet >= 50);
        } while (calls.runningCallsCount() > 0);
    }

    @After
    public void settleAfterTest() {
        settle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Lets the main looper run until the condition holds (requests run on real threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The latest toast's text once the main looper has run; a toast with its own view (blankj ToastUtils) gives that view's first text. */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() != null && !texts(t.getView()).isEmpty()) {
            return texts(t.getView()).get(0);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with that text. */
    protected static void waitToast(String text) {
        waitFor("the toast \"" + text + "\"", () -> text.equals(toast()));
    }

    /** Starts the app from its launcher, agrees to the privacy terms and returns the home screen. */
    protected static HomeActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent asked = shadowOf(splash).peekNextStartedActivityForResult().intent;
        UserPrivActivityV3 privacy = next(splash, UserPrivActivityV3.class);
        privacy.findViewById(R.id.tv_confirm).performClick();
        shadowOf(splash).receiveResult(asked, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        return next(splash, HomeActivity.class);
    }

    /**
     * Logs in from the home screen as a user runs it: the personal tab opens the login screen, the
     * code comes from the backend replacement's SMS log. The server gives the phone's user that role first.
     */
    protected static LoginActivity login(HomeActivity home, String phone, int role) {
        server.user(phone, role);
        home.findViewById(R.id.ll_tab_six).performClick();
        LoginActivity login = next(home, LoginActivity.class);
        ((TextView) login.findViewById(R.id.ed_name)).setText(phone);
        login.findViewById(R.id.radioBtn).performClick();
        login.findViewById(R.id.tv_code).performClick();
        waitFor("the SMS code", () -> server.smsCode(phone) != null && !login.getProcessDialog().isShowing());
        ((TextView) login.findViewById(R.id.ed_code)).setText(server.smsCode(phone));
        login.findViewById(R.id.tv_login).performClick();
        waitFor("the login", login::isFinishing);
        return login;
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The texts of the visible TextViews (buttons and edits included), in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Prints what the screen holds and saves a picture of it under target/screens/. */
    protected static void show(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        for (String text : texts(decor)) {
            System.out.println("   " + text);
        }
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
