/*
 * Robolectric tests that seed an in-memory server store with users, recruitments, applications,
 * work records, teams and members, then drive the app's screens and check both what the screens
 * show and what the store holds afterwards. The store builders share one static id counter, so
 * each seeded object gets a fresh id and the owner phones derived from it differ. UI helpers find
 * views by exact text or by id across every window root, searching the last root first, so popups
 * and dialogs can be reached without a reference to them. Each test logs in as a role-3 worker,
 * then opens either the account tab's work cards or the personal tab's team list.
 */
package com.zallefen.fastin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.zallefen.fastin.activity.HomeActivity;
import com.zallefen.fastin.fragment.AccountCenterFragment;
import com.zallefen.fastin.activity.project.RecordWorkPersonalStatisActivity;
import com.zallefen.fastin.activity.project.RecordWorkTeamActivity;
import com.zallefen.fastin.activity.project.RecordWorkTeamStatisActivity;
import com.zallefen.fastin.activity.project.RecordWorkpointsActivity;
import com.zallefen.fastin.activity.project.RecordWorkpointsAddActivity;
import com.zallefen.fastin.activity.team.MyTeamAddActivity;
import com.zallefen.fastin.activity.team.MyTeamListActivity;
import com.zallefen.fastin.activity.team.UserAddListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Work records and statistics (tab 3, role 3) and teams (personal tab, 我的团队). A tall screen shows whole lists. */
@Config(qualifiers = "w360dp-h1200dp")
public class WorkRecordTeamTest extends AppTestBase {
    /**
     * Shared counter for seeded ids; it is static, so ids keep rising across tests in the same JVM
     * instead of restarting at 95001.
     */
    private static int nextId = 95000;
    /**
     * Time of the last guarded tap; it is static too, so a guarded tap at the start of one test
     * still waits out a tap made at the end of the previous one.
     */
    private static long lastGuarded;

    // ------------------------------------------------------------------ the server's store

