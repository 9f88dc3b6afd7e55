/*
 * Walks a user through the agreement pages, SMS login, the home page and notices under
 * Robolectric, against the test server held in server. homeController and loginAndReturn keep the
 * home screen's controller. A test can then pause it while the login screen is in front, resume it
 * afterwards and check how tabs and grid follow the new role. Taps go through tap, which stamps
 * the wall-clock time into the static lastTap for afterTapGuard and runs the main looper. Links
 * are hit by tapLink, which sends touch events to a laid-out TextView. Server-side effects are
 * read back with server.smsCode, server.user and server.records.
 */
package com.zallefen.fastin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.youth.banner.Banner;
import com.zallefen.fastin.activity.HomeActivity;
import com.zallefen.fastin.activity.SplashActivity;
import com.zallefen.fastin.activity.firstparty.FirstPartyCertificationActivity;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.activity.login.UserPrivActivityV3;
import com.zallefen.fastin.activity.login.WebviewActivity;
import com.zallefen.fastin.activity.personal.IdChoiceActivity;
import com.zallefen.fastin.activity.personal.PersonalIdentityAuthThreeActivity;
import com.zallefen.fastin.activity.personal.PersonalIdentityAuthTwoActivity;
import com.zallefen.fastin.activity.personal.PersonalNoticeActivity;
import com.zallefen.fastin.fragment.HomeFragment;
import com.zallefen.fastin.fragment.ProjectPublishFragment;
import com.zallefen.fastin.fragment.RecruitmentCenterFragment;
import com.zallefen.fastin.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agreement pages, SMS login, identity choice, home page, notices, push registration id. */
public class LoginHomeTest extends AppTestBase {

