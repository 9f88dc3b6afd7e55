/*
 * Robolectric tests drive the recruitment tab, the worker and project detail screens, applying to
 * a project, and the resume form against the fake server from the base class. Each test seeds
 * records with add, resume or project, starts the app and logs in with a role. It then moves
 * through the screens with find, tap and click, and click idles the main looper so posted work
 * runs. Dialogs and popups are found through Robolectric shadows, and waitFor polls until the
 * asynchronous answers show. Results are checked both on screen and in the server's records, which
 * the app's requests change.
 */
package com.zallefen.fastin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.zallefen.fastin.activity.HomeActivity;
import com.zallefen.fastin.activity.LookProjectDetailActivity;
import com.zallefen.fastin.activity.LookWorkersDetailActivity;
import com.zallefen.fastin.activity.SplashActivity;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.activity.personal.PaltformModifyActivity;
import com.zallefen.fastin.activity.personal.PersonalIdentityAuthTwoActivity;
import com.zallefen.fastin.activity.personal.ResumeModifyActivity;
import com.zallefen.fastin.bean.PersonalModuleBean;
import com.zallefen.fastin.fragment.RecruitmentCenterFragment;
import com.zallefen.fastin.utils.AppDataTypeJumpUtils;
import com.zallefen.fastin.utils.OnclickUtils;
import com.zallefen.fastin.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Find workers and projects, their cards and calls, applying, and the resume form. */
public class RecruitmentTest extends AppTestBase {

    /**
     * Static and only incremented, so every record made by add gets a new id across all tests of
     * the class in one JVM, even though the store is cleared before each test. Because of the
     * pre-increment the first id handed out is 900001.
     */
    private static int ids = 900000;

    /** Adds a record of that kind to the server's live store: a new id and the given fields. */
    private static JSONObject add(String kind, Object... kv) {
        // Passing true to fastjson's constructor keeps keys in insertion order.
        JSONObject o = new JSONObject(true);
        o.put("id", ++ids);
        // kv must alternate key and value, with keys at even indices cast to String; add("proof",
        // "userId", 5, "state", 1) puts userId=5 and state=1. A key given twice keeps the later
        // value, and an "id" in kv would replace the generated one.
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        // The object itself goes into the list, so later put calls on the returned object (a
        // project's region, a resume's expectedArea) change what the server holds.
        server.records(kind).add(o);
        return o;
    }

    /** A resume of a (new) worker with that phone and name. */
    private static JSONObject resume(String phone, String name, int workType, int cityId, String intro) {
        // The username set here is the name the recruitment list and the worker card show, while
        // the user's id links the resume to its owner.
        JSONObject u = server.user(phone, 2);
        u.put("username", name);
        return add("resume", "userId", u.getIntValue("id"), "workType", workType, "workName", "", "cityId", cityId,
                "introduce", intro, "expectedSalary", "300", "contactInformation", phone);
    }

    /** An open recruitment in 淮安市 (type 2 is 安的快) of a new employer, with one photo. */
    private static JSONObject project(String name, int type, String phone) {
        // The owner's phone is "159" plus ids padded to eight digits, read before add increments
        // it: with ids at 900003 the owner number is 15900900003, so each project gets its own
        // owner.
        JSONObject owner = server.user(String.format("159%08d", ids), 4);
        return add("recruitment", "userId", owner.getIntValue("id"), "close", 0, "createTime", "2024-03-02 09:00:00",
                "name", name, "details", name + "，工期三个月", "contactInformation", phone, "region", "淮安市",
                "position", "淮安市工业园", "type", type, "img", new JSONArray(List.of(server.url() + "files/banner1.png")));
    }

    /** Each test starts with no resumes, recruitments, applications, certified work types, calls or sticky events. */
    @Before
    public void emptyStore() throws Exception {
        // Users are not among the cleared kinds, so a phone used in an earlier test still maps to
        // its existing user.
        for (String kind : new String[]{"resume", "recruitment", "apply", "proof", "contact"}) server.records(kind).clear();
    }

