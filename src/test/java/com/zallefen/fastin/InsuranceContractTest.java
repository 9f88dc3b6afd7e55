/*
 * Robolectric tests drive the insurance and contract screens the way a user would, checking how
 * the app's screens and the test server's record store affect each other. Static helpers add
 * projects and job applications to that store, log in through the home screen, and find and tap
 * views by their visible text. Every tap first runs pending main-looper work. Lists are laid out
 * at a fixed phone size so that RecyclerView rows exist before they are searched. Photo uploads
 * answer the picture selector and the system camera or content picker by hand, then pass the
 * result back to the screen. Each test then checks the stored JSON objects, toasts and whether the
 * screen closed.
 */
package com.zallefen.fastin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.zallefen.fastin.activity.HomeActivity;
import com.zallefen.fastin.activity.personal.InsuranceAllWorkersListActivity;
import com.zallefen.fastin.activity.personal.InsuranceProjectListActivity;
import com.zallefen.fastin.activity.personal.InsuranceProjectWorkersListActivity;
import com.zallefen.fastin.activity.personal.InsuranceWorkerActivity;
import com.zallefen.fastin.activity.personal.InsuranceWorkersListActivity;
import com.zallefen.fastin.activity.personal.SignedContractListActivity;
import com.zallefen.fastin.activity.personal.SignedContractNetActivity;
import com.zallefen.fastin.activity.personal.SignedpanterNetActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contract photos, the insured-workers roster, enrolling and surrendering, insured projects and their vouchers. */
public class InsuranceContractTest extends AppTestBase {

    /**
     * Source of record ids for every kind. It only grows, so ids stay unique across all records
     * these helpers add, counted from 900001.
     */
    private static int nextId = 900000;

    /** Adds a record of that kind to the server's store. */
    private static JSONObject store(String kind, Object... keysAndValues) {
        JSONObject o = new JSONObject();
        // Pre-increment, so the first record gets 900001 and later ones get 900002, 900003 and so
        // on.
        o.put("id", ++nextId);
        // Reads the varargs as key/value pairs (keys must be Strings). An odd count makes
        // keysAndValues[i + 1] go out of range on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // The same object is added to the store and returned. The tests later read fields that the
        // server changed through this reference, such as isContract or isInsurance.
        server.records(kind).add(o);
        return o;
    }

    /** A recruitment run by the owner, with the partner (or null) as its partner. */
    private static JSONObject project(String name, JSONObject owner, JSONObject partner) {
        // A null partner is stored as partnerId 0. The empty date strings and policyDays 0 are the
        // starting state that the enrolment and voucher tests then change.
        return store("recruitment", "userId", owner.getIntValue("id"), "partnerId", partner == null ? 0 : partner.getIntValue("id"),
                "name", name, "region", "淮安市", "type", 1, "isTeam", 0, "close", 0, "projectStatus", 1,
                "createTime", "2026-01-01 08:00:00", "beginTime", "", "policyDays", 0, "guaranteePeriod", "", "termofvalidity", "");
    }

    /** A worker's approved application to the project (the insured flag as given). */
    private static JSONObject hire(JSONObject project, String phone, String name, int insured) {
        // Gets or makes the worker's account with role 3 before filling in its display name.
        JSONObject u = server.user(phone, 3);
        u.put("username", name);
        // Builds the ID number from a fixed prefix plus the phone's characters from index 7. For
        // "13815420001" that is "0001", so workers with different phone endings get different ID
        // numbers.
        u.put("idNo", "32080019900101" + phone.substring(7));
        // An approved application (applystate 1) with no contract and an empty contractimg array.
        // The contract tests check how many entries the server appends to that array.
        return store("apply", "recruitmentId", project.getIntValue("id"), "userId", u.getIntValue("id"), "workType", 0,
                "applystate", 1, "isInsurance", insured, "isContract", 0, "contractimg", new JSONArray());
    }

    /** Logs in with that role and opens the personal tab. */
    private static HomeActivity personal(String phone, int role) {
        // Each call starts the app from scratch, so the login and tab choice apply only to the
        // HomeActivity returned.
        HomeActivity home = startApp();
        login(home, phone, role);
        // The personal tab holds the 合同上传 and 工人保险 entries that the tests tap next.
        click(home.findViewById(R.id.ll_tab_six));
        return home;
    }

