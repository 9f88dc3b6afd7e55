/*
 * Robolectric tests of the worker's progress tab. Each test seeds the server's recruitment, apply
 * and punch records, opens the tab through progressTab, then drives the fragment by taps and
 * checks both the screen and the punches the server stored. The phone's position comes from system
 * properties that are set before each test and cleared after it, so LAT and LNG are what a punch
 * and the map's own location carry. takePhoto, confirm and answerPermissions replay the system's
 * round trips (picker result, upload, permission answer) by hand. click idles the main looper
 * after each tap so the next tap is not dropped.
 */
package com.zallefen.fastin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.luck.picture.lib.PictureSelectorActivity;
import com.zallefen.fastin.activity.HomeActivity;
import com.zallefen.fastin.activity.project.ProjectProgressRecordActivity;
import com.zallefen.fastin.fragment.ProjectProgressFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The progress tab (tab 2, role 3): the site map, the day's clock-ins, midway records and all records. */
public class ProgressPunchTest extends AppTestBase {
    /**
     * Position fed to the app through the properties set in phoneAt; punches and the map's
     * location are compared to it within 1e-9.
     */
    private static final double LAT = 33.5012;
    private static final double LNG = 119.1034;
    /**
     * Static counter behind every seeded record id and picture file name; it only grows, so within
     * one JVM the numbers it hands out never repeat across tests.
     */
    private static int nextId = 90000;

    /**
     * Both are set by progressTabAsked and read by view, click and takePhoto, so a test must open
     * the tab before using those helpers.
     */
    private HomeActivity home;
    private View tab;

    /**
     * Runs before each test, so the location properties are in place before any app code starts in
     * the test body.
     */
    @Before
    public void phoneAt() {
        System.setProperty("fastin.location.lat", String.valueOf(LAT));
        System.setProperty("fastin.location.lng", String.valueOf(LNG));
    }

    /** ButterKnife re-enables clicks by a post to the main looper; it must run before the next test. */
    @After
    public void phoneBack() {
        // Queued main-looper work runs while this test's activity still exists; the properties are
        // then cleared so a later test never inherits this position.
        shadowOf(Looper.getMainLooper()).idle();
        System.clearProperty("fastin.location.lat");
        System.clearProperty("fastin.location.lng");
    }

    /** A recruitment published by another user (role 4), on which the worker was accepted: the server's part. */
    private static JSONObject ongoing(String worker, String name, double lat, double lng) {
        // The true argument makes this fastjson object keep its keys in insertion order.
        JSONObject r = new JSONObject(true);
        r.put("id", ++nextId);
        // The publisher's phone is the worker's with its first three digits replaced by 139, so
        // 13100000027 gives 13900000027, registered as role 4; each worker phone thus gets its own
        // publisher.
        r.put("userId", server.user("139" + worker.substring(3), 4).getIntValue("id"));
        r.put("name", name);
        r.put("latitude", lat);
        r.put("longitude", lng);
        r.put("isTeam", 0);
        r.put("type", 1);
        r.put("close", 0);
        r.put("projectStatus", 0);
        server.records("recruitment").add(r);
        JSONObject a = new JSONObject(true);
        a.put("id", ++nextId);
        a.put("recruitmentId", r.getIntValue("id"));
        a.put("userId", server.user(worker, 3).getIntValue("id"));
        // applystate 1 is the accepted state; refusedPunches removes this apply record to make the
        // server refuse later punches for the project.
        a.put("applystate", 1);
        server.records("apply").add(a);
        return r;
    }

    /** Starts the app, logs in as a certified worker (location and camera allowed) and opens the progress tab. */
    private ProjectProgressFragment progressTab(String phone) {
        // Granted on the application before the app starts, so the tab finds all three permissions
        // held; permissionsAreAskedOnFirstUse calls progressTabAsked instead to see the requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        return progressTabAsked(phone);
    }

