/*
 * Robolectric tests of publishing and managing recruitments as roles 4 to 6, of a worker's
 * received orders, and of the project, contact and insurance screens. Each test seeds recruitment,
 * apply, punch, contact or feedback records straight into the server, logs in, and drives screens
 * by their visible texts. find walks only visible views, tap climbs to the nearest clickable
 * ancestor, and click idles the main looper so the next tap is taken. SiteGeocoder replaces the
 * platform Geocoder for the whole class and its places are reset before each test. Results of
 * started activities (map search, picture picker) are copied back to their caller by answer.
 */
package com.zallefen.fastin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.zallefen.fastin.activity.HomeActivity;
import com.zallefen.fastin.activity.LookWorkersDetailActivity;
import com.zallefen.fastin.activity.personal.PersonalOrderListActivity;
import com.zallefen.fastin.activity.personal.PersonalProjectListActivity;
import com.zallefen.fastin.activity.personal.PersonalReleaseListActivity;
import com.zallefen.fastin.activity.personal.ProgramInsuranceDetailActivity;
import com.zallefen.fastin.activity.personal.ReleaseModifyActivity;
import com.zallefen.fastin.activity.project.MapSearchActivity;
import com.zallefen.fastin.activity.project.ProjectContactRecordActivity;
import com.zallefen.fastin.activity.project.ProjectDetailActivity;
import com.zallefen.fastin.activity.project.ProjectEvaluateActivity;
import com.zallefen.fastin.activity.team.MyTeamAddActivity;
import com.zallefen.fastin.fragment.ProjectPublishFragment;
import com.zallefen.fastin.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish and manage recruitments (roles 4-6), received orders, projects and their detail. */
@Config(shadows = PublishProjectsTest.SiteGeocoder.class)
public class PublishProjectsTest extends AppTestBase {

    /** The platform geocoder behind MapSearchActivity, answering with the places a test sets. */
    @Implements(Geocoder.class)
    public static class SiteGeocoder {
        /**
         * Static, so every Geocoder the app creates sees the same list; asked keeps the last name
         * searched so a test can check the query.
         */
        static List<Address> places = new ArrayList<>();
        static String asked;

        @Implementation
        protected static boolean isPresent() {
            // Answers true so code that checks for a geocoder before searching goes on to search.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            asked = name;
            return places;
        }
    }

    /**
     * Counter behind every record id json hands out; it only grows within one JVM.
     */
    private static int ids = 90000;

    /** No place is found on the map until a test names one. */
    @Before
    public void noPlaces() {
        // A new list rather than a cleared one, so a place added by an earlier test never shows
        // up.
        SiteGeocoder.places = new ArrayList<>();
    }

    private static TextView find(View root, String text) {
        // A hidden view ends the search of its subtree, so text under a GONE or INVISIBLE parent
        // never matches; the first match in depth-first order wins.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = find(((ViewGroup) root).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    private static boolean shows(View root, String text) {
        // Idles first so posted updates reach the views before the search.
        idle();
        return find(root, text) != null;
    }

    /** Taps the view showing this text, or its nearest ancestor that takes taps. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        // On failure the message lists the texts that were found.
        assertNotNull("no \"" + text + "\" in " + texts(root), v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    /** ButterKnife takes the next tap only once the main looper has run, as it does between a user's taps. */
    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static void idle() {
        // The condition holds at once; the call is made for the main-looper running that click and
        // shows rely on.
        waitFor("idle", () -> true);
    }

