package com.zallefen.fastin;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zallefen.fastin.activity.HomeActivity;
import com.zallefen.fastin.activity.project.RecordWorkPersonalStatisActivity;
import com.zallefen.fastin.activity.project.RecordWorkTeamActivity;
import com.zallefen.fastin.activity.project.RecordWorkTeamStatisActivity;
import com.zallefen.fastin.activity.project.RecordWorkpointsActivity;
import com.zallefen.fastin.activity.project.RecordWorkpointsAddActivity;
import com.zallefen.fastin.activity.team.MyTeamAddActivity;
import com.zallefen.fastin.activity.team.MyTeamListActivity;
import com.zallefen.fastin.bean.TeamListModel;
import com.zallefen.fastin.bean.UserInfoBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31-J41: work records and statistics (tab 3, role 3) and teams (personal tab, 我的团队). A tall screen shows whole lists. */
@Config(qualifiers = "w360dp-h1200dp")
public class WorkRecordTeamTest extends AppTestBase {

    private static int nextId = 95000;

    // ------------------------------------------------------------------ server-side set-up

    /** A worker (role 3) with a name. */
    private static JSONObject worker(String phone, String name) {
        JSONObject u = server.user(phone, 3);
        u.put("username", name);
        return u;
    }

    private static int uid(String phone) {
        return server.records("user").stream().filter(u -> phone.equals(u.getString("phone"))).findFirst()
                .orElseGet(() -> server.user(phone, 3)).getIntValue("id");
    }

    /** A recruitment published by someone else, on which the given workers were accepted. */
    private static JSONObject project(String name, int isTeam, String... workers) {
        JSONObject owner = server.user("139" + (10000000 + nextId), 4);
        JSONObject r = new JSONObject(true);
        int id = ++nextId;
        r.put("id", id);
        r.put("userId", owner.getIntValue("id"));
        r.put("name", name);
        r.put("details", "details");
        r.put("contactInformation", "13900000000");
        r.put("region", "淮安市");
        r.put("position", "site");
        r.put("isTeam", isTeam);
        r.put("type", 1);
        r.put("img", new JSONArray());
        r.put("workTypeList", new JSONArray());
        r.put("close", 0);
        r.put("projectStatus", 1);
        r.put("isEvaluate", 0);
        r.put("isLocking", 0);
        server.records("recruitment").add(r);
        for (String phone : workers) {
            JSONObject a = new JSONObject(true);
            a.put("id", ++nextId);
            a.put("recruitmentId", id);
            a.put("userId", uid(phone));
            a.put("workType", 1101);
            a.put("applystate", 1);
            a.put("isInsurance", 0);
            a.put("isContract", 0);
            a.put("contractimg", new JSONArray());
            server.records("apply").add(a);
        }
        return r;
    }

    /** A stored bookkeeping record. */
    private static JSONObject record(JSONObject project, String phone, String kind, LocalDate date, double quantity) {
        JSONObject rec = new JSONObject(true);
        rec.put("id", ++nextId);
        rec.put("kind", kind);
        rec.put("projectId", project.getIntValue("id"));
        rec.put("userId", uid(phone));
        rec.put("name", "钢筋工");
        rec.put("workName", "钢筋工");
        rec.put("date", date.toString());
        rec.put("quantity", quantity);
        rec.put("allprice", quantity * 300);
        rec.put("remarks", kind + " " + quantity);
        rec.put("img", new JSONArray());
        rec.put("createTime", date + " 18:00:00");
        server.records("record").add(rec);
        return rec;
    }

    // ------------------------------------------------------------------ screen helpers