    private static JSONObject obj(Object... kv) {
        // The true flag makes the JSON object keep insertion order, so "id" comes first and the
        // other keys follow in the order passed.
        JSONObject o = new JSONObject(true);
        // Pre-increment: the first object built in a run gets id 95001.
        o.put("id", ++nextId);
        // kv alternates key and value; an odd-length list makes kv[i + 1] throw, so callers always
        // pass pairs.
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** The id of that phone's user (a role-3 worker when new); a name is given when one is passed. */
    private static int uid(String phone, String... name) {
        // Looks the phone up among existing users before creating one, so repeated calls with the
        // same phone return the same id rather than adding duplicates.
        JSONObject u = server.records("user").stream().filter(o -> phone.equals(o.getString("phone"))).findFirst()
                .orElseGet(() -> server.user(phone, 3));
        // The name is written onto the user object in place, so tests can name a user before or
        // after it first appears.
        if (name.length > 0) u.put("username", name[0]);
        return u.getIntValue("id");
    }

    /** A recruitment published by someone else, on which the given workers were accepted. */
    private static JSONObject project(String name, int isTeam, String... workers) {
        // The owner's phone is built from the counter before obj increments it: with nextId at
        // 95001 it is "139" + 10095001 = "13910095001", a user no test logs in as. Fields close 0,
        // projectStatus 1 and isLocking 0 describe an open, unlocked project; tests later flip
        // isLocking on the returned object to see locking take effect.
        JSONObject r = obj("userId", uid("139" + (10000000 + nextId)), "name", name, "details", "d", "contactInformation",
                "13900000000", "region", "淮安市", "position", "site", "isTeam", isTeam, "type", 1, "img", new JSONArray(),
                "workTypeList", new JSONArray(), "close", 0, "projectStatus", 1, "isEvaluate", 0, "isLocking", 0);
        server.records("recruitment").add(r);
        // Each listed worker gets an application with applystate 1 on this recruitment; that
        // application is what puts the project's card into that worker's account tab.
        for (String w : workers)
            server.records("apply").add(obj("recruitmentId", r.getIntValue("id"), "userId", uid(w), "workType", 1101,
                    "applystate", 1, "isInsurance", 0, "isContract", 0, "contractimg", new JSONArray()));
        return r;
    }

    /** A bookkeeping record of that many days ago (remarks "kind quantity", 300 a unit). */
    private static JSONObject record(JSONObject project, String phone, String kind, int back, double quantity) {
        // Pay is quantity times 300, so 2 units give allprice 600. Remarks concatenate a double,
        // so quantity 2 reads "personal 2.0", which the edit screen later shows verbatim.
        // createTime is fixed at 18:00 on the record's day.
        JSONObject rec = obj("kind", kind, "projectId", project.getIntValue("id"), "userId", uid(phone), "name", "钢筋工",
                "workName", "钢筋工", "date", day(back), "quantity", quantity, "allprice", quantity * 300,
                "remarks", kind + " " + quantity, "img", new JSONArray(), "createTime", day(back) + " 18:00:00");
        server.records("record").add(rec);
        return rec;
    }

    /**
     * Returns the most recently added record, which is how tests read what a save posted to the
     * store.
     */
    private static JSONObject lastRecord() {
        // Throws when no record exists yet; callers use it only after a save has finished.
        List<JSONObject> l = server.records("record");
        return l.get(l.size() - 1);
    }

    /**
     * The first member becomes the team's owner and, below, its only captain; an empty member list
     * throws here on members[0].
     */
    private static JSONObject team(String name, String... members) {
        // A fixed createTime lets myTeams check the exact timestamp shown on the card.
        JSONObject t = obj("name", name, "createTime", "2024-03-01 08:00:00", "userId", uid(members[0]));
        server.records("team").add(t);
        // Members start with isLeave 0; tests mark departures afterwards by editing the returned
        // member object.
        for (int i = 0; i < members.length; i++)
            server.records("member").add(obj("teamId", t.getIntValue("id"), "userId", uid(members[i]), "isCaptain",
                    i == 0 ? 1 : 0, "isLeave", 0));
        return t;
    }

    /**
     * Finds the membership row linking that team to that phone's user, or null; note uid creates
     * the user if the phone is unknown.
     */
    private static JSONObject member(JSONObject team, String phone) {
        return server.records("member").stream().filter(m -> m.getIntValue("teamId") == team.getIntValue("id")
                && m.getIntValue("userId") == uid(phone)).findFirst().orElse(null);
    }

    /**
     * ISO date of today minus back days; substring(5) of it gives the "MM-dd" shown on cards and
     * day lists.
     */
    private static String day(int back) {
        return LocalDate.now().minusDays(back).toString();
    }

    // ------------------------------------------------------------------ the screens

    private static void idle() {
        // Runs every task already queued on the main looper, so posted UI work and callbacks from
        // taps finish before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and lets the main looper run (ButterKnife ignores a second click in the same frame). */
    private static void tap(View v) {
        // performClick fires the listener synchronously; idle then flushes anything the listener
        // posted, such as starting an activity or showing a popup.
        v.performClick();
        idle();
    }

    private static List<View> windows() {
        // Collects the root view of every window WindowManagerGlobal knows, in its own order;
        // callers treat the last entry as the newest window.
        List<View> out = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) out.add(wm.getRootView(name));
        return out;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text. An invisible or
     * gone view hides its whole subtree, so text on a hidden tab or collapsed section is never
     * matched.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares the full text; a partial match such as "2" within "2 ＞" does not
        // count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View v = find(((ViewGroup) view).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    private static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** Clicks what shows that text (or its clickable parent) in root, or else in the newest window showing it. */
    private static void click(View root, String text) {
        // With a root only that subtree is searched; with null every window is searched, newest
        // first, which is how popup menu items are clicked.
        List<View> roots = root != null ? List.of(root) : windows();
        View v = null;
        for (int i = roots.size() - 1; v == null && i >= 0; i--) v = find(roots.get(i), text);
        // Fails with the missing text named, rather than a NullPointerException below.
        assertNotNull("nothing shows " + text, v);
        while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        tap(v);
    }

    /** The view with that id in the newest window showing one (popups and dialogs included). */
    private static View view(int id) {
        // Searches windows from the last one back and returns the first match that is actually
        // shown, so a dialog's view wins over a same-id view on the screen beneath it.
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        throw new AssertionError("no view " + id);
    }

    /** The screen's own view with that id (not one inside a list row). */
    private static View own(View root, int id) {
        // Matches the root itself first so a caller may pass the wanted view directly.
        if (root.getId() == id) return root;
        // Does not descend into a RecyclerView, so ids reused inside row layouts, such as
        // tv_confirm or rlv_list, cannot shadow the screen's own view.
        for (int i = 0; root instanceof ViewGroup && !(root instanceof RecyclerView) && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = own(((ViewGroup) root).getChildAt(i), id);
            if (v != null) return v;
        }
        return null;
    }

    private static String text(Activity a, int id) {
        // Reads through own so the text comes from the activity's layout, never from a list row
        // with the same id; a missing id throws NullPointerException.
        return ((TextView) own(a.getWindow().getDecorView(), id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Waits out the app's 800 ms double-tap guard (OnclickUtils.isFastClick2) before a guarded tap. */
    private static void guard() {
        // Waits until more than 850 ms have passed since the last guarded tap, a 50 ms margin over
        // the app's 800 ms window, then records this tap's time.
        waitFor("the double-tap guard", () -> System.currentTimeMillis() - lastGuarded > 850);
        lastGuarded = System.currentTimeMillis();
    }

    private static void confirm(Activity add) {
        // Guarded because repeated confirms on one screen, such as the required-field checks,
        // would otherwise be swallowed as a double tap.
        guard();
        tap(add.findViewById(R.id.tv_confirm));
    }

    /** In an open date popup: opens the calendar, taps today, confirms the calendar and the popup. */
    private static void pickToday() {
        // Tapping the start date opens the calendar; the test assumes the popup's start and end
        // dates both follow the single day picked.
        tap(view(R.id.tv_start_date));
        View calendar = view(R.id.calendar);
        // The month grid is taken as the calendar view's second child.
        View month = ((ViewGroup) calendar.findViewById(R.id.calendarView)).getChildAt(1);
        LocalDate today = LocalDate.now();
        // The grid starts on Sunday: getValue is 1 for Monday to 7 for Sunday, so % 7 maps Sunday
        // to 0. If the 1st is a Wednesday (3) and today is the 10th, cell = 3 + 9 = 12, column 12
        // % 7 = 5, row 12 / 7 = 1.
        int cell = today.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + today.getDayOfMonth() - 1;
        long t = SystemClock.uptimeMillis();
        // A lone ACTION_UP at the centre of that cell, assuming 7 columns and 6 rows: for cell 12
        // it lands at x = 5.5 × width / 7 and y = 1.5 × height / 6.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, (cell % 7 + 0.5f) * month.getWidth() / 7f,
                (cell / 7 + 0.5f) * month.getHeight() / 6f, 0));
        tap(calendar.findViewById(R.id.tv_confirm));
        // Confirms the tap landed on today before the popup is confirmed; a wrong cell fails here
        // instead of in a later income check.
        assertEquals(day(0), ((TextView) view(R.id.tv_end_date)).getText().toString());
        tap(view(R.id.tv_date_confirm));
    }

    private static HomeActivity accountTab(String phone) {
        // Camera is granted for the photo sheet and call phone for the call button in
        // teamDayAndCall, so no permission prompt blocks those flows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        HomeActivity home = startApp();
        login(home, phone, 3);
        // The fourth tab holds the work-record cards and statistics header used by the record
        // tests.
        tap(home.findViewById(R.id.ll_tab_four));
        return home;
    }

    private static View row(ViewGroup list, String name) {
        // Waits for the text anywhere in the list first, because rows arrive after the
        // asynchronous load.
        waitFor(name, () -> shows(list, name));
        // Returns the direct child that contains the text, i.e. the whole row, so later searches
        // stay inside that one card.
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), name)) return list.getChildAt(i);
        throw new AssertionError(name);
    }