    /** The list row (R.id.layout) showing this title. */
    private static View row(View root, String title) {
        // Waits for the title to show, then climbs to the enclosing R.id.layout; the title must
        // sit in such a row, or the climb runs past the root and fails.
        waitFor(title, () -> shows(root, title));
        View v = find(root, title);
        while (v.getId() != R.id.layout) v = (View) v.getParent();
        return v;
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The popup shown last, once one shows (some lists come from the server first). */
    private static View popup() {
        // Some popups appear only after the server answers, so the wait polls until the latest
        // popup is showing.
        waitFor("a popup", () -> {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static View dialog() {
        // The latest dialog must be showing; its decor view is returned for text lookups.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d.getWindow().getDecorView();
    }

    private static void type(View root, int id, String text) {
        // A hidden field fails the test rather than taking text a user could not type.
        assertTrue("the field is shown", root.findViewById(id).isShown());
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page of a tab list whose fragment holds this "project_status". */
    private static View page(FragmentActivity a, int status) {
        // Absent arguments give -9, which no test asks for; only a resumed fragment counts, so the
        // page of the tab currently shown is the one returned.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && f.getArguments().getInt("project_status", -9) == status && f.isResumed()) return f.getView();
        throw new AssertionError("no page " + status);
    }

    private static HomeActivity home(String phone, int role) {
        HomeActivity home = startApp();
        login(home, phone, role);
        return home;
    }

    /** Logs in with that role, opens the personal tab and taps one of its modules. */
    private static <T extends Activity> T module(String phone, int role, String label, Class<T> screen) {
        return module(home(phone, role), label, screen);
    }

    private static <T extends Activity> T module(HomeActivity home, String label, Class<T> screen) {
        // Tab six is the personal tab; its module labels may appear only after loading, hence the
        // wait before the tap.
        click(home.findViewById(R.id.ll_tab_six));
        waitFor(label, () -> shows(root(home), label));
        tap(root(home), label);
        return next(home, screen);
    }

    private static int uid(String phone, int role) {
        // The same phone and role give the same user record as the login, so seeded records belong
        // to that account.
        return server.user(phone, role).getIntValue("id");
    }

    /**
     * A fresh id comes first, then keys and values in pairs; an odd number of arguments reads past
     * the end and throws.
     */
    private static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject().fluentPut("id", ++ids);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** Stores a recruitment as the server stores a released one. */
    private static JSONObject project(int owner, String name, int type, int isTeam, int status) {
        // type and isTeam follow the publish tests: a team order is stored as type 2 with isTeam
        // 1, a personal one as type 1 with isTeam 0; status becomes projectStatus.
        JSONObject r = json("userId", owner, "name", name, "details", name + "施工", "contactInformation", "13900000000",
                "region", "淮安市", "position", "淮安市清江浦区", "isTeam", isTeam, "type", type, "close", 0,
                "createTime", "2024-05-01 08:00:00", "projectStatus", status, "beginTime", "");
        server.records("recruitment").add(r);
        return r;
    }

    private static int apply(JSONObject project, int worker, int state) {
        // The apply's own id is returned; the insurance test sends it to enroll the worker.
        JSONObject a = json("recruitmentId", project.getIntValue("id"), "userId", worker, "applystate", state);
        server.records("apply").add(a);
        return a.getIntValue("id");
    }

    private static JSONObject stored(String name) {
        // First recruitment with that name; if none exists, get throws.
        return server.records("recruitment").stream().filter(o -> name.equals(o.getString("name"))).findFirst().get();
    }

    /** Hands what the started activity gave back to its caller, as Android would. */
    private static void answer(Activity caller, Intent asked, Activity callee) {
        // The callee's result code and intent reach the caller under the request intent it used,
        // then queued work runs.
        shadowOf(caller).receiveResult(asked, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /** Searches the site on the map screen the caller opened and picks the place found. */
    private static void pickSite(Activity caller, String key, String place) {
        // Peeking leaves the map request queued for next to take, while its intent is kept to
        // address the answer.
        Intent asked = shadowOf(caller).peekNextStartedActivityForResult().intent;
        MapSearchActivity map = next(caller, MapSearchActivity.class);
        // Every found place has these fixed coordinates; publishTeamRecruitment checks the stored
        // latitude against them.
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, place);
        a.setLatitude(33.61);
        a.setLongitude(119.02);
        SiteGeocoder.places.add(a);
        type(root(map), R.id.ed_search, key);
        click(map.findViewById(R.id.iv_search));
        waitFor("the places", () -> shows(root(map), place));
        tap(root(map), place);
        answer(caller, asked, map);
    }

    /** Adds a photo from the album: the user picks one picture in the system picker. */
    private static void addPhoto(Activity caller, View form) {
        // Camera is granted first so the photo tap opens the sheet instead of a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(form.findViewById(R.id.iv_pic));
        tap(dialog(), "相册");
        Intent asked = shadowOf(caller).peekNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = next(caller, PictureSelectorActivity.class);
        // The picker's own request to the system picker, answered below with a content Uri.
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The Uri is backed by the registered PNG bytes, so the picker reads a real picture
        // through the content resolver.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(picker.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor("the picked photo", picker::isFinishing);
        answer(caller, asked, picker);
    }

    private static View publishTab(HomeActivity home) {
        // Tab five holds the publish form; the wait lasts until the region text tv_adress is
        // filled, which the map search query builds on.
        click(home.findViewById(R.id.ll_tab_five));
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof ProjectPublishFragment) {
                waitFor("the region", () -> !text(f.getView(), R.id.tv_adress).isEmpty());
                return f.getView();
            }
        throw new AssertionError("no publish tab");
    }

    /** A team (安的快) order with agent, work type, map site and photo. */
    @Test
    public void publishTeamRecruitment() throws Exception {
        HomeActivity home = startApp();
        login(home, "13900001601", 4);
        View form = publishTab(home);
        // Choosing team order first makes the agent field required.
        tap(form, "团队订单");
        type(form, R.id.tv_project_name, "清江浦商业楼");
        type(form, R.id.tv_project_comment, "主体钢筋绑扎");
        click(form.findViewById(R.id.tv_agent_name));
        tap(popup(), "淮安城市合伙人");
        click(form.findViewById(R.id.tv_add_work_type));
        View types = popup();
        // The work-type popup takes a category, then a work type inside it.
        tap(types, "土建类");
        tap(types, "钢筋工");
        click(form.findViewById(R.id.ed_address));
        pickSite(home, "清江浦", "淮安市清江浦区健康东路1号");
        // The query is the key with the region in front: 清江浦 was sent as 淮安市清江浦.
        assertEquals("淮安市清江浦", SiteGeocoder.asked);
        type(form, R.id.ed_phone, "13900001601");
        addPhoto(home, form);
        waitFor("the photo upload", () -> ((ViewGroup) form.findViewById(R.id.layPhotos)).getChildCount() == 1);
        tap(form, "团队");
        click(form.findViewById(R.id.tv_confirm));
        waitToast("发布成功");
        // A successful publish opens the release list and empties the form.
        next(home, PersonalReleaseListActivity.class);
        assertEquals("", text(form, R.id.tv_project_name));
        JSONObject r = stored("清江浦商业楼");
        assertEquals(2, r.getIntValue("type"));
        assertEquals(1, r.getIntValue("isTeam"));
        assertEquals("淮安城市合伙人", r.getString("partnerName"));
        // The chosen work type sits under children of the first workTypeList entry.
        assertEquals("钢筋工", r.getJSONArray("workTypeList").getJSONObject(0).getJSONObject("children").getString("name"));
        assertEquals("淮安市清江浦区健康东路1号", r.getString("position"));
        assertEquals(33.61, r.getDoubleValue("latitude"), 1e-9);
        assertEquals(1, r.getJSONArray("img").size());
    }

    /** Publishing rules: required fields, agent only for team orders, the map search; a personal order. */
    @Test
    public void publishChecksTheFormAndThePlace() throws Exception {
        HomeActivity home = startApp();
        login(home, "13900001602", 6);
        View form = publishTab(home);
        View confirm = form.findViewById(R.id.tv_confirm);
        // Each empty required field gives its own toast in form order: name, details, agent (team
        // orders only), then address.
        click(confirm);
        waitToast("请输入项目名称");
        type(form, R.id.tv_project_name, "盱眙龙虾馆装修");
        click(confirm);
        waitToast("请输入项目详情");
        type(form, R.id.tv_project_comment, "墙面刷漆");
        tap(form, "团队订单");
        click(confirm);
        waitToast("请选择代理商");
        tap(form, "个人订单");
        click(confirm);
        waitToast("请选择项目地址");

        click(form.findViewById(R.id.ed_address));
        Intent asked = shadowOf(home).peekNextStartedActivityForResult().intent;
        MapSearchActivity map = next(home, MapSearchActivity.class);
        // An empty search gives a toast; a search with no place shows the empty state, and going
        // back leaves the address empty.
        click(map.findViewById(R.id.iv_search));
        waitToast("请输入地址");
        type(root(map), R.id.ed_search, "无此地");
        click(map.findViewById(R.id.iv_search));
        waitFor("no places", () -> shows(root(map), "暂无相关数据~"));
        click(map.findViewById(R.id.iv_back));
        answer(home, asked, map);
        assertEquals("", text(form, R.id.ed_address));

        click(form.findViewById(R.id.ed_address));
        pickSite(home, "盱眙", "淮安市盱眙县东湖南路");
        type(form, R.id.ed_phone, "13900001602");
        click(confirm);
        waitToast("发布成功");
        JSONObject r = stored("盱眙龙虾馆装修");
        assertEquals(1, r.getIntValue("type"));
        assertEquals(0, r.getIntValue("isTeam"));
        // getIntValue gives 0 for a missing key too, so this holds whether the personal order
        // stores partnerId 0 or none.
        assertEquals(0, r.getIntValue("partnerId"));
    }

    /** Only my recruitments, by tab (close) and type filter. */
    @Test
    public void browseMyRecruitmentsByTabAndType() throws Exception {
        int me = uid("13900001701", 5);
        project(me, "涟水厂房", 1, 0, 0);
        // close 1 shows as 已招满; the third recruitment belongs to another user and must not be
        // listed.
        project(me, "金湖学校", 2, 1, 0).put("close", 1);
        project(uid("13900001709", 4), "别人的项目", 1, 0, 0);
        PersonalReleaseListActivity list = module("13900001701", 5, "我的招工", PersonalReleaseListActivity.class);
        View all = page(list, 0);
        assertEquals("正在招", text(row(all, "涟水厂房"), R.id.tv_status));
        assertEquals("已招满", text(row(all, "金湖学校"), R.id.tv_status));
        assertFalse(shows(all, "别人的项目"));
        tap(all, "全部项目");
        // The filter leaves only the type 2 recruitment; the 正在招 tab then leaves out the closed
        // one.
        tap(popup(), "安的快项目");
        waitFor("the type filter", () -> !shows(all, "涟水厂房"));
        assertTrue(shows(all, "金湖学校"));
        tap(root(list), "正在招");
        View open = page(list, 1);
        row(open, "涟水厂房");
        assertFalse(shows(open, "金湖学校"));
    }

    /** Edit from 修改, prefilled, new site. */
    @Test
    public void editRecruitment() throws Exception {
        JSONObject r = project(uid("13900001801", 4), "洪泽泵站", 1, 0, 0);
        PersonalReleaseListActivity list = module("13900001801", 4, "我的招工", PersonalReleaseListActivity.class);
        tap(row(page(list, 0), "洪泽泵站"), "修改");
        ReleaseModifyActivity edit = next(list, ReleaseModifyActivity.class);
        // The form loads the recruitment before its fields are filled, hence the wait.
        waitFor("the recruitment", () -> "洪泽泵站".equals(text(root(edit), R.id.tv_project_name)));
        assertEquals("淮安市清江浦区", text(root(edit), R.id.ed_address));
        type(root(edit), R.id.tv_project_name, "洪泽泵站二期");
        click(edit.findViewById(R.id.ed_address));
        pickSite(edit, "洪泽", "淮安市洪泽区东风路");
        click(edit.findViewById(R.id.tv_confirm));
        waitToast("修改成功");
        assertTrue(edit.isFinishing());
        // r is the object held in the server's list, so the edit shows up on it directly.
        assertEquals("洪泽泵站二期", r.getString("name"));
        assertEquals("淮安市洪泽区东风路", r.getString("position"));
    }

    /** Close and reopen; a closed one is not edited; role 4 has no entry to add workers. */
    @Test
    public void closeAndReopenRecruitment() throws Exception {
        JSONObject r = project(uid("13900001901", 4), "淮阴桥梁", 1, 0, 0);
        PersonalReleaseListActivity list = module("13900001901", 4, "我的招工", PersonalReleaseListActivity.class);
        View all = page(list, 0);
        // Role 4 rows have no applicant upload entry.
        assertFalse("role 4 has no applicant upload", shows(row(all, "淮阴桥梁"), "应聘名单/上传"));
        tap(row(all, "淮阴桥梁"), "关闭招工");
        waitToast("提交成功!");
        waitFor("the closed row", () -> shows(all, "重新招工"));
        assertEquals(1, r.getIntValue("close"));
        assertEquals("已招满", text(row(all, "淮阴桥梁"), R.id.tv_status));
        tap(row(all, "淮阴桥梁"), "修改");
        // Tapping 修改 on a closed recruitment starts no activity.
        assertNull("a closed recruitment is not edited", shadowOf(list).getNextStartedActivity());
        tap(row(all, "淮阴桥梁"), "重新招工");
        waitFor("the reopened row", () -> shows(all, "关闭招工"));
        assertEquals(0, r.getIntValue("close"));
    }

    /** A partner adds a worker to a recruitment's list after retyping the name. */
    @Test
    public void partnerUploadsApplicant() throws Exception {
        JSONObject r = project(uid("13900002001", 5), "清河安置房", 2, 1, 0);
        int worker = uid("13900002009", 3);
        server.user("13900002009", 3).put("username", "王小明");
        PersonalReleaseListActivity list = module("13900002001", 5, "我的招工", PersonalReleaseListActivity.class);
        tap(row(page(list, 0), "清河安置房"), "应聘名单/上传");
        MyTeamAddActivity add = next(list, MyTeamAddActivity.class);
        type(root(add), R.id.ed_search, "13900002009");
        click(add.findViewById(R.id.iv_search));
        // The search shows the name masked as 王**; tapping it asks for the rest of the name.
        waitFor("the worker", () -> shows(root(add), "王**"));
        tap(root(add), "王**");
        View names = dialog();
        // The dialog shows the first character and one box per hidden character, two here; 大明 is
        // refused and 小明 accepted.
        assertEquals("王", text(names, R.id.tv_name1));
        ViewGroup boxes = names.findViewById(R.id.layout_edit);
        assertEquals(2, boxes.getChildCount());
        type(boxes.getChildAt(0), R.id.ed_dialog_name, "大");
        type(boxes.getChildAt(1), R.id.ed_dialog_name, "明");
        tap(names, "确定");
        waitToast("请输入正确的工友姓名");
        type(boxes.getChildAt(0), R.id.ed_dialog_name, "小");
        tap(names, "确定");
        waitToast("添加成功，等待工友同意！");
        // The worker is added as an apply with state 1 on this recruitment.
        assertTrue(server.records("apply").stream().anyMatch(a -> a.getIntValue("userId") == worker
                && a.getIntValue("recruitmentId") == r.getIntValue("id") && a.getIntValue("applystate") == 1));
    }

    /** Workers I called, expandable, with their card. */
    @Test
    public void seeContactRecords() throws Exception {
        int me = uid("13900002101", 4);
        int worker = uid("13900002109", 3);
        server.user("13900002109", 3).put("username", "李师傅");
        server.records("contact").add(json("fromUserId", me, "toUserId", worker, "createTime", "2024-05-03 09:00:00"));
        ProjectContactRecordActivity records = module("13900002101", 4, "招工联系", ProjectContactRecordActivity.class);
        // The row's parent is the whole item; the phone line shows only after 展开, and the item is
        // looked up again after the tap.
        View item = (View) row(root(records), "李师傅").getParent();
        assertFalse(shows(item, "联系电话：13900002109"));
        tap(item, "展开");
        item = (View) row(root(records), "李师傅").getParent();
        assertTrue(shows(item, "联系电话：13900002109"));
        tap(item, "查看详情");
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(LookWorkersDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The worker's id goes to the detail screen as a String extra.
        assertEquals(String.valueOf(worker), detail.getStringExtra("id"));
    }

    /** As a worker: orders by tab; only approved ones open; no confirm button. */
    @Test
    public void workerSeesReceivedOrders() throws Exception {
        int me = uid("13900002201", 3);
        int owner = uid("13900002209", 4);
        // State 1 is approved and 0 pending; a pending order shows 审核中 and opens nothing.
        apply(project(owner, "淮安东站", 1, 0, 1), me, 1);
        apply(project(owner, "楚州古城", 2, 1, 0), me, 0);
        PersonalOrderListActivity orders = module("13900002201", 3, "我的接单", PersonalOrderListActivity.class);
        assertEquals("进行中", text(row(root(orders), "淮安东站"), R.id.tv_status));
        settle(); // the screen loads this tab twice; a late answer would replace the team tab's rows
        assertFalse(shows(root(orders), "楚州古城"));
        tap(root(orders), "团队订单");
        View pending = row(root(orders), "楚州古城");
        assertEquals("审核中", text(pending, R.id.tv_status));
        click(pending);
        assertNull("a pending order has no detail", shadowOf(orders).getNextStartedActivity());

        tap(root(orders), "个人订单");
        click(row(root(orders), "淮安东站"));
        ProjectDetailActivity detail = next(orders, ProjectDetailActivity.class);
        assertEquals("进行中", text(root(detail), R.id.tv_status));
        assertEquals("待确认", text(root(detail), R.id.tv_confrimed_status));
        Dialog before = ShadowDialog.getLatestDialog();
        click(detail.findViewById(R.id.tv_confrimed_status));
        // The worker taps the confirm text, yet no new dialog appears.
        assertEquals("a worker does not confirm completion", before, ShadowDialog.getLatestDialog());
    }

    /** Each load-more ends its footer, so the next one runs too. */
    @Test
    public void workerOrdersPageOnLoadMore() throws Exception {
        int me = uid("13900002202", 3);
        int owner = uid("13900002209", 4);
        for (int i = 1; i <= 45; i++) apply(project(owner, "工地" + i, 1, 0, 1), me, 1);
        PersonalOrderListActivity orders = module("13900002202", 3, "我的接单", PersonalOrderListActivity.class);
        RecyclerView list = orders.findViewById(R.id.rlv_list);
        settle();
        // Two scrolls to the end must bring the count to 40 and then 45; the second load-more runs
        // only if the first ended its footer.
        for (int rows : new int[]{40, 45}) {
            list.scrollBy(0, 100000);
            waitFor(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
        }
    }

    /** Projects by status, 去评价, the detail with its day record, confirming completion. */
    @Test
    public void ownerBrowsesProjectsAndConfirmsCompletion() throws Exception {
        int me = uid("13900002301", 4);
        int worker = uid("13900002309", 3);
        // The page number is the screen's own project_status, not the stored projectStatus:
        // projectStatus 1 lists on page 2, and 2 on page 3.
        JSONObject building = project(me, "白马湖酒店", 1, 1, 1);
        apply(building, worker, 1);
        server.records("punch").add(json("projectId", building.getIntValue("id"), "userId", worker, "date", "2024-05-03",
                "type", 3, "remarks", "绑扎钢筋2吨"));
        project(me, "钵池山公园", 1, 0, 2);
        PersonalProjectListActivity projects = module("13900002301", 4, "在建项目", PersonalProjectListActivity.class);
        View inBuild = page(projects, 2);
        assertEquals("进行中", text(row(inBuild, "白马湖酒店"), R.id.tv_status));
        assertFalse(shows(inBuild, "钵池山公园"));
        tap(root(projects), "已完成项目");
        tap(row(page(projects, 3), "钵池山公园"), "去评价");
        Intent evaluate = shadowOf(projects).getNextStartedActivity();
        assertEquals(ProjectEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("钵池山公园", evaluate.getStringExtra("name"));

        tap(root(projects), "在建项目");
        tap(row(page(projects, 2), "白马湖酒店"), "查看详情");
        ProjectDetailActivity detail = next(projects, ProjectDetailActivity.class);
        // One accepted worker gives 施工人员(1); the seeded end punch's remarks show as the day's
        // record.
        assertEquals("施工人员(1)", text(root(detail), R.id.tv_workers));
        waitFor("the day's record", () -> shows(root(detail), "绑扎钢筋2吨"));
        assertEquals("待评价", text(root(detail), R.id.tv_evaluate_status));
        assertEquals("确认完工", text(root(detail), R.id.tv_confrimed_status));
        click(detail.findViewById(R.id.tv_confrimed_status));
        tap(dialog(), "确认完工");
        waitToast("确认成功");
        // Confirming completion sets projectStatus to 2 and turns the detail to 已完工, 已确认 and 去评价.
        assertEquals(2, building.getIntValue("projectStatus"));
        assertEquals("已完工", text(root(detail), R.id.tv_status));
        assertEquals("已确认", text(root(detail), R.id.tv_confrimed_status));
        assertEquals("去评价", text(root(detail), R.id.tv_evaluate_status));
    }

    /** An insured project's policy and (role 4) its after-sales feedback. */
    @Test
    public void ownerViewsInsurancePolicyAndFeedback() throws Exception {
        HomeActivity home = home("13900002601", 4);
        JSONObject insured = project(uid("13900002601", 4), "淮海广场", 1, 0, 1);
        int application = apply(insured, uid("13900002609", 3), 1);
        // Enrolling the worker in insurance makes the project insured on the server.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "api/recruitment/insurance/do").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", SpUtil.getString(home, "user_token", ""));
        c.getOutputStream().write(("{\"ids\":[" + application + "],\"type\":1}").getBytes());
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"code\":200"));
        server.records("feedback").add(json("recruitmentId", insured.getIntValue("id"), "problem", "脚手架松动",
                "img", new JSONArray(), "state", 0, "replyImg", new JSONArray()));
        PersonalProjectListActivity projects = module(home, "在保项目", PersonalProjectListActivity.class);
        View row = row(page(projects, 4), "淮海广场");
        assertEquals("在保中", text(row, R.id.tv_status));
        tap(row, "查看保单详情");
        ProgramInsuranceDetailActivity policy = next(projects, ProgramInsuranceDetailActivity.class);
        // The policy runs 365 days from today, shown as today to today plus 365.
        assertEquals("365天", text(root(policy), R.id.tv_day));
        assertEquals("365", text(root(policy), R.id.tv_day_all));
        LocalDate today = LocalDate.now();
        assertEquals(today + " 至 " + today.plusDays(365), text(root(policy), R.id.tv_date));
        waitFor("the feedback", () -> shows(root(policy), "反馈问题：\n脚手架松动"));
        // Role 4 also sees the feedback section with the seeded problem.
        assertTrue(shows(root(policy), "售后反馈"));
    }
}