    /** Opens the recruitment tab (tab 1) and returns its view. */
    private static View recruitTab(HomeActivity home) {
        // The settle lets the fragment transaction commit before its view is looked up.
        click(home.findViewById(R.id.ll_tab_two));
        settle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecruitmentCenterFragment) return f.getView();
        }
        // Fails the test when the tab click did not attach a RecruitmentCenterFragment.
        throw new AssertionError("no recruitment tab");
    }

    /** The recruitment tab's project list, once that project shows. */
    private static View projectTab(HomeActivity home, String name) {
        View tab = recruitTab(home);
        tap(tab, "找项目");
        // The project list arrives asynchronously, so the wait keeps callers from tapping a row
        // that is not drawn yet.
        waitFor("the project", () -> texts(tab).contains(name));
        return tab;
    }

    /** The app started again (privacy already agreed), once the home screen has the user's new role. */
    private static HomeActivity restart(int role) {
        // Tests change the role on the server first; the wait on user_role_id in SharedPreferences
        // is what proves the restarted app has loaded it.
        HomeActivity home = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), HomeActivity.class);
        waitFor("the role " + role, () -> SpUtil.getInt(home, "user_role_id", 0) == role);
        return home;
    }

    /**
     * Depth-first search for the first visible TextView whose whole text equals the given one. A
     * subtree that is not VISIBLE is skipped entirely, so hidden copies of a label never match,
     * and contentEquals also works on styled text.
     */
    private static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Taps the view showing that text (or its nearest clickable parent). */
    private static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" in " + texts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        click(v);
    }

    /** Clicks and lets the main looper run (ButterKnife takes the next click only after that). */
    private static void click(View v) {
        v.performClick();
        // Runs every task posted to the main looper, including handlers that the click scheduled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The content of the popup window shown last. */
    private static View popup() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // With no popup yet an empty view is returned, so find yields null and tap fails with its
        // readable message rather than a NullPointerException.
        return w == null ? new View(RuntimeEnvironment.getApplication()) : w.getContentView();
    }

    /** The showing dialog that holds that text (waits for it). */
    private static View dialogWith(String text) {
        // A one-element array lets the lambda hand the match back out.
        View[] found = new View[1];
        waitFor("a dialog showing \"" + text + "\"", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Every shown dialog is checked; of those still showing that contain the text, the
                // last one wins.
                if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) found[0] = d.getWindow().getDecorView();
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static List<String> screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static int rows(View root, int list) {
        RecyclerView.Adapter<?> a = ((RecyclerView) root.findViewById(list)).getAdapter();
        // A list whose adapter is not set yet counts as zero rows.
        return a == null ? 0 : a.getItemCount();
    }

    /** Checks that the activity's last start was a call to that number (CALL_PHONE granted). */
    private static void dialed(Activity a, String number) {
        // getNextStartedActivity takes the started intent off the queue, so each dialed check uses
        // up one start.
        Intent call = shadowOf(a).getNextStartedActivity();
        assertNotNull("no call from " + a.getClass().getSimpleName(), call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    /** Waits out the app's double-tap guard (OnclickUtils.isFastClick2, 800 ms), as a user's next tap would. */
    private static void afterTapGuard() throws Exception {
        // The guard's last-click time is a private static field read by reflection; renaming it in
        // OnclickUtils breaks this helper.
        Field f = OnclickUtils.class.getDeclaredField("lastClickTime2");
        f.setAccessible(true);
        long last = f.getLong(null);
        // The guard compares wall-clock time, so this waits real time rather than advancing
        // Robolectric's clock.
        waitFor("the double-tap guard", () -> System.currentTimeMillis() - last >= 800);
    }

    @Test
    public void findWorkersSearchAndFilter() {
        // Two resumes are in city 320800 and one in 320100; only the first two should show while
        // the default city filters the list.
        resume("13100000001", "张三", 1101, 320800, "十年钢筋经验");
        resume("13100000002", "李四", 1202, 320800, "水电安装");
        resume("13100000003", "王五", 1101, 320100, "南京钢筋");
        HomeActivity home = startApp();
        View tab = recruitTab(home);
        // no city was located: the first city (淮安市) is chosen and filters the list
        waitFor("the workers of 淮安市", () -> texts(tab).containsAll(List.of("张三", "李四", "钢筋工", "水电工"))
                && !texts(tab).contains("王五"));
        assertEquals("淮安市", text(tab, R.id.tv_address));
        // a worker's card needs a login
        tap(tab, "查看详情");
        // Without a login the card tap opens the login dialog, and its button leads to
        // LoginActivity.
        tap(dialogWith("进行登录后，即可使用此功能"), "前往登录");
        next(home, LoginActivity.class);

        EditText search = tab.findViewById(R.id.ed_search);
        search.setText("水电");
        // Sending the search action through onEditorAction is how the keyboard's search key
        // triggers the query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the search", () -> rows(tab, R.id.rlv_look_workers) == 1);
        assertTrue(texts(tab).contains("李四"));

        // The search text is cleared so the work type and city filters alone decide the list.
        search.setText("");
        click(tab.findViewById(R.id.layout_worker_type));
        tap(popup(), "钢筋工");
        settle(); // this type's list of 淮安市 must not land after the one of 南京市
        assertEquals("钢筋工", text(tab, R.id.tv_type_work));
        click(tab.findViewById(R.id.layout_address));
        tap(popup(), "南京市");
        waitFor("钢筋工 of 南京市", () -> texts(tab).contains("王五"));
        assertEquals(1, rows(tab, R.id.rlv_look_workers));

        click(tab.findViewById(R.id.layout_address));
        // A province is picked first, then a city from the same popup, which now lists that
        // province's cities.
        tap(popup(), "安徽省");
        tap(popup(), "合肥市");
        // No resume is in that city, so the empty-list text shows.
        waitFor("no worker in 合肥市", () -> texts(tab).contains("暂无相关数据~"));
    }

    @Test
    public void workerCardAndCall() {
        JSONObject r = resume("13100000011", "赵六", 1103, 320800, "瓦工十年");
        HomeActivity home = startApp();
        // Logged in, the card opens directly instead of the login dialog.
        login(home, "13100000012", 2);
        View tab = recruitTab(home);
        waitFor("赵六", () -> texts(tab).contains("赵六"));
        tap(tab, "查看详情");
        LookWorkersDetailActivity card = next(home, LookWorkersDetailActivity.class);
        waitFor("the card", () -> screen(card).contains("赵六的名片"));
        // The card masks the middle four digits of the worker's phone.
        assertTrue(screen(card).containsAll(List.of("赵六", "131****0011", "瓦工")));

        // With CALL_PHONE granted, the tap dials at once instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(card.findViewById(R.id.tv_look_phone));
        dialed(card, "13100000011");
        // The call must also leave a contact record on the server tied to this resume, with time
        // 20.
        waitFor("the call record", () -> server.records("contact").stream()
                .anyMatch(c -> c.getIntValue("resumeId") == r.getIntValue("id") && c.getIntValue("time") == 20));

        // The other button shows the full number in a dialog, and its dial button calls it.
        click(card.findViewById(R.id.tv_to_free));
        tap(dialogWith("联系方式：13100000011"), "拨打电话");
        dialed(card, "13100000011");
    }

    @Test
    public void findProjectsAndCallThePublisher() {
        project("淮安商场装修", 1, "13900000021");
        project("淮安厂房钢构", 1, "13900000022");
        // Moving this project's region after creation works because the store holds the returned
        // object.
        project("南京地铁站", 1, "13900000023").put("region", "南京市");
        HomeActivity home = startApp();
        login(home, "13100000021", 2);
        shadowOf(home).getNextStartedActivity(); // the login's follow-up, platform auth, which the user leaves
        View tab = recruitTab(home);
        click(tab.findViewById(R.id.layout_calculate));
        // Two of the three projects lie in the default city, so two rows are expected.
        waitFor("the projects of 淮安市", () -> rows(tab, R.id.rlv_look_project) == 2);
        settle(); // the tap loads the list twice; the second answer must not land after the search's
        assertTrue(texts(tab).containsAll(List.of("淮安商场装修", "淮安厂房钢构", "个人", "应聘")));

        ((EditText) tab.findViewById(R.id.ed_search)).setText("商场");
        click(tab.findViewById(R.id.iv_search));
        // Only one project name contains the search text, so one row remains.
        waitFor("the search", () -> rows(tab, R.id.rlv_look_project) == 1);
        assertFalse(texts(tab).contains("淮安厂房钢构"));

        // not a 安的快 project: the disclaimer must be ticked first
        tap(tab, "淮安商场装修");
        View tips = dialogWith("此项目非云匠项目，详细请阅读免责声明");
        tap(tips, "同意并继续");
        // Agreeing while the radio button is unticked must start nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
        click(tips.findViewById(R.id.radioBtn));
        tap(tips, "同意并继续");
        LookProjectDetailActivity detail = next(home, LookProjectDetailActivity.class);
        waitFor("the detail", () -> screen(detail).contains("淮安商场装修"));
        assertTrue(screen(detail).containsAll(List.of("项目地点：淮安市", "淮安市工业园", "淮安商场装修，工期三个月",
                "139****0021", "发布时间：2024-03-02 09:00:00")));
        // The project has one image, so the picture list has one row.
        assertEquals(1, rows(detail.getWindow().getDecorView(), R.id.rlv_pic));
        // The apply button stays hidden for a type 1 project.
        assertEquals(View.GONE, detail.findViewById(R.id.layout_to_job).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(detail.findViewById(R.id.tv_to_phone));
        dialed(detail, "13900000021");
    }

    @Test
    public void projectGateFollowsTheRole() {
        project("安的快幕墙", 2, "13900000031");
        HomeActivity home = startApp();
        // With role 1 the project tap asks for identity verification.
        login(home, "13100000031", 1);
        tap(projectTab(home, "安的快幕墙"), "安的快幕墙");
        tap(dialogWith("进行实名认证后，即可使用此功能"), "前往认证");
        next(home, PersonalIdentityAuthTwoActivity.class);

        server.user("13100000031", 2);
        HomeActivity verified = restart(2);
        tap(projectTab(verified, "安的快幕墙"), "安的快幕墙");
        // With role 2 it asks for work type certification instead, and opens
        // PaltformModifyActivity with type 0.
        tap(dialogWith("您当前非云匠工人，进行工种认证后，即可使用此功能"), "前往认证");
        assertEquals(0, next(verified, PaltformModifyActivity.class).getIntent().getIntExtra("type", -1));

        // employers (role > 3) have no project list
        server.user("13100000031", 4);
        // With role 4 the project section of the tab stays hidden.
        assertEquals(View.GONE, recruitTab(restart(4)).findViewById(R.id.layout_look_project).getVisibility());
    }

    private static LookProjectDetailActivity openFastin(HomeActivity home, String name) {
        // Type 2 projects open their detail without the disclaimer dialog that type 1 projects
        // need.
        tap(projectTab(home, name), name);
        LookProjectDetailActivity detail = next(home, LookProjectDetailActivity.class);
        waitFor("the detail", () -> screen(detail).contains(name));
        return detail;
    }

    @Test
    public void applyForAFastinProject() {
        JSONObject r = project("安的快外墙保温", 2, "13900000041");
        // A proof with state 1 gives this role-3 user one certified work type, 1102 named 木工,
        // which the apply dialog then offers.
        add("proof", "userId", server.user("13100000041", 3).getIntValue("id"), "workTypeId", 1102, "name", "木工", "state", 1);
        HomeActivity home = startApp();
        login(home, "13100000041", 3);
        LookProjectDetailActivity detail = openFastin(home, "安的快外墙保温");
        TextView apply = detail.findViewById(R.id.tv_to_job);
        assertEquals("应聘接活", apply.getText().toString());

        click(apply);
        View pick = dialogWith("应聘工种");
        // Confirming before a work type is chosen only shows a toast.
        click(pick.findViewById(R.id.tv_confirm));
        waitToast("请选择应聘工种");
        click(pick.findViewById(R.id.tv_worker_type_two));
        tap(popup(), "木工");
        click(pick.findViewById(R.id.tv_confirm));
        // The application must reach the server with this project's id and the chosen work type.
        waitFor("the application", () -> server.records("apply").stream()
                .anyMatch(a -> a.getIntValue("recruitmentId") == r.getIntValue("id") && a.getIntValue("workType") == 1102));
        waitToast("报名成功");
        // the server approves at once: after 审核中 the reloaded detail says so
        waitFor("the new state", () -> "申请通过".contentEquals(apply.getText()));
        // and the project list reloads (sticky RecruitmentEvent)
        View tab = recruitTab(home);
        waitFor("the list state", () -> texts(tab).contains("申请通过"));
    }

    @Test
    public void applyWithoutCertifiedWorkTypeLeadsToCertification() {
        project("安的快吊顶", 2, "13900000051");
        HomeActivity home = startApp();
        login(home, "13100000051", 3);
        LookProjectDetailActivity detail = openFastin(home, "安的快吊顶");
        click(detail.findViewById(R.id.tv_to_job));
        click(dialogWith("应聘工种").findViewById(R.id.tv_worker_type_two));
        // With no proof record the work type picker has nothing to offer and sends the user to
        // certification instead.
        tap(dialogWith("暂无应聘工种数据，请先工种认证"), "前往认证");
        assertEquals(0, next(detail, PaltformModifyActivity.class).getIntent().getIntExtra("type", -1));
        // Nothing must be submitted on this path.
        assertTrue(server.records("apply").isEmpty());
    }

    /** Adds one photo as a user does: 相册 in the sheet, the system picker answers with a picture. */
    private static void addPhoto(ResumeModifyActivity form) throws Exception {
        // The photo sheet's tap depends on CAMERA being granted, so the grant comes first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(form.findViewById(R.id.layout_photo_tip));
        tap(dialogWith("相册"), "相册");
        ShadowActivity.IntentForResult toPicker = shadowOf(form).getNextStartedActivityForResult();
        // The form must ask the picker for a result under request code 188, the code its result
        // handling is matched against here.
        assertEquals(188, toPicker.requestCode);
        // Robolectric does not start the requested activity, so the picker is built by hand from
        // the intent the form sent.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, toPicker.intent).setup().get();
        Intent toSystem = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, toSystem.getAction());
        File png = new File(form.getCacheDir(), "site.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real 40×30 PNG is written so that the picker can decode what the content Uri
            // serves.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(picker.getContentResolver()).registerInputStream(picked, new FileInputStream(png));
        // The picker gets the system chooser's answer, then finishes with its own result.
        shadowOf(picker).receiveResult(toSystem, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor("the picker", picker::isFinishing);
        // Forwarding the picker's result to the form completes the round trip a real device would
        // make.
        shadowOf(form).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void publishMyResume() throws Exception {
        HomeActivity home = startApp();
        login(home, "13100000061", 2);
        // no grid of the personal tab holds type 6 (添加简历): its jump, as a grid tap makes it
        AppDataTypeJumpUtils.handleHomeDataJump(home, new PersonalModuleBean(6, "添加简历", null), SpUtil.getUser(home));
        ResumeModifyActivity form = next(home, ResumeModifyActivity.class);
        // Before any choice the form shows its default area.
        waitFor("the default area", () -> screen(form).contains("江苏省-淮安市"));
        assertTrue(screen(form).containsAll(List.of("新建简历", "确认发布")));

        // Confirming an empty form stops at the first missing field, the first-level work type.
        click(form.findViewById(R.id.tv_confirm));
        waitToast("请先选择一级工种");
        // The categories load asynchronously, so the popup is reopened until it lists 土建类.
        waitFor("the work types", () -> {
            click(form.findViewById(R.id.tv_worker_type_one));
            return find(popup(), "土建类") != null;
        });
        tap(popup(), "土建类");
        click(form.findViewById(R.id.tv_worker_type_two));
        tap(popup(), "钢筋工");
        click(form.findViewById(R.id.tv_adress));
        tap(popup(), "南京市");
        // A ten-digit number is rejected by the phone check on confirm.
        type(form, R.id.ed_phone, "1310000006");
        type(form, R.id.ed_wage, "350元/天");
        type(form, R.id.ed_introduce_myself, "钢筋绑扎八年");
        click(form.findViewById(R.id.tv_confirm));
        waitToast("请输入正确的联系方式");
        type(form, R.id.ed_phone, "13100000061");

        addPhoto(form);
        ViewGroup photos = form.findViewById(R.id.layPhotos);
        waitFor("the uploaded photo", () -> photos.getChildCount() == 1);

        // The last confirm click was moments ago, so the guard would drop this tap without the
        // wait.
        afterTapGuard();
        click(form.findViewById(R.id.tv_confirm));
        waitFor("the publish", form::isFinishing);
        JSONObject saved = server.records("resume").get(0);
        assertEquals(server.user("13100000061", 2).getIntValue("id"), saved.getIntValue("userId"));
        // The expected values follow from the choices above: 钢筋工 under 土建类 saves as 1101, 南京市 as
        // 320100 with area 江苏省-南京市, and the wage text is stored as typed.
        assertEquals("[1101, 钢筋工, 320100, 江苏省-南京市, 350元/天, 钢筋绑扎八年, 13100000061]", List.of(saved.get("workType"),
                saved.get("workName"), saved.get("cityId"), saved.get("expectedArea"), saved.get("expectedSalary"),
                saved.get("introduce"), saved.get("contactInformation")).toString());
        assertEquals(1, saved.getJSONArray("img").size());
        // The photo must have been uploaded first, since the saved link points at the server's
        // files path.
        assertTrue(saved.getJSONArray("img").getString(0).startsWith(server.url() + "files/"));
    }

    @Test
    public void editMyResume() throws Exception {
        HomeActivity home = startApp();
        login(home, "13100000071", 2);
        // The resume is created after login, for the logged-in phone, so the server treats it as
        // this user's own.
        JSONObject mine = resume("13100000071", "孙七", 1201, 340100, "油漆十年");
        mine.put("expectedArea", "安徽省-合肥市");
        // nothing in the app opens the form in edit mode (type 1 + id): started as that would
        Intent edit = new Intent(home, ResumeModifyActivity.class).putExtra("type", 1).putExtra("id", mine.getIntValue("id"));
        ResumeModifyActivity form = Robolectric.buildActivity(ResumeModifyActivity.class, edit).setup().get();
        waitFor("the saved resume", () -> screen(form).contains("油漆十年"));
        // The loaded form maps 1201 back to its category and type names and shows the stored area,
        // phone and wage.
        assertTrue(screen(form).containsAll(List.of("修改简历", "确认修改", "装饰类", "油漆工", "安徽省-合肥市", "13100000071", "300")));

        type(form, R.id.ed_wage, "400");
        click(form.findViewById(R.id.tv_worker_type_two));
        tap(popup(), "瓷砖工");
        afterTapGuard();
        click(form.findViewById(R.id.tv_confirm));
        waitFor("the update", form::isFinishing);
        // Asserting on mine works because the store holds the same object, which the update is
        // expected to change in place: the wage, the type 1203 chosen as 瓷砖工, and the unchanged
        // city.
        assertEquals("[400, 1203, 340100]", List.of(mine.get("expectedSalary"), mine.get("workType"), mine.get("cityId")).toString());

        // someone else's resume: the server refuses and the form says why
        edit.putExtra("id", resume("13100000072", "周八", 1104, 320800, "架子工").getIntValue("id"));
        ResumeModifyActivity foreign = Robolectric.buildActivity(ResumeModifyActivity.class, edit).setup().get();
        waitFor("the other resume", () -> screen(foreign).contains("架子工"));
        afterTapGuard();
        click(foreign.findViewById(R.id.tv_confirm));
        waitToast("只能修改自己的简历");
        // The refused update leaves the form open.
        assertFalse(foreign.isFinishing());
    }
}