    /** All window roots (activities, dialogs, popups), newest last. */
    private static List<View> windows() {
        List<View> out = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            out.add(wm.getRootView(name));
        }
        return out;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing that text in the newest window holding it (or its clickable parent). */
    private static void click(String text) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), text);
            if (v != null) {
                while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** Clicks a view and lets the main looper run (ButterKnife ignores a second click in the same frame). */
    private static void tap(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The screen's own view with that id (not one inside a list row). */
    private static View own(View root, int id) {
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup && !(root instanceof androidx.recyclerview.widget.RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = own(((ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) own(a.getWindow().getDecorView(), id)).getText().toString();
    }

    /** Starts the app, logs in as a role-3 worker and opens the account tab. */
    private static HomeActivity accountTab(String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE);
        HomeActivity home = startApp();
        login(home, phone, 3);
        tap(home.findViewById(R.id.ll_tab_four));
        return home;
    }

    /** The card (row of the account list) that shows that project. */
    private static View card(HomeActivity home, String name) {
        ViewGroup list = home.findViewById(R.id.rlv_acount);
        waitFor(name + "'s card", () -> shows(list, name));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    /** Clicks the view showing text inside root (or its clickable parent). */
    private static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Starts the activity the given one asked for last and keeps its controller. */
    private static <T extends Activity> org.robolectric.android.controller.ActivityController<T> start(Activity from, Class<T> type) {
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(type, intent).setup();
    }

    private static String day(int back) {
        return LocalDate.now().minusDays(back).toString();
    }

    /** The text of the latest toast (plain or with its own view). */
    private static String toast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return text != null || t == null || t.getView() == null ? text : String.join("", texts(t.getView()));
    }

    private static long lastGuarded;

    /** Waits out the app's 800 ms double-tap guard (OnclickUtils.isFastClick2) before a guarded tap. */
    private static void guard() {
        waitFor("the double-tap guard", () -> System.currentTimeMillis() - lastGuarded > 850);
        lastGuarded = System.currentTimeMillis();
    }

    /** Taps 确认记工. */
    private static void confirm(Activity add) {
        guard();
        tap(add.findViewById(R.id.tv_confirm));
    }

    /** The view with that id in the newest window holding it (popups and dialogs included). */
    private static View view(int id) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        throw new AssertionError("no view " + id);
    }

    /** In an open date popup: opens the calendar, taps today, confirms it and the popup. */
    private static void pickToday() {
        tap(view(R.id.tv_start_date));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View cal = view(R.id.calendar);
        ViewGroup calendar = cal.findViewById(R.id.calendarView);
        View month = calendar.getChildAt(1);
        LocalDate today = LocalDate.now();
        LocalDate first = today.withDayOfMonth(1);
        int cell = first.getDayOfWeek().getValue() % 7 + today.getDayOfMonth() - 1;
        float w = month.getWidth() / 7f;
        float h = month.getHeight() / 6f;
        long t = android.os.SystemClock.uptimeMillis();
        month.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP,
                (cell % 7 + 0.5f) * w, (cell / 7 + 0.5f) * h, 0));
        tap(cal.findViewById(R.id.tv_confirm));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(today.toString(), ((TextView) view(R.id.tv_end_date)).getText().toString());
        tap(view(R.id.tv_date_confirm));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void j31BrowseCardsAndFilter() {
        String me = "13114000031";
        worker(me, "张三");
        JSONObject solo = project("Solo Site", 0, me);
        project("Team Site", 1, me, "13114100031");
        record(solo, me, "personal", LocalDate.now(), 2);
        HomeActivity home = accountTab(me);
        View soloCard = card(home, "Solo Site");
        View teamCard = card(home, "Team Site");
        assertTrue(shows(soloCard, day(2).substring(5)) && shows(soloCard, "已记"));
        assertTrue(shows(teamCard, "团队记工") && !shows(teamCard, "已记") && !shows(soloCard, "团队记工"));

        View list = home.findViewById(R.id.rlv_acount);
        tap(home.findViewById(R.id.layout_team));
        waitFor("team cards only", () -> !shows(list, "Solo Site") && shows(list, "Team Site"));
        tap(home.findViewById(R.id.layout_personal));
        waitFor("personal cards only", () -> shows(list, "Solo Site") && !shows(list, "Team Site"));
        tap(home.findViewById(R.id.tv_all));
        waitFor("all cards", () -> shows(list, "Solo Site") && shows(list, "Team Site"));

        click(card(home, "Solo Site"), day(1).substring(5));
        assertEquals("Solo Site", text(next(home, RecordWorkpointsActivity.class), R.id.tv_title));
        click(card(home, "Solo Site"), "个人记工");
        next(home, RecordWorkpointsActivity.class);
        click(card(home, "Solo Site"), "记工点");
        next(home, RecordWorkPersonalStatisActivity.class);
        click(card(home, "Team Site"), "团队记工");
        assertEquals(1, shadowOf(home).peekNextStartedActivity().getIntExtra("isTeam", 0));
        next(home, RecordWorkTeamActivity.class);
        click(card(home, "Team Site"), "记工点");
        next(home, RecordWorkTeamStatisActivity.class);
    }

    @Test
    public void j32IncomeOverPeriod() {
        String me = "13114000032";
        worker(me, "张三");
        JSONObject site = project("Income Site", 0, me);
        project("Other Site", 0, me);
        record(site, me, "personal", LocalDate.now(), 2);
        record(site, me, "personal", LocalDate.now().minusDays(3), 1);
        record(site, me, "personal", LocalDate.now().minusDays(20), 4);
        HomeActivity home = accountTab(me);
        TextView income = home.findViewById(R.id.tv_incomme);
        tap(home.findViewById(R.id.layout_annual_payments));
        waitFor("the first project", () -> "Other Site".contentEquals(text(home, R.id.tv_type_select)));
        waitFor("no income", () -> "暂无收入".contentEquals(income.getText()));

        tap(home.findViewById(R.id.layout_type_select));
        click("Income Site");
        waitFor("the week's income", () -> "900".contentEquals(income.getText()));
        assertEquals("¥ 900", text(home, R.id.tv_money));
        View rows = ((View) home.findViewById(R.id.rlv_acount).getParent()).findViewById(R.id.rlv_list);
        waitFor("two rows", () -> shows(rows, "+600") && shows(rows, "+300") && !shows(rows, "+1200"));

        tap(home.findViewById(R.id.layout_year_select));
        pickToday();
        waitFor("today's income", () -> "600".contentEquals(income.getText()));
        assertEquals(day(0) + "\n" + day(0), text(home, R.id.tv_month));

        tap(home.findViewById(R.id.layout_record_btn));
        tap(home.findViewById(R.id.layout_project_select));
        click("近一个月");
        waitFor("the month's income", () -> "¥ 2100".contentEquals(text(home, R.id.tv_money)));
    }

    /** Opens the day screen of a personal project from its card. */
    private static RecordWorkpointsActivity dayScreen(HomeActivity home, String name) {
        click(card(home, name), "个人记工");
        RecordWorkpointsActivity day = next(home, RecordWorkpointsActivity.class);
        waitFor("the day's record", () -> !day.getProcessDialog().isShowing());
        return day;
    }

    @Test
    public void j33DayRecord() {
        String me = "13114000033";
        worker(me, "张三");
        JSONObject site = project("Day Site", 0, me);
        record(site, me, "personal", LocalDate.now(), 2);
        RecordWorkpointsActivity day = dayScreen(accountTab(me), "Day Site");
        assertEquals(day(0), text(day, R.id.tv_date));
        assertEquals("收入：600.0元", text(day, R.id.tv_income));
        assertEquals("2", text(day, R.id.tv_record_workpoints));
        assertEquals("修改记工", text(day, R.id.tv_confirm));
        waitFor("the day's row", () -> shows(day.findViewById(R.id.rlv_item), "2 ＞"));

        click(day.findViewById(R.id.rlv_list), day(1).substring(5));
        waitFor("the other day", () -> !day.getProcessDialog().isShowing());
        assertEquals(day(1), text(day, R.id.tv_date));
        assertEquals("暂无", text(day, R.id.tv_income));
        assertEquals("记工", text(day, R.id.tv_confirm));
        waitFor("no row", () -> !shows(day.findViewById(R.id.rlv_item), "2 ＞"));

        tap(day.findViewById(R.id.tv_statistical));
        next(day, RecordWorkPersonalStatisActivity.class);
    }

    @Test
    public void j34RecordThenEdit() throws Exception {
        String me = "13114000034";
        worker(me, "张三");
        JSONObject site = project("Book Site", 0, me);
        JSONObject old = record(site, me, "personal", LocalDate.now(), 2);
        RecordWorkpointsActivity day = dayScreen(accountTab(me), "Book Site");
        click(day.findViewById(R.id.rlv_list), day(1).substring(5));
        tap(day.findViewById(R.id.tv_confirm));
        RecordWorkpointsAddActivity add = next(day, RecordWorkpointsAddActivity.class);
        assertEquals(day(1), text(add, R.id.tv_choice_date));
        ((TextView) add.findViewById(R.id.ed_count)).setText("3.5");
        ((TextView) add.findViewById(R.id.ed_remark)).setText("扎钢筋");
        addPhoto(add);
        confirm(add);
        waitFor("the record", add::isFinishing);
        assertEquals("记工成功", toast());
        JSONObject rec = server.records("record").get(server.records("record").size() - 1);
        assertEquals(day(1), rec.getString("date"));
        assertEquals(3.5, rec.getDoubleValue("quantity"), 0);
        assertEquals("扎钢筋", rec.getString("remarks"));
        assertEquals(1, rec.getJSONArray("img").size());

        click(day.findViewById(R.id.rlv_list), day(0).substring(5));
        waitFor("today's record", () -> shows(day.findViewById(R.id.rlv_item), "2 ＞"));
        click(day.findViewById(R.id.rlv_item), "2 ＞");
        RecordWorkpointsAddActivity edit = next(day, RecordWorkpointsAddActivity.class);
        assertEquals("保存修改", text(edit, R.id.tv_confirm));
        assertEquals("personal 2.0", text(edit, R.id.ed_remark));
        ((TextView) edit.findViewById(R.id.ed_count)).setText("4");
        confirm(edit);
        waitFor("the edit", edit::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals(4, old.getDoubleValue("quantity"), 0);
    }

    /** Adds one picture through the photo sheet, the picker and the upload. */
    private static void addPhoto(RecordWorkpointsAddActivity add) throws Exception {
        java.io.File png = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "site.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(add.findViewById(R.id.iv_pic));
        click("相册");
        android.content.Intent asked = shadowOf(add).peekNextStartedActivityForResult().intent;
        com.luck.picture.lib.PictureSelectorActivity picker = next(add, com.luck.picture.lib.PictureSelectorActivity.class);
        android.content.Intent system = shadowOf(picker).peekNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(png)));
        waitFor("the picked picture", picker::isFinishing);
        shadowOf(add).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ViewGroup photos = add.findViewById(R.id.layPhotos);
        waitFor("the uploaded picture", () -> photos.getChildCount() == 1);
    }

    @Test
    public void j34RulesAndRefusals() {
        String me = "13114000134";
        worker(me, "张三");
        JSONObject site = project("Rule Site", 0, me);
        record(site, me, "personal", LocalDate.now(), 2);
        HomeActivity home = accountTab(me);
        RecordWorkpointsActivity day = dayScreen(home, "Rule Site");
        click(day.findViewById(R.id.rlv_list), day(2).substring(5));
        tap(day.findViewById(R.id.tv_confirm));
        RecordWorkpointsAddActivity add = next(day, RecordWorkpointsAddActivity.class);
        confirm(add);
        assertEquals("请输入工量（单位：平方米、吨、米）", toast());
        ((TextView) add.findViewById(R.id.ed_count)).setText("1");
        confirm(add);
        assertEquals("请输入备注", toast());
        ((TextView) add.findViewById(R.id.ed_remark)).setText("r");
        site.put("isLocking", 1);
        confirm(add);
        waitFor("the refusal", () -> "该项目记工已锁定".equals(toast()));
        assertTrue(!add.isFinishing());

        tap(home.findViewById(R.id.layout_personal));
        ViewGroup list = home.findViewById(R.id.rlv_acount);
        waitFor("the locked card", () -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.iv_clock).getVisibility() == View.VISIBLE);
        RecordWorkpointsActivity locked = dayScreen(home, "Rule Site");
        assertEquals(View.INVISIBLE, locked.findViewById(R.id.tv_confirm).getVisibility());
        click(locked.findViewById(R.id.rlv_item), "2 ＞");
        RecordWorkpointsAddActivity view = next(locked, RecordWorkpointsAddActivity.class);
        assertEquals(View.GONE, view.findViewById(R.id.tv_confirm).getVisibility());
        assertTrue(!view.findViewById(R.id.ed_count).isEnabled());
    }

    @Test
    public void j35TeamDayAndCall() {
        String me = "13114000035", mate = "13114100035";
        worker(me, "张队长");
        worker(mate, "李四");
        JSONObject site = project("Team Day", 1, me, mate);
        record(site, mate, "personal", LocalDate.now(), 1.5);
        record(site, me, "team", LocalDate.now(), 5);
        HomeActivity home = accountTab(me);
        click(card(home, "Team Day"), "团队记工");
        RecordWorkTeamActivity team = next(home, RecordWorkTeamActivity.class);
        View personal = team.findViewById(R.id.rlv_personal);
        waitFor("the day's work", () -> shows(personal, "李四"));
        assertTrue(shows(team.findViewById(R.id.rlv_list_user), "张队长") && shows(team.findViewById(R.id.rlv_list_user), "李四"));
        assertTrue(shows(personal, "1.5") && shows(personal, "personal 1.5"));
        assertTrue(shows(team.findViewById(R.id.rlv_item), "5") && shows(team.findViewById(R.id.rlv_item), "张队长"));

        View phone = ((ViewGroup) personal).getChildAt(0).findViewById(R.id.iv_phone);
        assertEquals(View.VISIBLE, phone.getVisibility());
        phone.performClick();
        android.content.Intent call = shadowOf(team).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + mate, call.getDataString());

        tap(team.findViewById(R.id.tv_extend));
        assertEquals(View.GONE, personal.getVisibility());
        tap(team.findViewById(R.id.tv_statistical));
        next(team, RecordWorkTeamStatisActivity.class);
    }

    @Test
    public void j36TeamRecord() {
        String me = "13114000036", mate = "13114100036";
        worker(me, "张队长");
        worker(mate, "李四");
        JSONObject site = project("Team Book", 1, me, mate);
        record(site, mate, "personal", LocalDate.now(), 2);
        HomeActivity home = accountTab(me);
        click(card(home, "Team Book"), "团队记工");
        org.robolectric.android.controller.ActivityController<RecordWorkTeamActivity> screen = start(home, RecordWorkTeamActivity.class);
        RecordWorkTeamActivity team = screen.get();
        waitFor("the day's work", () -> shows(team.findViewById(R.id.rlv_personal), "李四"));
        tap(team.findViewById(R.id.tv_confirm));
        RecordWorkpointsAddActivity add = next(team, RecordWorkpointsAddActivity.class);
        assertEquals("总计数量：", text(add, R.id.tv_2));
        assertEquals("2", text(add, R.id.tv_num_all));
        assertTrue(shows(add.findViewById(R.id.rlv_list_user), "李四"));
        tap(add.findViewById(R.id.layout_add));
        assertEquals(RecordWorkpointsAddActivity.REQUEST_SELECT_USER, shadowOf(add).peekNextStartedActivityForResult().requestCode);
        next(add, com.zallefen.fastin.activity.team.UserAddListActivity.class);
        ((TextView) add.findViewById(R.id.ed_count)).setText("6");
        ((TextView) add.findViewById(R.id.ed_remark)).setText("全班");
        confirm(add);
        waitFor("the team record", add::isFinishing);
        JSONObject rec = server.records("record").get(server.records("record").size() - 1);
        assertEquals("team", rec.getString("kind"));
        assertEquals(6, rec.getDoubleValue("quantity"), 0);
        assertEquals(day(0), rec.getString("date"));

        screen.pause().resume();
        waitFor("the team row", () -> shows(team.findViewById(R.id.rlv_item), "全班"));
        tap(team.findViewById(R.id.tv_confirm));
        assertEquals("团队已记工", toast());

        site.put("isLocking", 1);
        click(team.findViewById(R.id.rlv_list), day(1).substring(5));
        waitFor("the other day", () -> !team.getProcessDialog().isShowing());
        tap(team.findViewById(R.id.tv_confirm));
        assertEquals("暂时不能团队记工", toast());
        assertNull(shadowOf(team).getNextStartedActivity());
    }

    @Test
    public void j37MyStatistics() {
        String me = "13114000037";
        worker(me, "张三");
        JSONObject site = project("Stat Site", 0, me);
        record(site, me, "personal", LocalDate.now(), 2);
        JSONObject older = record(site, me, "personal", LocalDate.now().minusDays(3), 1);
        record(site, me, "personal", LocalDate.now().minusDays(20), 4);
        HomeActivity home = accountTab(me);
        click(card(home, "Stat Site"), "记工点");
        RecordWorkPersonalStatisActivity stat = next(home, RecordWorkPersonalStatisActivity.class);
        waitFor("the week", () -> "900元".equals(text(stat, R.id.tv_income)) && shows(stat.findViewById(R.id.rlv_item), day(3)));
        assertEquals("收入：900元", text(stat, R.id.tv_income_all));
        assertEquals("3", text(stat, R.id.tv_record_workpoints));
        assertEquals("2笔", text(stat, R.id.tv_record_workpoints_num));
        assertTrue(shows(stat.findViewById(R.id.rlv_item), day(3)) && !shows(stat.findViewById(R.id.rlv_item), day(20)));

        tap(stat.findViewById(R.id.tv_select_date));
        click("近一个月");
        waitFor("the month", () -> "2100元".equals(text(stat, R.id.tv_income)));
        assertEquals("3笔", text(stat, R.id.tv_income_num));

        tap(stat.findViewById(R.id.tv_select_date));
        click("自定义");
        pickToday();
        waitFor("today", () -> "600元".equals(text(stat, R.id.tv_income)));
        assertEquals(day(0) + "  -  " + day(0), text(stat, R.id.tv_date_all));
        assertEquals(View.VISIBLE, stat.findViewById(R.id.iv_custom_date).getVisibility());

        tap(stat.findViewById(R.id.tv_select_date));
        click("近七天");
        waitFor("the week again", () -> shows(stat.findViewById(R.id.rlv_item), day(3)));
        click(stat.findViewById(R.id.rlv_item), "1 ＞");
        RecordWorkpointsAddActivity edit = next(stat, RecordWorkpointsAddActivity.class);
        assertEquals(day(3), text(edit, R.id.tv_choice_date));
        ((TextView) edit.findViewById(R.id.ed_count)).setText("1.5");
        confirm(edit);
        waitFor("the edit", edit::isFinishing);
        assertEquals(1.5, older.getDoubleValue("quantity"), 0);
        assertEquals(day(3), older.getString("date"));
    }

    @Test
    public void j38TeamStatistics() {
        String me = "13114000038", mate = "13114100038";
        worker(me, "张队长");
        worker(mate, "李四");
        JSONObject site = project("Team Stat", 1, me, mate);
        record(site, me, "team", LocalDate.now(), 5);
        record(site, mate, "personal", LocalDate.now(), 1.5);
        record(site, mate, "personal", LocalDate.now().minusDays(2), 2);
        record(site, me, "personal", LocalDate.now().minusDays(10), 3);
        HomeActivity home = accountTab(me);
        click(card(home, "Team Stat"), "记工点");
        RecordWorkTeamStatisActivity stat = next(home, RecordWorkTeamStatisActivity.class);
        View rows = stat.findViewById(R.id.rlv_item);
        waitFor("the week", () -> "8.5".equals(text(stat, R.id.tv_record_workpoints)) && shows(rows, day(2)));
        assertEquals("3笔", text(stat, R.id.tv_record_workpoints_num));
        assertTrue(shows(rows, day(0)) && shows(rows, day(2)) && !shows(rows, day(10)) && shows(rows, "张队长"));

        tap(stat.findViewById(R.id.tv_user));
        click("李四");
        waitFor("the member's work", () -> "3.5".equals(text(stat, R.id.tv_record_workpoints)) && !shows(rows, "张队长"));
        assertEquals("李四", text(stat, R.id.tv_user));

        tap(stat.findViewById(R.id.tv_select_date));
        click("今天");
        waitFor("the member today", () -> "1.5".equals(text(stat, R.id.tv_record_workpoints)));
        assertEquals("1笔", text(stat, R.id.tv_record_workpoints_num));
    }

    // ------------------------------------------------------------------ teams

    private static JSONObject team(String name, String... members) {
        JSONObject t = new JSONObject(true);
        t.put("id", ++nextId);
        t.put("name", name);
        t.put("createTime", "2024-03-01 08:00:00");
        t.put("userId", uid(members[0]));
        server.records("team").add(t);
        for (int i = 0; i < members.length; i++) {
            JSONObject m = new JSONObject(true);
            m.put("id", ++nextId);
            m.put("teamId", t.getIntValue("id"));
            m.put("userId", uid(members[i]));
            m.put("isCaptain", i == 0 ? 1 : 0);
            m.put("isLeave", 0);
            server.records("member").add(m);
        }
        return t;
    }

    private static JSONObject member(JSONObject team, String phone) {
        for (JSONObject m : server.records("member")) {
            if (m.getIntValue("teamId") == team.getIntValue("id") && m.getIntValue("userId") == uid(phone)) {
                return m;
            }
        }
        return null;
    }

    /** Logs in and opens 我的团队 from the personal tab. */
    private static MyTeamListActivity myTeams(String phone) {
        HomeActivity home = startApp();
        login(home, phone, 3);
        tap(home.findViewById(R.id.ll_tab_six));
        waitFor("the personal grid", () -> shows(home.findViewById(R.id.fl_layout), "我的团队"));
        guard();
        click(home.findViewById(R.id.fl_layout), "我的团队");
        MyTeamListActivity teams = next(home, MyTeamListActivity.class);
        waitFor("the teams", () -> !teams.getProcessDialog().isShowing());
        return teams;
    }

    private static View teamCard(MyTeamListActivity teams, String name) {
        ViewGroup list = teams.findViewById(R.id.rlv_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name);
    }

    private static void search(TextView box, String key) {
        box.setText(key);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void j39MyTeams() {
        String me = "13114000039", mate = "13114100039", gone = "13114200039";
        worker(me, "张队长");
        worker(mate, "李四");
        worker(gone, "周走");
        member(team("钢筋班", me, mate, gone), gone).put("isLeave", 1);
        team("木工班", "13114300039");
        team("瓦工班", "13114400039", me);
        MyTeamListActivity teams = myTeams(me);
        View list = teams.findViewById(R.id.rlv_list);
        View rebar = teamCard(teams, "钢筋班");
        assertTrue(shows(list, "瓦工班") && !shows(list, "木工班"));
        assertTrue(shows(rebar, "李四") && shows(rebar, "周走(已离队)") && shows(rebar, "2024-03-01 08:00:00"));
        ViewGroup members = rebar.findViewById(R.id.rlv_list);
        assertEquals(View.VISIBLE, members.getChildAt(0).findViewById(R.id.iv_crown).getVisibility());
        assertEquals(View.INVISIBLE, members.getChildAt(1).findViewById(R.id.iv_crown).getVisibility());

        search(teams.findViewById(R.id.ed_search), "瓦工");
        waitFor("the search", () -> !shows(list, "钢筋班") && shows(list, "瓦工班"));
        search(teams.findViewById(R.id.ed_search), "没有");
        waitFor("no team", () -> shows(list, "暂无相关数据~"));
    }

    @Test
    public void j40AddWorkmate() {
        String me = "13114000040", mate = "13114100040", newbie = "13114200040", plain = "13114300040";
        worker(me, "张队长");
        worker(mate, "李四");
        worker(newbie, "王小明");
        JSONObject rebar = team("钢筋班", me, mate);
        MyTeamListActivity teams = myTeams(me);
        click(teamCard(teams, "钢筋班"), "+ 添加工友");
        MyTeamAddActivity add = next(teams, MyTeamAddActivity.class);
        TextView box = add.findViewById(R.id.ed_search);
        View found = add.findViewById(R.id.rlv_list);

        box.setText(newbie);
        tap(add.findViewById(R.id.iv_search));
        waitFor("the worker", () -> shows(found, "王**") && shows(found, newbie));
        click(found, "王**");
        assertEquals("王", ((TextView) view(R.id.tv_name1)).getText().toString());
        ViewGroup boxes = (ViewGroup) view(R.id.layout_edit);
        assertEquals(2, boxes.getChildCount());
        tap(view(R.id.tv_confirm));
        assertEquals("请输入工友完整姓名", toast());
        name(boxes, "小红");
        tap(view(R.id.tv_confirm));
        assertEquals("请输入正确的工友姓名", toast());
        name(boxes, "小明");
        tap(view(R.id.tv_confirm));
        waitFor("the add", () -> "添加成功，等待工友同意！".equals(toast()));
        assertNotNull(member(rebar, newbie));

        server.user(plain, 2).put("username", "赵六");
        search(box, plain);
        waitFor("the plain worker", () -> shows(found, "赵**"));
        click(found, "赵**");
        click("确认添加");
        name((ViewGroup) view(R.id.layout_edit), "六");
        tap(view(R.id.tv_confirm));
        waitFor("the second add", () -> member(rebar, plain) != null);

        search(box, mate);
        waitFor("the member", () -> shows(found, "李**"));
        click(found, "李**");
        name((ViewGroup) view(R.id.layout_edit), "四");
        tap(view(R.id.tv_confirm));
        waitFor("the refusal", () -> "该工友已在团队中".equals(toast()));
    }

    private static void name(ViewGroup boxes, String rest) {
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((TextView) boxes.getChildAt(i).findViewById(R.id.ed_dialog_name)).setText(rest.substring(i, i + 1));
        }
    }

    /**
     * J41: the long-press that opens the member dialog never fires (MyTeamListAdapterV3 builds the
     * member list without the captain flag), so the dialog is opened through the code.
     */
    @Test
    public void j41TransferAndMarkLeft() {
        String me = "13114000041", mate = "13114100041", third = "13114200041";
        worker(me, "张队长");
        worker(mate, "李四");
        worker(third, "王五");
        JSONObject rebar = team("钢筋班", me, mate, third);
        MyTeamListActivity teams = myTeams(me);
        ViewGroup members = teamCard(teams, "钢筋班").findViewById(R.id.rlv_list);
        members.getChildAt(1).findViewById(R.id.layout).performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(windows().stream().noneMatch(w -> shows(w, "成员管理")));

        TeamListModel model = new TeamListModel();
        model.setId(rebar.getIntValue("id"));
        teams.showTips(model, bean(mate));
        click("移出团队");
        click("确定");
        waitFor("the departure", () -> member(rebar, mate).getIntValue("isLeave") == 1);
        assertEquals("已标记离队", toast());
        waitFor("the list", () -> shows(teamCard(teams, "钢筋班"), "李四(已离队)"));

        teams.showTips(model, bean(third));
        click("确定");
        waitFor("the transfer", () -> member(rebar, third).getIntValue("isCaptain") == 1);
        assertEquals(0, member(rebar, me).getIntValue("isCaptain"));
    }

    private static UserInfoBean bean(String phone) {
        UserInfoBean b = new UserInfoBean();
        b.setId(String.valueOf(uid(phone)));
        return b;
    }
}