    /** startApp(), keeping the home screen's controller so it can be paused and resumed as a user leaves and returns. */
    private static ActivityController<HomeActivity> homeController() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent asked = shadowOf(splash).peekNextStartedActivityForResult().intent;
        UserPrivActivityV3 privacy = next(splash, UserPrivActivityV3.class);
        tap(privacy.findViewById(R.id.tv_confirm));
        // The privacy answer is handed back by hand; the splash screen then starts the home
        // screen, and its intent builds a home screen whose controller the test keeps.
        shadowOf(splash).receiveResult(asked, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, home).setup();
    }

    /** Logs in from the home screen and returns to it, as the user does when the login screen closes. */
    private static LoginActivity loginAndReturn(ActivityController<HomeActivity> home, String phone, int role) {
        // Pausing first matches the home screen going to the background behind the login screen;
        // the resume afterwards gives it the chance to pick up the new login.
        home.pause();
        LoginActivity login = login(home.get(), phone, role);
        home.resume();
        return login;
    }

    /** Taps the link whose text starts with the given title, at its place in the laid-out text. */
    private static void tapLink(TextView view, String title) {
        // One character into the title, so the touch falls inside the link rather than on its
        // edge: a title starting at offset 12 gives 13. A title not in the text gives -1 + 1 = 0,
        // the start of the text.
        int at = view.getText().toString().indexOf(title) + 1;
        Layout layout = view.getLayout();
        assertNotNull("not laid out", layout);
        int line = layout.getLineForOffset(at);
        // Layout positions are relative to the text area, so the padding is added to reach view
        // coordinates; the extra 2 px moves the point just past the character's leading edge.
        float x = layout.getPrimaryHorizontal(at) + view.getTotalPaddingLeft() + 2;
        // Vertically the middle of that line, halfway between its top and bottom, moved down by
        // the top padding.
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point and the same time form a tap without movement, so the
        // text's touch handling sees a click, not a drag.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Checks that a link opened the web page screen with the expected title and URL. It then
     * fetches the same page from the test server to see that it serves HTML with an h3 heading,
     * and leaves with the back button.
     */
    private static void openedPage(Activity from, String title, String path) throws Exception {
        WebviewActivity page = next(from, WebviewActivity.class);
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith(path));
        // path starts with a slash, and server.url() ends with one (URLs such as server.url() +
        // "files/" rely on it), so substring(1) keeps a single slash.
        try (InputStream in = new URL(server.url() + path.substring(1)).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h3>"));
        }
        tap(page.findViewById(R.id.iv_back));
        assertTrue(page.isFinishing());
    }

    /**
     * Static, so it carries over between tests in this class; while still 0 the guard is already
     * passed.
     */
    private static long lastTap;

    /** Waits out IdChoiceActivity's guard against double taps (800 ms of the wall clock since the last tap). */
    private static void afterTapGuard() {
        // Returns from 800 ms after the last tap on; a tap stamped at t lets the wait end at t +
        // 800.
        waitFor("the tap guard", () -> System.currentTimeMillis() - lastTap >= 800);
    }

    /** Clicks a view and lets the main looper run, as after a real tap (ButterKnife ignores a click until then). */
    private static void tap(View view) {
        view.performClick();
        // Stamped after the click, so the guard counts from the end of this tap.
        lastTap = System.currentTimeMillis();
        // Runs what the click posted to the main looper, such as started screens and toasts,
        // before the test looks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shownTab(HomeActivity home) {
        // Tabs are told apart by their container and by not being hidden. The first visible
        // fragment in fl_layout wins, and null means none is shown.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_layout && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static HomeFragment homeTab(HomeActivity home) {
        // The fragment manager's first fragment is taken as the home tab; if another fragment
        // comes first, the cast fails.
        return (HomeFragment) home.getSupportFragmentManager().getFragments().get(0);
    }

    private static void clickRow(RecyclerView list, String text) {
        // Only rows attached as children are searched, so a row scrolled out of view is not found;
        // the error lists every text in the list to show what was there.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    @Test
    public void readsAgreementAndPrivacyFromTheLinks() throws Exception {
        // First the links on the privacy screen, before any answer is given; then the same two
        // pages from the login screen's links.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        UserPrivActivityV3 privacy = next(splash, UserPrivActivityV3.class);
        tapLink(privacy.findViewById(R.id.tv_private), "《服务协议》");
        openedPage(privacy, "用户协议", "/api/mianze.html");
        tapLink(privacy.findViewById(R.id.tv_private), "《隐私政策》");
        openedPage(privacy, "隐私政策", "/api/yinsi.html");

        HomeActivity home = startApp();
        tap(home.findViewById(R.id.ll_tab_six));
        LoginActivity login = next(home, LoginActivity.class);
        tapLink(login.findViewById(R.id.tv_tips), "《用户协议》");
        openedPage(login, "用户协议", "/api/mianze.html");
        tapLink(login.findViewById(R.id.tv_tips), "《隐私政策》");
        openedPage(login, "隐私政策", "/api/yinsi.html");
    }

    @Test
    public void logsInWithPhoneAndSmsCode() {
        ActivityController<HomeActivity> home = homeController();
        // A guest has no tab five; it appears only after the role-4 login below.
        assertEquals(View.GONE, home.get().findViewById(R.id.ll_tab_five).getVisibility());
        LoginActivity login = loginAndReturn(home, "13910000001", 4);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNull("a role-4 user goes straight back", shadowOf(login).getNextStartedActivity());
        // A non-empty stored token is the sign that the login went through.
        assertFalse(SpUtil.getString(login, "user_token", "").isEmpty());
        assertNull("the code is used up", server.smsCode("13910000001"));
        assertEquals(4, SpUtil.getInt(login, "user_role_id", 0));
        // the tabs follow the role; the personal tab no longer asks for a login
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.ll_tab_five).getVisibility());
        // Tab six, which sent a guest to the login screen, now starts nothing.
        tap(home.get().findViewById(R.id.ll_tab_six));
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void loginRefusesMissingConsentShortPhoneAndWrongCode() {
        HomeActivity home = startApp();
        tap(home.findViewById(R.id.ll_tab_six));
        LoginActivity login = next(home, LoginActivity.class);
        TextView phone = login.findViewById(R.id.ed_name);
        TextView code = login.findViewById(R.id.ed_code);
        phone.setText("13910000002");

        // The refusals come in order, all before any code is sent: first no consent ticked, then a
        // seven-digit phone number.
        tap(login.findViewById(R.id.tv_code));
        assertEquals("请阅读并同意相关协议", toast());
        tap(login.findViewById(R.id.radioBtn));
        phone.setText("1391000");
        tap(login.findViewById(R.id.tv_code));
        assertEquals("手机号输入错误！", toast());

        phone.setText("13910000002");
        tap(login.findViewById(R.id.tv_code));
        // Sending goes through the server, so the test waits for the success toast rather than
        // reading it at once.
        waitFor("the SMS answer", () -> "验证码发送成功！".equals(toast()));
        tap(login.findViewById(R.id.tv_login));
        assertEquals("请输入短信验证码！", toast());
        String sent = server.smsCode("13910000002");
        // Types whichever of two codes differs from the one sent, so the code is wrong whatever
        // the server made: a sent 000000 gives 111111, anything else gives 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        tap(login.findViewById(R.id.tv_login));
        waitFor("the refusal", () -> "验证码错误或已过期".equals(toast()));
        assertFalse(login.isFinishing());
        // The refused login stores no token and keeps the login screen open.
        assertTrue(SpUtil.getString(login, "user_token", "").isEmpty());

        // a second tap on the ticked agreement withdraws consent
        tap(login.findViewById(R.id.radioBtn));
        code.setText(sent);
        // The same consent text was already shown earlier in this test; clearing old toasts means
        // the check below can pass only on one from this tap.
        ShadowToast.reset();
        tap(login.findViewById(R.id.tv_login));
        assertEquals("请阅读并同意相关协议", toast());
    }

    @Test
    public void anExpiredTokenLeadsBackToLogin() {
        ActivityController<HomeActivity> home = homeController();
        loginAndReturn(home, "13910000009", 4);
        settle();
        assertEquals(View.VISIBLE, home.get().findViewById(R.id.ll_tab_five).getVisibility());
        // Replaces the stored token with one the server will not accept; the pause and resume that
        // follow make the home screen use it.
        SpUtil.putString(home.get(), "user_token", "expired");
        home.pause().resume();
        // Waits for both signs together: the login prompt toast and the stored user cleared.
        waitFor("the refusal", () -> "请先登录".equals(toast()) && SpUtil.getUser(home.get()) == null);
        // The refusal also starts the login screen and hides tab five again, as for a guest.
        assertEquals(LoginActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(SpUtil.getUser(home.get()));
        assertEquals(View.GONE, home.get().findViewById(R.id.ll_tab_five).getVisibility());
    }

    @Test
    public void newUserChoosesAnIdentity() {
        ActivityController<HomeActivity> home = homeController();
        LoginActivity login = loginAndReturn(home, "13910000003", 1);
        // After login, a role-1 user is sent on to choose an identity.
        IdChoiceActivity choice = next(login, IdChoiceActivity.class);
        // the worker card opens drawn as chosen, as the code starts with type 0
        assertEquals(choice.getColor(R.color.color_42d0e5), ((TextView) choice.findViewById(R.id.tv_idch_workers)).getCurrentTextColor());

        // Confirming with the starting choice opens real-name auth.
        tap(choice.findViewById(R.id.tv_confirm));
        assertNotNull(next(choice, PersonalIdentityAuthTwoActivity.class));

        // Each pair is a card view and whether it is the partner card: 0 for the party-A card, 1
        // for the partner card.
        int[][] cards = {{R.id.layout_idch_party_a, 0}, {R.id.layout_idch_panter, 1}};
        for (int[] card : cards) {
            // Card tap and confirm come within 800 ms of each other, so each waits out the
            // double-tap guard first.
            afterTapGuard();
            tap(choice.findViewById(card[0]));
            afterTapGuard();
            tap(choice.findViewById(R.id.tv_confirm));
            FirstPartyCertificationActivity next = next(choice, FirstPartyCertificationActivity.class);
            // The getBooleanExtra default is the opposite of the expected value, so an absent
            // extra fails. For the partner card, true is expected and false is the default.
            assertEquals(card[1] == 1, next.getIntent().getBooleanExtra("isPartner", card[1] != 1));
        }
    }

    @Test
    public void aWorkerGoesOnToPlatformAuth() {
        LoginActivity login = loginAndReturn(homeController(), "13910000010", 2);
        // A role-2 login leads to platform auth instead of the identity choice.
        assertNotNull(next(login, PersonalIdentityAuthThreeActivity.class));
    }

    @Test
    public void homePageShowsBannerIntroAndTheGridOfTheRole() {
        ActivityController<HomeActivity> home = homeController();
        View page = homeTab(home.get()).getView();
        Banner<?, ?> banner = page.findViewById(R.id.activity_banner);
        RecyclerView intro = page.findViewById(R.id.rlv_list);
        RecyclerView grid = page.findViewById(R.id.rlv_item);
        // Banner and intro list load from the server, so both must hold two entries before their
        // texts are checked.
        waitFor("banner and intro", () -> banner.getRealCount() == 2 && intro.getAdapter().getItemCount() == 2);
        assertTrue(texts(intro).containsAll(List.of("天子建工", "安的快")));
        assertEquals(List.of("我要装", "我会装", "我会管", "我会算"), texts(grid));
        assertEquals("淮安市", SpUtil.getString(home.get(), "city", ""));

        // a guest is asked to log in first, for the grid and for the notice bell
        clickRow(grid, "我要装");
        // getNextStartedActivity takes the intent it returns, so each check sees only the screen
        // started by the tap just before it.
        assertEquals(LoginActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        tap(page.findViewById(R.id.layout_info));
        assertEquals(LoginActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        loginAndReturn(home, "13910000004", 4);
        // A role-4 login replaces the guest grid; the wait ends when the first new entry shows.
        waitFor("the employer grid", () -> texts(grid).contains("发布普通项目"));
        assertEquals(List.of("发布普通项目", "发布安的快项目"), texts(grid));
        clickRow(grid, "发布安的快项目");
        // This entry switches tabs inside the home screen instead of starting a new screen.
        assertTrue(shownTab(home.get()) instanceof ProjectPublishFragment);
    }

    @Test
    public void workerGridAndSearchLeadToRecruitmentAndTheDotMarksUnreadNotices() {
        ActivityController<HomeActivity> home = homeController();
        View page = homeTab(home.get()).getView();
        // For a guest, the search field switches to the recruitment tab; tab one then brings the
        // home tab back, so page is shown again for the steps after login.
        tap(page.findViewById(R.id.ed_search));
        assertTrue(shownTab(home.get()) instanceof RecruitmentCenterFragment);
        tap(home.get().findViewById(R.id.ll_tab_one));

        loginAndReturn(home, "13910000005", 2);
        View dot = page.findViewById(R.id.iv_info_red);
        // The unread dot shows only after the role-2 login, once the notices have been fetched.
        waitFor("the unread dot", () -> dot.getVisibility() == View.VISIBLE);
        RecyclerView grid = page.findViewById(R.id.rlv_item);
        clickRow(grid, "我会装");
        assertTrue(shownTab(home.get()) instanceof RecruitmentCenterFragment);
    }

    @Test
    public void readsSystemNoticesFromTheBell() {
        ActivityController<HomeActivity> home = homeController();
        loginAndReturn(home, "13910000006", 2);
        View page = homeTab(home.get()).getView();
        tap(page.findViewById(R.id.layout_info));
        PersonalNoticeActivity notices = next(home.get(), PersonalNoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.rlv_list);
        // The list fills from the server, so the test waits before reading its order.
        waitFor("the notices", () -> texts(list).contains("平台上线通知"));
        List<String> shown = texts(list);
        assertTrue(shown.indexOf("安全施工提醒") < shown.indexOf("平台上线通知"));
        assertTrue(shown.contains("进场请佩戴安全帽，高处作业系好安全带。"));
        // Reading the notices clears the user's isRed flag on the server.
        assertEquals(0, server.user("13910000006", 2).getIntValue("isRed"));
    }

    @Test
    public void noticesPageOnLoadMore() {
        // Ten extra notices go into the server's live notice store, with the server's monitor
        // held, as the cleanup in finally also does.
        List<JSONObject> store = server.records("notice");
        synchronized (server) {
            for (int i = 1; i <= 10; i++) {
                JSONObject n = new JSONObject();
                // Ids above 900000 mark the added notices so the finally block can find them again
                // by id.
                n.put("id", 900000 + i);
                n.put("title", "通知" + i);
                n.put("content", "内容" + i);
                n.put("createTime", "2024-03-01 09:00:00");
                store.add(n);
            }
        }
        try {
            ActivityController<HomeActivity> home = homeController();
            loginAndReturn(home, "13910000007", 2);
            tap(homeTab(home.get()).getView().findViewById(R.id.layout_info));
            PersonalNoticeActivity notices = next(home.get(), PersonalNoticeActivity.class);
            RecyclerView list = notices.findViewById(R.id.rlv_list);
            waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);
            assertEquals("通知10", texts(list).get(1));
            // Scrolling far past the end reaches the bottom and asks for the next page: 12 is the
            // first page's ten plus two more.
            list.scrollBy(0, 100000);
            waitFor("the second page", () -> list.getAdapter().getItemCount() == 12);
            // A further scroll at the end must leave the list whole, with the older notice still
            // in it.
            list.scrollBy(0, 100000);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(texts(list).contains("平台上线通知"));
        } finally {
            synchronized (server) {
                // Runs even when an assertion fails, so later tests see the store without the
                // added notices.
                store.removeIf(n -> n.getIntValue("id") > 900000);
            }
        }
    }

    @Test
    public void loginSendsThePushRegistrationId() {
        ActivityController<HomeActivity> home = homeController();
        // The app stores a registration id before any login; the test waits for it and keeps it.
        waitFor("the registration id", () -> !SpUtil.getString(home.get(), "user_rid", "").isEmpty());
        String rid = SpUtil.getString(home.get(), "user_rid", "");
        loginAndReturn(home, "13910000008", 3);
        // The server's record for the role-3 login holds that same id.
        assertEquals(rid, server.user("13910000008", 3).getString("rid"));
    }
}