    private static View card(HomeActivity home, String name) {
        return row(home.findViewById(R.id.rlv_acount), name);
    }

    private static RecordWorkpointsActivity dayScreen(HomeActivity home, String name) {
        // The card's personal-record button opens the day screen, which is returned only after its
        // loading dialog closes.
        click(card(home, name), "个人记工");
        RecordWorkpointsActivity day = next(home, RecordWorkpointsActivity.class);
        waitFor("the day's record", () -> !day.getProcessDialog().isShowing());
        return day;
    }

    private static void pickDay(Activity screen, int back) {
        // Day entries in the strip are labelled "MM-dd", hence substring(5) of the ISO date.
        click(screen.findViewById(R.id.rlv_list), day(back).substring(5));
        // Picking a day reloads that day's data; waiting on the loading dialog keeps later
        // assertions from reading the previous day.
        waitFor("the day", () -> !((com.zallefen.fastin.base.BaseActivity) screen).getProcessDialog().isShowing());
    }

    // ------------------------------------------------------------------ record work and statistics

    @Test
    public void browseCardsAndFilter() {
        String me = "13114000031";
        // The solo project has one record today; the team project has two accepted workers and is
        // seeded with isTeam 1.
        record(project("Solo Site", 0, me), me, "personal", 0, 2);
        project("Team Site", 1, me, "13114100031");
        HomeActivity home = accountTab(me);
        View solo = card(home, "Solo Site"), team = card(home, "Team Site");
        // The solo card shows a day two days back and the recorded badge but no team button; the
        // team card has the team button and no badge.
        assertTrue(shows(solo, day(2).substring(5)) && shows(solo, "已记") && !shows(solo, "团队记工"));
        assertTrue(shows(team, "团队记工") && !shows(team, "已记"));

        View list = home.findViewById(R.id.rlv_acount);
        // The team, personal and all filters each reload the list, so each switch waits for the
        // expected mix of cards.
        tap(home.findViewById(R.id.layout_team));
        waitFor("team cards", () -> !shows(list, "Solo Site") && shows(list, "Team Site"));
        tap(home.findViewById(R.id.layout_personal));
        waitFor("personal cards", () -> shows(list, "Solo Site") && !shows(list, "Team Site"));
        tap(home.findViewById(R.id.tv_all));
        waitFor("all cards", () -> shows(list, "Solo Site") && shows(list, "Team Site"));

        // Tapping a day on the card opens the day screen titled with the project.
        click(card(home, "Solo Site"), day(1).substring(5));
        assertEquals("Solo Site", text(next(home, RecordWorkpointsActivity.class), R.id.tv_title));
        click(card(home, "Solo Site"), "记工点");
        next(home, RecordWorkPersonalStatisActivity.class);
        click(card(home, "Team Site"), "团队记工");
        // The team button passes isTeam 1 in the intent; peeking leaves the started activity in
        // place for next to consume.
        assertEquals(1, shadowOf(home).peekNextStartedActivity().getIntExtra("isTeam", 0));
        next(home, RecordWorkTeamActivity.class);
        click(card(home, "Team Site"), "记工点");
        next(home, RecordWorkTeamStatisActivity.class);
    }