    /** As progressTab, with no permission granted yet. */
    private ProjectProgressFragment progressTabAsked(String phone) {
        home = startApp();
        login(home, phone, 3);
        // Tab three holds the progress fragment; it is found by type among the support manager's
        // fragments, the last match winning.
        home.findViewById(R.id.ll_tab_three).performClick();
        ProjectProgressFragment fragment = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProjectProgressFragment) {
                fragment = (ProjectProgressFragment) f;
            }
        }
        assertNotNull(fragment);
        tab = fragment.getView();
        // A final copy for the lambda; the wait ends once the fragment's progress dialog has
        // closed after its first load.
        ProjectProgressFragment shown = fragment;
        waitFor("the ongoing projects", () -> !shown.getProcessDialog().isShowing());
        return fragment;
    }

    private TextView view(int id) {
        return tab.findViewById(id);
    }

    /** A tap; the looper then runs, as between two taps of a user (ButterKnife drops a tap until then). */
    private void click(int id) {
        tab.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitText(int id, String text) {
        // contentEquals accepts any CharSequence, so a styled text returned by getText still
        // matches.
        waitFor(text, () -> text.contentEquals(view(id).getText()));
    }

    /** Taps the TextView under root that shows text. */
    private static void clickText(View root, String text) {
        // Depth-first, and a hit does not stop the walk of other branches, so every TextView under
        // root showing the text is tapped.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /** 今日开工 / 中途记录 / 下工记录 → 相册 → the system picker returns a picture → it is uploaded and shown. */
    private void takePhoto() throws Exception {
        // The status text opens the photo sheet; the dialog shown last is taken as that sheet.
        click(R.id.tv_starts_status);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        // The app's request for the picker is read from the shadow rather than launched, and the
        // picker is built with that same intent so its result can be routed back.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked.intent).setup().get();
        // A 40x30 PNG written to the cache dir is what the system picker hands back; nextId keeps
        // file names distinct across calls.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site" + (++nextId) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's own request for the system picker is answered with RESULT_OK and a file Uri
        // of that PNG.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        waitFor("the picked picture", picker::isFinishing);
        // Once the picker finishes, its result code and intent reach home under the app's original
        // request intent, as Android would deliver them.
        shadowOf(home).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The photo area is shown only once the upload has answered; clockInAndOut checks it is
        // hidden again after a punch.
        waitFor("the upload", () -> tab.findViewById(R.id.layPhotos).getVisibility() == View.VISIBLE);
    }

    private void confirm() {
        // Counting before the tap makes the wait end only on a new punch; a tap the app refuses
        // leaves the count unchanged and never meets the condition.
        int before = server.records("punch").size();
        click(R.id.tv_confirm);
        waitFor("the punch", () -> server.records("punch").size() > before);
    }

    private static JSONObject lastPunch() {
        List<JSONObject> l = server.records("punch");
        // Newest punch by insertion order; an empty list throws.
        return l.get(l.size() - 1);
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there, not in a superclass.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private Location myLocation() throws Exception {
        // The map's private myLocation stays null when no location was shown, as after a refused
        // location permission.
        return (Location) field(((MapView) tab.findViewById(R.id.map)).getMap(), "myLocation");
    }

    /** Answers the system's permission dialog for the request the app made last, as Android hands the answer back. */
    private void answerPermissions(String permission, boolean grant) throws Exception {
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertTrue(List.of(asked.requestedPermissions).contains(permission));
        if (grant) {
            // On a grant the permissions are marked held before the answer is dispatched, so the
            // code handling it sees them granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        int[] results = new int[asked.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The result goes through the Activity's own hidden dispatch with the request code and the
        // two extras carrying names and results, so the app receives it by the platform's path.
        Method dispatch = Activity.class.getDeclaredMethod("dispatchRequestPermissionsResult", int.class, Intent.class);
        dispatch.setAccessible(true);
        dispatch.invoke(home, asked.requestCode, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<LatLng> markers() throws Exception {
        AMap map = ((MapView) tab.findViewById(R.id.map)).getMap();
        // Each marker in the map's private list, in list order, is reduced to the position of its
        // options.
        return ((List<?>) field(map, "markers")).stream().map(m -> ((Marker) m).getOptions().getPosition())
                .collect(Collectors.toList());
    }

    @Test
    public void pickProjectAndSeeItsSite() throws Exception {
        String phone = "13100000027";
        ongoing(phone, "Bridge A", 33.5020, 119.1040);
        ongoing(phone, "Bridge B", 33.5008, 119.1030);
        ProjectProgressFragment fragment = progressTab(phone);

        // With two ongoing projects, the one seeded last (Bridge B) is selected first and also
        // heads the popup list below; its site is the only marker.
        assertEquals("Bridge B", view(R.id.tv_project_select).getText().toString());
        assertEquals(1, markers().size());
        assertEquals(33.5008, markers().get(0).latitude, 1e-9);
        assertEquals(119.1030, markers().get(0).longitude, 1e-9);
        Location me = myLocation();
        assertEquals(LAT, me.getLatitude(), 1e-9);
        assertEquals(LNG, me.getLongitude(), 1e-9);
        show(home, "j27-site");

        click(R.id.tv_project_select);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = popup.getContentView().findViewById(R.id.rlv_list_two);
        waitFor("the project rows", () -> list.getChildCount() == 2);
        assertEquals(List.of("Bridge B", "Bridge A"), texts(list));
        // Row order is not relied on: the row holding Bridge A is found by its texts and its
        // linearLayout tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Bridge A")) {
                list.getChildAt(i).findViewById(R.id.linearLayout).performClick();
            }
        }
        assertFalse(popup.isShowing());
        // Choosing a project shows the progress dialog again while that project's state loads; its
        // marker then replaces the old one.
        waitFor("the state of Bridge A", () -> !fragment.getProcessDialog().isShowing());
        assertEquals("Bridge A", view(R.id.tv_project_select).getText().toString());
        assertEquals(1, markers().size());
        assertEquals(33.5020, markers().get(0).latitude, 1e-9);
        // Bridge A has no punch today, so the action reads 今日开工.
        assertEquals("今日开工", view(R.id.tv_starts_status).getText().toString());
    }

    @Test
    public void clockInAndOut() throws Exception {
        String phone = "13100000028";
        JSONObject project = ongoing(phone, "Hall", 33.5, 119.1);
        progressTab(phone);
        assertEquals("今日开工", view(R.id.tv_starts_status).getText().toString());

        takePhoto();
        confirm();
        JSONObject start = lastPunch();
        // type 1 is the start punch; later checks show 2 for a midway record and 3 for the end.
        assertEquals(1, start.getIntValue("type"));
        assertEquals(project.getIntValue("id"), start.getIntValue("projectId"));
        assertEquals(LAT, start.getDoubleValue("latitude"), 1e-9);
        assertEquals(LNG, start.getDoubleValue("longitude"), 1e-9);
        // The picture is stored as the URL of the uploaded file under the server's files/ path.
        assertTrue(start.getJSONArray("img").getString(0).startsWith(server.url() + "files/"));
        waitText(R.id.tv_starts_status, "下工记录");
        assertEquals(View.VISIBLE, view(R.id.ed_record).getVisibility());
        // After a start punch the action becomes 下工记录, the workload field appears and the photo
        // area is hidden until the next upload.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.layPhotos).getVisibility());

        takePhoto();
        view(R.id.ed_record).setText("tiled 3 rooms");
        confirm();
        JSONObject end = lastPunch();
        assertEquals(3, end.getIntValue("type"));
        assertEquals("tiled 3 rooms", end.getString("remarks"));
        // After the end punch the day is closed: the action reads 已上传 and confirm is gone, and
        // tapping midway afterwards changes neither.
        waitText(R.id.tv_starts_status, "已上传");
        assertEquals(View.GONE, view(R.id.tv_confirm).getVisibility());
        click(R.id.tv_midway);
        assertEquals("已上传", view(R.id.tv_starts_status).getText().toString());
        assertEquals(View.GONE, view(R.id.tv_confirm).getVisibility());
        show(home, "j28-done");
    }

    @Test
    public void midwayRecord() throws Exception {
        String phone = "13100000029";
        ongoing(phone, "School", 33.5, 119.1);
        progressTab(phone);
        takePhoto();
        confirm();
        waitText(R.id.tv_starts_status, "下工记录");

        // Midway switches the action label and the field's hint; it is only allowed after a start
        // punch, as refusedPunches shows.
        click(R.id.tv_midway);
        assertEquals("中途记录", view(R.id.tv_starts_status).getText().toString());
        assertEquals("请输入中途记录", view(R.id.ed_record).getHint().toString());
        takePhoto();
        view(R.id.ed_record).setText("walls up to 2 m");
        confirm();
        JSONObject mid = lastPunch();
        assertEquals(2, mid.getIntValue("type"));
        assertEquals("walls up to 2 m", mid.getString("remarks"));
        assertEquals(1, mid.getJSONArray("img").size());
        waitText(R.id.tv_starts_status, "下工记录");
        // After the midway punch the action returns to 下工记录 and the field is emptied for the next
        // record.
        assertEquals("", view(R.id.ed_record).getText().toString());
    }

    /**
     * Seeds a punch as the server stores one: one picture URL under files/, and the date as
     * LocalDate's yyyy-MM-dd string.
     */
    private static void punch(JSONObject project, String phone, String date, int type, String remarks, String img) {
        JSONObject p = new JSONObject(true);
        p.put("id", ++nextId);
        p.put("projectId", project.getIntValue("id"));
        p.put("userId", server.user(phone, 3).getIntValue("id"));
        p.put("date", date);
        p.put("type", type);
        p.put("img", new JSONArray(List.of(server.url() + "files/" + img)));
        p.put("remarks", remarks);
        server.records("punch").add(p);
    }

    @Test
    public void allRecords() throws Exception {
        String phone = "13100000030";
        JSONObject project = ongoing(phone, "Depot", 33.5, 119.1);
        String today = LocalDate.now().toString();
        String yesterday = LocalDate.now().minusDays(1).toString();
        // Yesterday has start, two midway and end punches; today only a start, so the tab waits on
        // 下工记录.
        punch(project, phone, yesterday, 1, "", "a.png");
        punch(project, phone, yesterday, 2, "roof frame", "b.png");
        punch(project, phone, yesterday, 2, "roof tiles", "c.png");
        punch(project, phone, yesterday, 3, "roof done", "d.png");
        punch(project, phone, today, 1, "", "e.png");
        progressTab(phone);
        waitText(R.id.tv_starts_status, "下工记录");

        click(R.id.tv_look_all_record);
        ProjectProgressRecordActivity records = next(home, ProjectProgressRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rlv_list);
        // One row per day, today's first; today's row shows only the start list, and yesterday's
        // holds one end and two midway items.
        waitFor("the records", () -> list.getChildCount() == 2);
        show(records, "j30-records");
        assertEquals("Depot", ((TextView) records.findViewById(R.id.tv_project_select)).getText().toString());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals(today, ((TextView) first.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.rlv_list_start).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.rlv_halfway).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.tv_num).getVisibility());
        assertEquals(yesterday, ((TextView) second.findViewById(R.id.tv_date)).getText().toString());
        List<String> day = texts(second);
        assertTrue(day.toString(), day.containsAll(List.of("roof frame", "roof tiles", "roof done")));
        assertEquals(1, ((RecyclerView) second.findViewById(R.id.rlv_list_end)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) second.findViewById(R.id.rlv_halfway)).getAdapter().getItemCount());
    }

    @Test
    public void onlyCertifiedWorkersHaveTheTab() {
        HomeActivity home = startApp();
        login(home, "13100000031", 2);
        // A role 2 login hides the progress tab.
        assertEquals(View.GONE, home.findViewById(R.id.ll_tab_three).getVisibility());
    }

    @Test
    public void permissionsAreAskedOnFirstUse() throws Exception {
        String phone = "13100000032";
        ongoing(phone, "Tower", 33.5008, 119.1030);
        progressTabAsked(phone);
        // Refusing location gives the toast and no own location, but the project's marker is still
        // drawn.
        answerPermissions(Manifest.permission.ACCESS_FINE_LOCATION, false);
        assertEquals("您拒绝了地理位置授权，位置无法展示！请手动修改权限！", toast());
        assertNull(myLocation());
        assertEquals(1, markers().size());

        // The first photo tap asks for the camera; once granted, the sheet offers camera, album
        // and cancel.
        click(R.id.tv_starts_status);
        answerPermissions(Manifest.permission.CAMERA, true);
        List<String> sheet = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(List.of("拍照", "相册", "取消"), sheet);
    }

    @Test
    public void withoutAnOngoingProjectEachActionAsksForOne() {
        progressTab("13100000033");
        click(R.id.tv_project_select);
        assertEquals("暂无进行中项目", toast());
        // Each action is checked on its own toast, reset first so an earlier toast is not taken
        // for this tap's.
        for (int id : new int[]{R.id.tv_starts_status, R.id.tv_confirm, R.id.tv_look_all_record}) {
            ShadowToast.reset();
            click(id);
            assertEquals("请先选择项目", toast());
        }
        // None of the refused actions started an activity.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void refusedPunches() throws Exception {
        String phone = "13100000034";
        JSONObject project = ongoing(phone, "Yard", 33.5, 119.1);
        progressTab(phone);

        click(R.id.tv_look_all_record);
        ProjectProgressRecordActivity records = next(home, ProjectProgressRecordActivity.class);
        waitFor("the empty record list", () -> !records.getProcessDialog().isShowing());
        // With no punches the record screen loads an empty list.
        assertEquals(0, ((RecyclerView) records.findViewById(R.id.rlv_list)).getAdapter().getItemCount());

        // Confirm needs an uploaded photo, and midway needs a start punch first; deleting the only
        // photo brings the photo check back.
        click(R.id.tv_confirm);
        assertEquals("请先上传图片", toast());
        click(R.id.tv_midway);
        assertEquals("请先开工打卡", toast());
        assertEquals("今日开工", view(R.id.tv_starts_status).getText().toString());
        takePhoto();
        click(R.id.ivDelete);
        click(R.id.tv_confirm);
        assertEquals("请先上传图片", toast());

        takePhoto();
        confirm();
        waitText(R.id.tv_starts_status, "下工记录");
        takePhoto();
        // With a photo but no workload text both the end punch and the midway record are refused,
        // so only the start punch is stored.
        ShadowToast.reset();
        click(R.id.tv_confirm);
        assertEquals("请输入今日工作量", toast());
        click(R.id.tv_midway);
        ShadowToast.reset();
        click(R.id.tv_confirm);
        assertEquals("请输入今日工作量", toast());
        assertEquals(1, server.records("punch").stream().filter(p -> p.getIntValue("projectId") == project.getIntValue("id")).count());

        // Without the apply record the server refuses the punch; the count stays at one and the
        // typed text is kept for a retry.
        server.records("apply").removeIf(a -> a.getIntValue("recruitmentId") == project.getIntValue("id"));
        view(R.id.ed_record).setText("cleared the yard");
        click(R.id.tv_confirm);
        waitFor("the refusal", () -> "您不在该项目中".equals(toast()));
        assertEquals(1, server.records("punch").stream().filter(p -> p.getIntValue("projectId") == project.getIntValue("id")).count());
        assertEquals("cleared the yard", view(R.id.ed_record).getText().toString());
    }
}