    /** The first visible TextView under root with exactly that text, or null. */
    private static TextView find(Object on, String text) {
        // Depth-first search. A view that is not VISIBLE hides its whole subtree, so text in a
        // gone or invisible branch is never found.
        View root = root(on);
        TextView found = null;
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        } else if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // Stops at the first child subtree that yields a match, so with repeated text the earliest
        // one in child order wins.
        for (int i = 0; root instanceof ViewGroup && found == null && i < ((ViewGroup) root).getChildCount(); i++) {
            found = find(((ViewGroup) root).getChildAt(i), text);
        }
        return found;
    }

    /**
     * Reads a TextView's current text by id. A view of another type there would fail the cast.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The views of a screen or dialog (or the view itself). */
    private static View root(Object on) {
        // Activities and dialogs are searched from their window's decor view. Anything else must
        // already be a View.
        return on instanceof Activity ? ((Activity) on).getWindow().getDecorView()
                : on instanceof Dialog ? ((Dialog) on).getWindow().getDecorView() : (View) on;
    }

    /** Lays the screen out as a phone would and tells whether the text shows. */
    private static boolean shows(Object on, String text) {
        View root = root(on);
        // Exact 1080x1920 specs force a full measure and layout pass, because RecyclerView only
        // creates its row views during layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Only after this layout do new adapter data show up as child views for find to walk.
        root.layout(0, 0, 1080, 1920);
        return find(root, text) != null;
    }

    /** Waits until the text shows and returns its view. */
    private static TextView see(Object on, String text) {
        // Passes a quoted label and the layout-and-search condition to waitFor, then searches
        // again without layout to return the view itself.
        waitFor("\"" + text + "\"", () -> shows(on, text));
        return find(on, text);
    }

    /** Taps the view or its nearest tappable parent, after pending frame work (ButterKnife takes one tap a frame). */
    private static void click(View view) {
        // Runs queued main-looper work first, so a posted adapter update or a re-enabled click
        // handler has taken effect before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        // Climbs from a label to the first ancestor that has a click listener. Some ancestor must
        // have one, or the climb runs past the view tree.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void tap(Object on, String text) {
        click(see(on, text));
    }

    /** The list row that shows the text. */
    private static View row(Object on, String text) {
        View row = see(on, text);
        // Climbs until the parent is a RecyclerView, so the view returned is the whole row item
        // even when the text sits deep inside it. The text must be inside a RecyclerView.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the view showing `button` in the list row that shows `rowText`. */
    private static void tapInRow(Object on, String rowText, String button) {
        // Searches only within that row, so a button label shared by several rows, like 上传 or 已参保,
        // resolves to the right one.
        View view = find(row(on, rowText), button);
        assertNotNull(button + " in the row of " + rowText, view);
        click(view);
    }

    /**
     * Writes a small 40x30 image filled with one opaque colour as a PNG. PNG is lossless, so the
     * quality argument has no effect.
     */
    private static void png(OutputStream out) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }

    /**
     * Photo screen: add tile, sheet item, then answers the system picker (a picture on the device) or
     * the camera (a shot written where it asked), returns the pick and waits for its upload.
     */
    private static void addPhoto(SignedContractNetActivity screen, String sheetItem) throws Exception {
        RecyclerView photos = screen.findViewById(R.id.layPhotos);
        // The adapter count before the pick. The wait at the end expects exactly one more item,
        // for example 0 becoming 1.
        int before = photos.getAdapter().getItemCount();
        click(screen.findViewById(R.id.layout_photo_tip));
        tap(ShadowDialog.getLatestDialog(), sheetItem);
        // The screen must have started the picture selector for a result. Its intent is reused to
        // build the picker and later to route the answer back.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The picker is created from that intent and set up. On setup it starts the system camera
        // or content activity that is read next.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        Intent answer = null;
        // The camera path: the capture intent names an output Uri, and the picker reads the shot
        // from there, so no data intent is returned.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(system.intent.getAction())) {
            // The picture goes where the picker asked, through its own content resolver, so the
            // picker can read it back.
            Uri output = system.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = picker.getContentResolver().openOutputStream(output)) {
                png(out);
            }
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
            // The file name includes the count before the pick, so a second photo ("picked1.png")
            // does not overwrite the first ("picked0.png").
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + before + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                png(out);
            }
            // The content path returns the picked file as the result intent's data Uri.
            answer = new Intent().setData(Uri.fromFile(file));
        }
        // Answers the picker's request with RESULT_OK. The picker is expected to process it and
        // finish with its own result.
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, answer);
        waitFor("the picker's answer", picker::isFinishing);
        // Forwards whatever result code and intent the picker set to the screen, as if the
        // selector had returned on a device.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The count grows only after the screen has handled the result, which the helper's own
        // comment calls the upload, so returning here means the photo is in the list.
        waitFor("the upload", () -> photos.getAdapter().getItemCount() == before + 1);
    }

    /** Partner (role 5) of a project run by party A, with 张三 insured and 李四 not. */
    private JSONObject[] partnerProject(String prefix, String name) {
        // Phones are the prefix plus one digit: 0 for the partner, 9 for the party-A owner, 1 and
        // 2 for the workers. A prefix like "1381543000" gives the partner "13815430000", the
        // number the tests log in with.
        JSONObject partner = server.user(prefix + "0", 5);
        JSONObject project = project(name, server.user(prefix + "9", 4), partner);
        JSONObject zhang = hire(project, prefix + "1", "张三", 1);
        JSONObject li = hire(project, prefix + "2", "李四", 0);
        // Index order is partner, project, insured application, uninsured application. Indices 2
        // and 3 are application records, not the users.
        return new JSONObject[]{partner, project, zhang, li};
    }

    /** From the personal tab: 工人保险, then one of its two entries. */
    private static <T extends Activity> T insurance(String phone, int role, String entry, Class<T> screen) {
        // Log-in and tab choice for the given role, then the two-step path through the
        // InsuranceWorkerActivity menu.
        HomeActivity home = personal(phone, role);
        tap(home, "工人保险");
        // next presumably yields the activity that home started, typed as the given class, which
        // the next tap acts on.
        InsuranceWorkerActivity menu = next(home, InsuranceWorkerActivity.class);
        tap(menu, entry);
        return next(menu, screen);
    }

    @Test
    public void workerUploadsContractPhotos() throws Exception {
        // A project with no partner, so the logged-in worker uploads their own contract.
        JSONObject project = project("河堤修缮", server.user("13815420009", 4), null);
        JSONObject a = hire(project, "13815420001", "张工", 0);
        // Camera permission is granted up front. The photo tile asks for it even before the album
        // choice, as contractRulesAndRefusals shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        HomeActivity home = personal("13815420001", 3);
        tap(home, "合同上传");
        SignedContractListActivity list = next(home, SignedContractListActivity.class);
        tap(list, "点击上传");
        SignedContractNetActivity upload = next(list, SignedContractNetActivity.class);
        assertEquals("河堤修缮", text(upload, R.id.tv_name));
        addPhoto(upload, "相册");
        // Submits the photos. The checks after this read the same application object that hire
        // stored.
        click(upload.findViewById(R.id.tv_confirm));
        waitFor("the contract", upload::isFinishing);
        assertEquals("提交成功!", toast());
        // The server is expected to have marked the application contracted and stored the uploaded
        // image's URL under its files path.
        assertEquals(1, a.getIntValue("isContract"));
        assertEquals(1, a.getJSONArray("contractimg").size());
        assertTrue(a.getJSONArray("contractimg").getString(0).startsWith(server.url() + "files/"));
    }

    @Test
    public void partnerUploadsAWorkersContractWithTheCamera() throws Exception {
        // In this project the application at index 3 has no insurance, and only that worker's
        // contract is uploaded here.
        JSONObject[] p = partnerProject("1381543000", "泵站安装");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        HomeActivity home = personal("13815430000", 5);
        tap(home, "合同上传");
        SignedContractListActivity list = next(home, SignedContractListActivity.class);
        tap(list, "点击上传");
        SignedpanterNetActivity workers = next(list, SignedpanterNetActivity.class);
        // As partner, the list leads to a per-worker screen, and the upload starts from that
        // worker's row.
        tapInRow(workers, "李四", "上传合同");
        SignedContractNetActivity upload = next(workers, SignedContractNetActivity.class);
        // For a partner the name field shows worker and project together, unlike the worker's own
        // view, which shows only the project.
        assertEquals("李四(泵站安装)", text(upload, R.id.tv_name));
        addPhoto(upload, "拍照");
        click(upload.findViewById(R.id.tv_confirm));
        waitFor("the contract", upload::isFinishing);
        assertEquals("提交成功!", toast());
        assertEquals(1, p[3].getJSONArray("contractimg").size());
        // The other worker's application must keep isContract 0, so the upload touched only the
        // chosen worker.
        assertEquals(0, p[2].getIntValue("isContract"));
    }

    @Test
    public void rosterShowsAndSearchesInsuredWorkers() {
        // The returned array is not needed. The roster's rows and their insured labels come from
        // the seeded applications.
        partnerProject("1381544000", "管廊工程");
        InsuranceAllWorkersListActivity roster = insurance("13815440000", 5, "保险名单", InsuranceAllWorkersListActivity.class);
        assertNotNull(find(row(roster, "张三"), "已参保"));
        assertNotNull(find(row(roster, "李四"), "未参保"));
        ((TextView) roster.findViewById(R.id.ed_search)).setText("李");
        click(roster.findViewById(R.id.iv_search));
        // Waits for the insured worker to disappear rather than reading once, because the filtered
        // list may arrive after the tap.
        waitFor("the search", () -> !shows(roster, "张三"));
        assertNotNull(find(roster, "李四"));
    }

    @Test
    public void partnerEnrolsAWorker() {
        JSONObject[] p = partnerProject("1381545000", "桥梁加固");
        InsuranceAllWorkersListActivity roster = insurance("13815450000", 5, "保险名单", InsuranceAllWorkersListActivity.class);
        // 批量参保 opens the same selection screen as surrender, set up for adding people.
        tap(roster, "批量参保");
        InsuranceWorkersListActivity enrol = next(roster, InsuranceWorkersListActivity.class);
        assertEquals("添加新的参险人", text(enrol, R.id.tv_title));
        tap(enrol, "李四");
        // The already insured worker is not offered for enrolment.
        assertNull(find(enrol, "张三"));
        click(enrol.findViewById(R.id.tv_confirm));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog, "确认参保");
        waitFor("the enrolment", enrol::isFinishing);
        assertEquals("提交成功!", toast());
        assertEquals(1, p[3].getIntValue("isInsurance"));
        // Enrolment is expected to set the project's policyDays to 365.
        assertEquals(365, p[1].getIntValue("policyDays"));
    }

    @Test
    public void partnerSurrendersAllInsuredWorkers() {
        JSONObject[] p = partnerProject("1381546000", "厂房翻新");
        // A second insured worker, so the surrender list holds two people besides the uninsured
        // one.
        hire(p[1], "13815460003", "王五", 1);
        InsuranceAllWorkersListActivity roster = insurance("13815460000", 5, "保险名单", InsuranceAllWorkersListActivity.class);
        tap(roster, "批量退保");
        InsuranceWorkersListActivity surrender = next(roster, InsuranceWorkersListActivity.class);
        see(surrender, "王五");
        assertNull(find(surrender, "李四"));
        // Inside the surrender screen, the same label acts as select-all. The dialog that follows
        // is expected to list every insured worker, including the one at index 2.
        tap(surrender, "批量退保");
        click(surrender.findViewById(R.id.tv_confirm));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits for the confirmation dialog to show the selected worker before confirming.
        see(dialog, "张三");
        tap(dialog, "确认退保");
        waitFor("the surrender", surrender::isFinishing);
        assertEquals("提交成功!", toast());
        assertEquals(0, p[2].getIntValue("isInsurance"));
        assertEquals(0, p[1].getIntValue("policyDays"));
    }

    @Test
    public void insuredProjectsAndTheirWorkers() {
        JSONObject[] p = partnerProject("1381547000", "污水管网");
        // A second project under the same partner, whose worker must stay out of the first
        // project's lists.
        JSONObject other = project("路灯改造", server.user("13815470008", 4), p[0]);
        hire(other, "13815470003", "赵六", 0);
        // With a begin time set, the project row shows that date, and the date is what gets tapped
        // to open the project.
        p[1].put("beginTime", "2026-03-01");
        InsuranceProjectListActivity projects = insurance("13815470000", 5, "下载名单/上传", InsuranceProjectListActivity.class);
        see(projects, "路灯改造");
        // Tapping the date inside the project's row opens that project's worker list.
        tapInRow(projects, "污水管网", "2026-03-01");
        InsuranceProjectWorkersListActivity workers = next(projects, InsuranceProjectWorkersListActivity.class);
        assertNotNull(find(row(workers, "张三"), "已参保"));
        assertNotNull(find(row(workers, "李四"), "未参保"));
        // Workers of the other project are not shown, even though the partner is the same.
        assertNull(find(workers, "赵六"));
        click(find(workers, "添加参保"));
        InsuranceWorkersListActivity enrol = next(workers, InsuranceWorkersListActivity.class);
        see(enrol, "李四");
        assertNull(find(enrol, "赵六"));
    }

    @Test
    public void uploadsASignedListAndATransferVoucher() throws Exception {
        JSONObject[] p = partnerProject("1381548000", "体育馆");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        InsuranceProjectListActivity projects = insurance("13815480000", 5, "下载名单/上传", InsuranceProjectListActivity.class);
        // Each row holds the sheet item, the expected screen title and the credential type later
        // found in the store: 3 for the signed list and 2 for the transfer voucher.
        String[][] choices = {{"上传签名", "签字名单上传", "3"}, {"上传转账凭证", "转账凭证上传", "2"}};
        for (String[] choice : choices) {
            tapInRow(projects, "体育馆", "上传");
            tap(ShadowDialog.getLatestDialog(), choice[0]);
            SignedContractNetActivity upload = next(projects, SignedContractNetActivity.class);
            assertEquals(choice[1], text(upload, R.id.tv_title));
            addPhoto(upload, "相册");
            click(upload.findViewById(R.id.tv_confirm));
            waitFor("the upload of " + choice[1], upload::isFinishing);
            assertEquals("提交成功!", toast());
        }
        // Keeps only credential records for this project. The store keeps insertion order, so
        // index 0 is the first upload.
        List<JSONObject> saved = server.records("credential").stream()
                .filter(c -> c.getIntValue("recruitmentId") == p[1].getIntValue("id")).collect(Collectors.toList());
        assertEquals(2, saved.size());
        // The signed list was uploaded first, so it comes first with type 3, and the voucher
        // follows with type 2 and one image.
        assertEquals(3, saved.get(0).getIntValue("type"));
        assertEquals(2, saved.get(1).getIntValue("type"));
        assertEquals(1, saved.get(1).getJSONArray("img").size());
    }

    /**
     * Contract rules: an uploaded contract is not reopened; no submit without a photo; a refused
     * camera permission is not asked again; one's own contract offers the album only; a server
     * refusal is shown and the screen stays.
     */
    @Test
    public void contractRulesAndRefusals() throws Exception {
        JSONObject owner = server.user("13815421009", 4);
        JSONObject done = project("旧厂改造", owner, null);
        JSONObject open = project("新城绿化", owner, null);
        // This application is already contracted, so its row shows 已上传 instead of an upload
        // button.
        hire(done, "13815421001", "钱工", 0).put("isContract", 1);
        JSONObject application = hire(open, "13815421001", "钱工", 0);
        HomeActivity home = personal("13815421001", 3);
        tap(home, "合同上传");
        SignedContractListActivity list = next(home, SignedContractListActivity.class);
        tapInRow(list, "旧厂改造", "已上传");
        // Tapping the uploaded row must start no activity at all.
        assertNull(shadowOf(list).getNextStartedActivity());
        tapInRow(list, "新城绿化", "点击上传");
        SignedContractNetActivity upload = next(list, SignedContractNetActivity.class);

        click(upload.findViewById(R.id.tv_confirm));
        assertEquals("请添加图片", toast());
        assertFalse(upload.isFinishing());

        // The latest dialog before any photo tap. Comparing with it later shows whether a new
        // sheet was opened.
        Dialog before = ShadowDialog.getLatestDialog();
        click(upload.findViewById(R.id.layout_photo_tip));
        // Without the permission granted, the tile asks for the camera first.
        ShadowActivity.PermissionsRequest asked = shadowOf(upload).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The denial is fed straight into the screen's result callback, with the request code the
        // screen is expected to handle.
        upload.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝了权限，拍照无法继续！请手动修改权限！", toast());
        click(upload.findViewById(R.id.layout_photo_tip));
        // The same request object means no second permission request was made, and the unchanged
        // latest dialog means no sheet opened.
        assertSame(asked, shadowOf(upload).getLastRequestedPermission());
        assertSame(before, ShadowDialog.getLatestDialog());

        // With the permission granted, the tile opens the sheet as in the other tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        addPhoto(upload, "相册");
        // After one photo is added, the sheet is reopened to check that only the album choice
        // remains.
        click(upload.findViewById(R.id.layout_photo_tip));
        Dialog sheet = ShadowDialog.getLatestDialog();
        see(sheet, "相册");
        assertNull(find(sheet, "拍照"));
        tap(sheet, "取消");

        // Removing the application from the store makes the server reject the submit.
        server.records("apply").remove(application);
        click(upload.findViewById(R.id.tv_confirm));
        waitFor("the refusal", () -> "未找到该项目的用工记录".equals(toast()));
        assertFalse(upload.isFinishing());
    }

    /**
     * Enrolment rules: an empty search shows the empty view and 全选 finds nothing; 全选 twice
     * selects nothing and confirming asks for a selection; a server refusal is shown, the screen stays.
     */
    @Test
    public void insuranceSelectionRulesAndRefusal() {
        JSONObject[] p = partnerProject("1381545100", "码头扩建");
        InsuranceAllWorkersListActivity roster = insurance("13815451000", 5, "保险名单", InsuranceAllWorkersListActivity.class);
        tap(roster, "批量参保");
        InsuranceWorkersListActivity enrol = next(roster, InsuranceWorkersListActivity.class);
        // Waits for the first list to load before the search replaces it.
        see(enrol, "李四");
        ((TextView) enrol.findViewById(R.id.ed_search)).setText("无此人");
        click(enrol.findViewById(R.id.iv_search));
        see(enrol, "暂无相关数据~");
        // With the filtered list empty, select-all has nothing to pick and toasts instead.
        click(enrol.findViewById(R.id.layout_select_all));
        assertEquals("暂无可选数据", toast());

        ((TextView) enrol.findViewById(R.id.ed_search)).setText("");
        click(enrol.findViewById(R.id.iv_search));
        see(enrol, "李四");
        // Two taps of select-all toggle the selection on and then off again, leaving nothing
        // selected.
        click(enrol.findViewById(R.id.layout_select_all));
        click(enrol.findViewById(R.id.layout_select_all));
        // Kept so the next check can prove that confirming with no selection opened no dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        click(enrol.findViewById(R.id.tv_confirm));
        assertEquals("请选择退保人员", toast());
        assertSame(before, ShadowDialog.getLatestDialog());

        // Selects the one worker on offer. The confirmation dialog is expected to name that
        // worker.
        tap(enrol, "李四");
        click(enrol.findViewById(R.id.tv_confirm));
        Dialog dialog = ShadowDialog.getLatestDialog();
        see(dialog, "李四");
        // The application is removed after the dialog opens but before confirming, so the server
        // rejects the enrolment and the screen must stay open.
        server.records("apply").remove(p[3]);
        tap(dialog, "确认参保");
        waitFor("the refusal", () -> "报名记录不存在".equals(toast()));
        assertFalse(enrol.isFinishing());
    }
}