    /** Paging: of 25 cards the first 20 come at once, a pull up at the end brings the other 5, none twice. */
    @Test
    public void cardsPageOnLoadMore() {
        String me = "13114000131";
        // 25 projects where this worker was accepted, so 25 cards are available.
        for (int i = 1; i <= 25; i++) project("Page Site " + i, 0, me);
        HomeActivity home = accountTab(me);
        RecyclerView list = home.findViewById(R.id.rlv_acount);
        // Exactly 20 on the first load marks the page size.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20);
        View layout = home.findViewById(R.id.smartRefreshLayout);
        long t = SystemClock.uptimeMillis();
        // A drag from the middle of the refresh layout upward by 100 and then 400 pixels, released
        // at 400, triggers load more at the list's end.
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (float up : new float[]{100, 400})
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y - up, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y - 400, 0));
        waitFor("the second page", () -> list.getAdapter().getItemCount() >= 25);
        // Settling before the exact check catches any duplicate page that arrives late.
        settle();
        assertEquals(25, list.getAdapter().getItemCount());
    }

    /**
     * Income for three periods from three records: 2 units today (600), 1 unit three days ago
     * (300) and 4 units twenty days ago (1200).
     */
    @Test
    public void incomeOverPeriod() {
        String me = "13114000032";
        JSONObject site = project("Income Site", 0, me);
        // A second project with no records; the test expects it to be selected first, with no
        // income shown.
        project("Other Site", 0, me);
        record(site, me, "personal", 0, 2);
        record(site, me, "personal", 3, 1);
        record(site, me, "personal", 20, 4);
        HomeActivity home = accountTab(me);
        TextView income = home.findViewById(R.id.tv_incomme);
        tap(home.findViewById(R.id.layout_annual_payments));
        waitFor("the first project, no income", () -> "Other Site".equals(text(home, R.id.tv_type_select))
                && "暂无收入".contentEquals(income.getText()));
        // Waits until the fragment's loading dialog closes for the first project.
        waitFor("the first project's figures", () -> home.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof AccountCenterFragment && ((AccountCenterFragment) f).getProcessDialog().isShowing()));
        settle(); // a late answer for the first project would overwrite the next one's figures

        tap(home.findViewById(R.id.layout_type_select));
        click(null, "Income Site");
        View rows = ((View) home.findViewById(R.id.rlv_acount).getParent()).findViewById(R.id.rlv_list);
        // The default period covers the last week: 600 + 300 = 900, with rows for both records and
        // none for the twenty-day-old 1200.
        waitFor("the week", () -> "900".contentEquals(income.getText()) && shows(rows, "+600") && shows(rows, "+300"));
        assertEquals("¥ 900", text(home, R.id.tv_money));
        assertFalse(shows(rows, "+1200"));

        tap(home.findViewById(R.id.layout_year_select));
        // A custom range of today alone leaves only the 600 record.
        pickToday();
        waitFor("today", () -> "600".contentEquals(income.getText()));
        assertEquals(day(0) + "\n" + day(0), text(home, R.id.tv_month));

        tap(home.findViewById(R.id.layout_record_btn));
        tap(home.findViewById(R.id.layout_project_select));
        click(null, "近一个月");
        // Over the last month all three records count: 600 + 300 + 1200 = 2100.
        waitFor("the month", () -> "¥ 2100".equals(text(home, R.id.tv_money)));
    }

    @Test
    public void dayRecord() {
        String me = "13114000033";
        // One 2-unit record today, so today's row shows "2 ＞" and income 600.0.
        record(project("Day Site", 0, me), me, "personal", 0, 2);
        RecordWorkpointsActivity day = dayScreen(accountTab(me), "Day Site");
        View rows = day.findViewById(R.id.rlv_item);
        waitFor("the day's row", () -> shows(rows, "2 ＞"));
        assertEquals(day(0), text(day, R.id.tv_date));
        assertEquals("收入：600.0元", text(day, R.id.tv_income));
        assertEquals("2", text(day, R.id.tv_record_workpoints));
        assertEquals("修改记工", text(day, R.id.tv_confirm));

        // Yesterday has no record, so income shows a placeholder and the button switches from edit
        // to record.
        pickDay(day, 1);
        waitFor("no row", () -> !shows(rows, "2 ＞"));
        assertEquals(day(1), text(day, R.id.tv_date));
        assertEquals("暂无", text(day, R.id.tv_income));
        assertEquals("记工", text(day, R.id.tv_confirm));
        tap(day.findViewById(R.id.tv_statistical));
        next(day, RecordWorkPersonalStatisActivity.class);
    }

    @Test
    public void recordWithPhotoThenEdit() throws Exception {
        String me = "13114000034";
        // Keeps the seeded record so the edit's effect can be read from it directly.
        JSONObject old = record(project("Book Site", 0, me), me, "personal", 0, 2);
        RecordWorkpointsActivity day = dayScreen(accountTab(me), "Book Site");
        // Yesterday is empty, so the confirm button opens a new record for that date.
        pickDay(day, 1);
        tap(day.findViewById(R.id.tv_confirm));
        RecordWorkpointsAddActivity add = next(day, RecordWorkpointsAddActivity.class);
        assertEquals(day(1), text(add, R.id.tv_choice_date));
        type(add, R.id.ed_count, "3.5");
        type(add, R.id.ed_remark, "扎钢筋");
        addPhoto(add);
        confirm(add);
        waitFor("the record", add::isFinishing);
        assertEquals("记工成功", toast());
        JSONObject rec = lastRecord();
        // Checks the saved record's date, quantity, remark and one uploaded image in a single
        // string.
        assertEquals(day(1) + " 3.5 扎钢筋 1", rec.getString("date") + " " + rec.getDoubleValue("quantity") + " "
                + rec.getString("remarks") + " " + rec.getJSONArray("img").size());

        pickDay(day, 0);
        // Tapping today's existing row opens the same add screen in edit mode, prefilled with the
        // seeded remark.
        click(row(day.findViewById(R.id.rlv_item), "2 ＞"), "2 ＞");
        RecordWorkpointsAddActivity edit = next(day, RecordWorkpointsAddActivity.class);
        assertEquals("保存修改", text(edit, R.id.tv_confirm));
        assertEquals("personal 2.0", text(edit, R.id.ed_remark));
        type(edit, R.id.ed_count, "4");
        confirm(edit);
        waitFor("the edit", edit::isFinishing);
        assertEquals("修改成功", toast());
        // The edit is seen on the seeded object itself, with the quantity now 4.
        assertEquals(4, old.getDoubleValue("quantity"), 0);
    }

    /** Adds one picture through the photo sheet (相册), the system picker and the upload. */
    private static void addPhoto(RecordWorkpointsAddActivity add) throws Exception {
        // Writes a real 40 × 30 PNG into the cache so the picker result points at a readable file.
        File png = new File(add.getCacheDir(), "site.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(add.findViewById(R.id.iv_pic));
        click(null, "相册");
        // Keeps the add screen's picker request so its result can be delivered back with the same
        // intent.
        Intent asked = shadowOf(add).peekNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = next(add, PictureSelectorActivity.class);
        // Answers the picker's own request for a system image with the file's Uri, standing in for
        // the user's choice.
        shadowOf(picker).receiveResult(shadowOf(picker).peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        waitFor("the picked picture", picker::isFinishing);
        // Forwards whatever the picker finished with to the add screen, then waits for one
        // thumbnail after the upload.
        shadowOf(add).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ViewGroup photos = add.findViewById(R.id.layPhotos);
        waitFor("the uploaded picture", () -> photos.getChildCount() == 1);
    }

    @Test
    public void requiredFieldsRefusalAndLock() {
        String me = "13114000134";
        JSONObject site = project("Rule Site", 0, me);
        record(site, me, "personal", 0, 2);
        HomeActivity home = accountTab(me);
        RecordWorkpointsActivity day = dayScreen(home, "Rule Site");
        // Two days back is empty, so the add screen opens for a new record.
        pickDay(day, 2);
        tap(day.findViewById(R.id.tv_confirm));
        RecordWorkpointsAddActivity add = next(day, RecordWorkpointsAddActivity.class);
        // Confirming with nothing filled gives the quantity prompt, then, after a quantity, the
        // remark prompt, in that order.
        confirm(add);
        assertEquals("请输入工量（单位：平方米、吨、米）", toast());
        type(add, R.id.ed_count, "1");
        confirm(add);
        assertEquals("请输入备注", toast());
        type(add, R.id.ed_remark, "r");
        // Locking the project only after the fields pass moves the refusal to the save itself; the
        // screen stays open.
        site.put("isLocking", 1);
        confirm(add);
        waitFor("the refusal", () -> "该项目记工已锁定".equals(toast()));
        assertFalse(add.isFinishing());

        tap(home.findViewById(R.id.layout_personal));
        ViewGroup list = home.findViewById(R.id.rlv_acount);
        // The personal filter shows the single card, now with the lock icon.
        waitFor("the locked card", () -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.iv_clock).getVisibility() == View.VISIBLE);
        RecordWorkpointsActivity locked = dayScreen(home, "Rule Site");
        // On a locked project the day screen hides its confirm button, and an existing record
        // opens read-only with a disabled quantity field.
        assertEquals(View.INVISIBLE, locked.findViewById(R.id.tv_confirm).getVisibility());
        click(row(locked.findViewById(R.id.rlv_item), "2 ＞"), "2 ＞");
        RecordWorkpointsAddActivity view = next(locked, RecordWorkpointsAddActivity.class);
        assertEquals(View.GONE, view.findViewById(R.id.tv_confirm).getVisibility());
        assertFalse(view.findViewById(R.id.ed_count).isEnabled());
    }

    @Test
    public void teamDayAndCall() {
        String me = "13114000035", mate = "13114100035";
        // Names are set so rows can be found by name: the mate's personal record and the caller's
        // team record share today.
        uid(me, "张队长");
        uid(mate, "李四");
        JSONObject site = project("Team Day", 1, me, mate);
        record(site, mate, "personal", 0, 1.5);
        record(site, me, "team", 0, 5);
        HomeActivity home = accountTab(me);
        click(card(home, "Team Day"), "团队记工");
        RecordWorkTeamActivity team = next(home, RecordWorkTeamActivity.class);
        ViewGroup personal = team.findViewById(R.id.rlv_personal);
        View members = team.findViewById(R.id.rlv_list_user), teamRows = team.findViewById(R.id.rlv_item);
        waitFor("the day's work", () -> shows(personal, "李四") && shows(members, "张队长") && shows(teamRows, "张队长"));
        assertTrue(shows(members, "李四") && shows(personal, "1.5") && shows(personal, "personal 1.5") && shows(teamRows, "5"));

        // The phone icon on the first personal row places a call to that member's phone.
        tap(personal.getChildAt(0).findViewById(R.id.iv_phone));
        Intent call = shadowOf(team).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:" + mate, call.getAction() + " " + call.getDataString());

        // The extend toggle collapses the personal list.
        tap(team.findViewById(R.id.tv_extend));
        assertEquals(View.GONE, personal.getVisibility());
        tap(team.findViewById(R.id.tv_statistical));
        next(team, RecordWorkTeamStatisActivity.class);
    }

    @Test
    public void teamRecord() {
        String me = "13114000036", mate = "13114100036";
        uid(mate, "李四");
        JSONObject site = project("Team Book", 1, me, mate);
        record(site, mate, "personal", 0, 2);
        HomeActivity home = accountTab(me);
        click(card(home, "Team Book"), "团队记工");
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Built with its own controller so the test can pause and resume it later to make it
        // reload.
        ActivityController<RecordWorkTeamActivity> screen = Robolectric.buildActivity(RecordWorkTeamActivity.class, intent).setup();
        RecordWorkTeamActivity team = screen.get();
        waitFor("the day's work", () -> shows(team.findViewById(R.id.rlv_personal), "李四"));
        tap(team.findViewById(R.id.tv_confirm));
        RecordWorkpointsAddActivity add = next(team, RecordWorkpointsAddActivity.class);
        // The team add screen sums the members' personal quantities for the day, here the mate's
        // 2.
        assertEquals("总计数量： 2", text(add, R.id.tv_2) + " " + text(add, R.id.tv_num_all));
        assertTrue(shows(add.findViewById(R.id.rlv_list_user), "李四"));
        tap(add.findViewById(R.id.layout_add));
        // The add-member button opens the user list for a result with the screen's request code.
        assertEquals(RecordWorkpointsAddActivity.REQUEST_SELECT_USER, shadowOf(add).peekNextStartedActivityForResult().requestCode);
        next(add, UserAddListActivity.class);
        type(add, R.id.ed_count, "6");
        type(add, R.id.ed_remark, "全班");
        confirm(add);
        waitFor("the team record", add::isFinishing);
        JSONObject rec = lastRecord();
        // The saved record is of kind team, dated today, with quantity 6.
        assertEquals("team " + day(0) + " 6.0", rec.getString("kind") + " " + rec.getString("date") + " " + rec.getDoubleValue("quantity"));

        // Pausing and resuming reloads the day, which now holds the team row, so a second team
        // record is refused.
        screen.pause().resume();
        waitFor("the team row", () -> shows(team.findViewById(R.id.rlv_item), "全班"));
        tap(team.findViewById(R.id.tv_confirm));
        assertEquals("团队已记工", toast());

        // After locking, an empty day also refuses a team record and starts no screen.
        site.put("isLocking", 1);
        pickDay(team, 1);
        tap(team.findViewById(R.id.tv_confirm));
        assertEquals("暂时不能团队记工", toast());
        assertNull(shadowOf(team).getNextStartedActivity());
    }

    @Test
    public void myStatistics() {
        String me = "13114000037";
        JSONObject site = project("Stat Site", 0, me);
        record(site, me, "personal", 0, 2);
        // Records of 2, 1 and 4 units at 0, 3 and 20 days back; the 3-day one is edited at the
        // end.
        JSONObject older = record(site, me, "personal", 3, 1);
        record(site, me, "personal", 20, 4);
        HomeActivity home = accountTab(me);
        click(card(home, "Stat Site"), "记工点");
        RecordWorkPersonalStatisActivity stat = next(home, RecordWorkPersonalStatisActivity.class);
        View rows = stat.findViewById(R.id.rlv_item);
        // Last week: 600 + 300 = 900 over 3 units in 2 entries; the twenty-day record is left out.
        waitFor("the week", () -> "900元".equals(text(stat, R.id.tv_income)) && shows(rows, day(3)));
        assertEquals("收入：900元 3 2笔", text(stat, R.id.tv_income_all) + " " + text(stat, R.id.tv_record_workpoints)
                + " " + text(stat, R.id.tv_record_workpoints_num));
        assertFalse(shows(rows, day(20)));

        tap(stat.findViewById(R.id.tv_select_date));
        click(null, "近一个月");
        // Last month adds the 1200: 2100 across 3 entries.
        waitFor("the month", () -> "2100元".equals(text(stat, R.id.tv_income)) && "3笔".equals(text(stat, R.id.tv_income_num)));

        tap(stat.findViewById(R.id.tv_select_date));
        click(null, "自定义");
        pickToday();
        waitFor("today", () -> "600元".equals(text(stat, R.id.tv_income)));
        assertEquals(day(0) + "  -  " + day(0), text(stat, R.id.tv_date_all));

        tap(stat.findViewById(R.id.tv_select_date));
        click(null, "近七天");
        // Back to the last week, tapping the 3-day row's "1 ＞" opens that record for editing.
        click(row((ViewGroup) rows, day(3)), "1 ＞");
        RecordWorkpointsAddActivity edit = next(stat, RecordWorkpointsAddActivity.class);
        assertEquals(day(3), text(edit, R.id.tv_choice_date));
        type(edit, R.id.ed_count, "1.5");
        confirm(edit);
        waitFor("the edit", edit::isFinishing);
        assertEquals(day(3) + " 1.5", older.getString("date") + " " + older.getDoubleValue("quantity"));
    }

    @Test
    public void teamStatistics() {
        String me = "13114000038", mate = "13114100038";
        uid(me, "张队长");
        uid(mate, "李四");
        JSONObject site = project("Team Stat", 1, me, mate);
        // Week totals: team 5 plus mate 1.5 and 2 = 8.5 in 3 entries; the caller's record ten days
        // back is outside the week.
        record(site, me, "team", 0, 5);
        record(site, mate, "personal", 0, 1.5);
        record(site, mate, "personal", 2, 2);
        record(site, me, "personal", 10, 3);
        HomeActivity home = accountTab(me);
        click(card(home, "Team Stat"), "记工点");
        RecordWorkTeamStatisActivity stat = next(home, RecordWorkTeamStatisActivity.class);
        View rows = stat.findViewById(R.id.rlv_item);
        waitFor("the week", () -> "8.5".equals(text(stat, R.id.tv_record_workpoints)) && shows(rows, day(2)));
        assertEquals("3笔", text(stat, R.id.tv_record_workpoints_num));
        assertTrue(shows(rows, day(0)) && !shows(rows, day(10)) && shows(rows, "张队长"));

        tap(stat.findViewById(R.id.tv_user));
        // Filtering to the mate leaves 1.5 + 2 = 3.5 and drops the captain's team row.
        click(null, "李四");
        waitFor("the member's work", () -> "3.5".equals(text(stat, R.id.tv_record_workpoints)) && !shows(rows, "张队长"));
        assertEquals("李四", text(stat, R.id.tv_user));

        tap(stat.findViewById(R.id.tv_select_date));
        // Today only for the mate leaves the single 1.5 record.
        click(null, "今天");
        waitFor("the member today", () -> "1.5".equals(text(stat, R.id.tv_record_workpoints)));
        assertEquals("1笔", text(stat, R.id.tv_record_workpoints_num));
    }

    // ------------------------------------------------------------------ teams

    private static MyTeamListActivity myTeams(String phone) {
        HomeActivity home = startApp();
        login(home, phone, 3);
        // The sixth tab is the personal grid that holds the teams entry.
        tap(home.findViewById(R.id.ll_tab_six));
        View tab = home.findViewById(R.id.fl_layout);
        waitFor("the personal grid", () -> shows(tab, "我的团队"));
        // Guarded because the grid's entry applies the app's double-tap guard.
        guard();
        click(tab, "我的团队");
        MyTeamListActivity teams = next(home, MyTeamListActivity.class);
        waitFor("the teams", () -> !teams.getProcessDialog().isShowing());
        return teams;
    }

    private static View teamCard(MyTeamListActivity teams, String name) {
        return row(teams.findViewById(R.id.rlv_list), name);
    }

    private static void search(TextView box, String key) {
        box.setText(key);
        // Fires the keyboard's search action as if Enter were pressed.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void myTeams() {
        String me = "13114000039", mate = "13114100039", gone = "13114200039";
        uid(me, "张队长");
        uid(mate, "李四");
        uid(gone, "周走");
        // The third member is marked as having left, which the card shows after the name.
        member(team("钢筋班", me, mate, gone), gone).put("isLeave", 1);
        // A team without the caller, which must not be listed, and one where the caller is a plain
        // member, which must be.
        team("木工班", "13114300039");
        team("瓦工班", "13114400039", me);
        MyTeamListActivity teams = myTeams(me);
        View list = teams.findViewById(R.id.rlv_list);
        View rebar = teamCard(teams, "钢筋班");
        assertTrue(shows(list, "瓦工班") && !shows(list, "木工班"));
        assertTrue(shows(rebar, "李四") && shows(rebar, "周走(已离队)") && shows(rebar, "2024-03-01 08:00:00"));
        ViewGroup members = rebar.findViewById(R.id.rlv_list);
        // Only the first member, the captain, shows the crown.
        assertEquals(View.VISIBLE, members.getChildAt(0).findViewById(R.id.iv_crown).getVisibility());
        assertEquals(View.INVISIBLE, members.getChildAt(1).findViewById(R.id.iv_crown).getVisibility());

        search(teams.findViewById(R.id.ed_search), "瓦工");
        waitFor("the search", () -> !shows(list, "钢筋班") && shows(list, "瓦工班"));
        // A search matching nothing shows the empty placeholder.
        search(teams.findViewById(R.id.ed_search), "没有");
        waitFor("no team", () -> shows(list, "暂无相关数据~"));
    }

    /** Fills the name boxes of the add dialog with the rest of the name and confirms. */
    private static void name(String rest) {
        // The dialog holds one box per remaining character of the name; extra characters in rest
        // are ignored.
        ViewGroup boxes = (ViewGroup) view(R.id.layout_edit);
        for (int i = 0; i < boxes.getChildCount() && i < rest.length(); i++)
            ((TextView) boxes.getChildAt(i).findViewById(R.id.ed_dialog_name)).setText(rest.substring(i, i + 1));
        tap(view(R.id.tv_confirm));
    }

    @Test
    public void addWorkmate() {
        // newbie is an unregistered-name case searched by phone, plain is a role-2 user, and mate
        // is already in the team.
        String me = "13114000040", mate = "13114100040", newbie = "13114200040", plain = "13114300040";
        uid(mate, "李四");
        uid(newbie, "王小明");
        JSONObject rebar = team("钢筋班", me, mate);
        MyTeamListActivity teams = myTeams(me);
        click(teamCard(teams, "钢筋班"), "+ 添加工友");
        MyTeamAddActivity add = next(teams, MyTeamAddActivity.class);
        TextView box = add.findViewById(R.id.ed_search);
        View found = add.findViewById(R.id.rlv_list);

        box.setText(newbie);
        tap(add.findViewById(R.id.iv_search));
        // Search results mask the name after its first character and show the phone.
        waitFor("the worker", () -> shows(found, "王**") && shows(found, newbie));
        click(found, "王**");
        assertEquals("王", ((TextView) view(R.id.tv_name1)).getText().toString());
        // The dialog shows the first character and two boxes for "王小明"'s other two characters.
        assertEquals(2, ((ViewGroup) view(R.id.layout_edit)).getChildCount());
        // Empty boxes ask for the full name, a wrong name is refused, and the right one adds the
        // member.
        name("");
        assertEquals("请输入工友完整姓名", toast());
        name("小红");
        assertEquals("请输入正确的工友姓名", toast());
        name("小明");
        waitFor("the add", () -> "添加成功，等待工友同意！".equals(toast()));
        assertNotNull(member(rebar, newbie));

        // A role-2 user needs an extra confirmation step before the name dialog; after the add the
        // search box is cleared.
        server.user(plain, 2).put("username", "赵六");
        search(box, plain);
        waitFor("the uncertified worker", () -> shows(found, "赵**"));
        click(found, "赵**");
        click(null, "确认添加");
        name("六");
        waitFor("the second add", () -> member(rebar, plain) != null && box.getText().length() == 0);

        // Adding someone already in the team is refused.
        search(box, mate);
        waitFor("the member", () -> shows(found, "李**"));
        click(found, "李**");
        name("四");
        waitFor("the refusal", () -> "该工友已在团队中".equals(toast()));
    }

    /** The leader long-presses members: his own card opens nothing, a member's opens the dialog. */
    @Test
    public void transferAndMarkLeft() {
        String me = "13114000041", mate = "13114100041", third = "13114200041";
        uid(mate, "李四");
        JSONObject rebar = team("钢筋班", me, mate, third);
        MyTeamListActivity teams = myTeams(me);
        // Index 0 is the caller, the captain, so no management dialog opens.
        longPress(teams, 0);
        assertTrue(windows().stream().noneMatch(w -> shows(w, "成员管理")));

        // The second member is removed, which only marks them as having left.
        longPress(teams, 1);
        click(null, "移出团队");
        click(null, "确定");
        waitFor("the departure", () -> "已标记离队".equals(toast()));
        assertEquals(1, member(rebar, mate).getIntValue("isLeave"));
        waitFor("the list", () -> shows(teams.findViewById(R.id.rlv_list), "李四(已离队)"));

        // Long-pressing the third member opens the transfer confirmation; the captain flag moves
        // to them and off the caller.
        longPress(teams, 2);
        click(null, "确定");
        waitFor("the transfer and the reload", () -> member(rebar, third).getIntValue("isCaptain") == 1
                && !teams.getProcessDialog().isShowing());
        assertEquals(0, member(rebar, me).getIntValue("isCaptain"));
    }

    private static void longPress(MyTeamListActivity teams, int member) {
        // Members are rows of the team card's inner list; the long press goes to each row's
        // layout.
        ViewGroup members = teamCard(teams, "钢筋班").findViewById(R.id.rlv_list);
        members.getChildAt(member).findViewById(R.id.layout).performLongClick();
        idle();
    }
}
