/*
 * End-to-end tests of the feedback and evaluation screens against the stub server. Each test seeds
 * the server's record lists with ordered fastjson objects: users through server.user, then
 * recruitment, apply, feedback and evaluate records made by the helpers. It then logs in with a
 * role through personalTab, opens a module by its label, drives the views, and checks toasts,
 * screen texts and the server's records. Some assertions read fields of a seeded object after the
 * app acted, so they expect the server to change that same object. Screens that start others are
 * followed with open, which builds the asked-for activity from the recorded intent; results go
 * back through receiveResult.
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
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.zallefen.fastin.activity.HomeActivity;
import com.zallefen.fastin.activity.personal.FeedBackActivity;
import com.zallefen.fastin.activity.personal.PersonalInfoListActivity;
import com.zallefen.fastin.activity.personal.PersonalProjectListActivity;
import com.zallefen.fastin.activity.personal.ProgramInsuranceDetailActivity;
import com.zallefen.fastin.activity.project.PersonalEvaluateListActivity;
import com.zallefen.fastin.activity.project.PersonalFeebackListActivity;
import com.zallefen.fastin.activity.project.ProjectDetailActivity;
import com.zallefen.fastin.activity.project.ProjectEvaluateActivity;
import com.zallefen.fastin.activity.project.ProjectFeebackDetailActivity;
import com.zallefen.fastin.bean.ProjectsDeatilBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Customer-service and after-sales feedback, project and worker evaluation, my rating. */
public class FeedbackEvaluateTest extends AppTestBase {

    @Test
    public void sendsCustomerServiceFeedbackWithPhotoAndCallsHotline() throws Exception {
        // "客服反馈" must match a visible label exactly; openModule clicks its parent and builds
        // FeedBackActivity from the intent the home screen recorded.
        FeedBackActivity feedback = openModule(personalTab("13916000001", 3), "客服反馈", FeedBackActivity.class).get();
        assertEquals("客服反馈", text(feedback, R.id.tv_title));

        ViewGroup photos = feedback.findViewById(R.id.layPhotos);
        pickPhoto(feedback, feedback.findViewById(R.id.layout_photo_tip));
        // The photo upload runs on a real thread, so the test waits for layPhotos to hold one view
        // instead of checking at once.
        waitFor("the uploaded photo", () -> photos.getChildCount() == 1);
        setText(feedback, R.id.ed_introduce_myself, "APP闪退");
        setText(feedback, R.id.ed_phone, "13916000001");
        feedback.findViewById(R.id.tv_confirm).performClick();
        // The test takes the screen finishing as the sign that the post is done, before reading
        // the toast and the stored record.
        waitFor("the feedback", feedback::isFinishing);
        assertEquals("提交成功!", toast());
        // last gives the newest record, the one this post added; one img entry means the uploaded
        // photo went with it.
        JSONObject stored = last("feedback");
        assertEquals("APP闪退", stored.getString("problem"));
        assertEquals("13916000001", stored.getString("phone"));
        assertEquals(1, stored.getJSONArray("img").size());

        // With CALL_PHONE granted, the hotline tap is expected to call straight away; Robolectric
        // only records the ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        feedback.findViewById(R.id.tv_phone_btn).performClick();
        Intent call = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0000-00000000", call.getData().toString());
    }

    @Test
    public void reportsAfterSalesProblemOnInsuredProject() throws Exception {
        JSONObject owner = server.user("13916000002", 4);
        // Status 1, not evaluated, 365 policy days; the insurance detail later shows that value as
        // "365天".
        JSONObject project = project(owner, 0, "滨江花园水电", 1, 0, 365);
        HomeActivity home = personalTab("13916000002", 4);
        Activity list = openModule(home, "在保项目", PersonalProjectListActivity.class).get();
        waitFor("the insured project", () -> find(decor(list), "查看保单详情") != null);
        find(decor(list), "查看保单详情").performClick();
        // open keeps the controller, so the detail screen can be paused while the feedback form is
        // on top and resumed afterwards, as Android would.
        ActivityController<ProgramInsuranceDetailActivity> detail = open(list, ProgramInsuranceDetailActivity.class);
        assertEquals("365天", text(detail.get(), R.id.tv_day));
        // Waiting for the progress dialog to close lets the detail's first load finish before the
        // next screen starts.
        waitFor("the feedback list", () -> !detail.get().getProcessDialog().isShowing());

        detail.get().findViewById(R.id.tv_to_feeback).performClick();
        FeedBackActivity feedback = open(detail.get(), FeedBackActivity.class).get();
        detail.pause();
        assertEquals("售后反馈", text(feedback, R.id.tv_title));
        assertEquals("滨江花园水电", text(feedback, R.id.tv_tips));
        // In after-sales mode the phone field is hidden, and the stored record then holds an empty
        // phone.
        assertEquals(View.GONE, feedback.findViewById(R.id.ed_phone).getVisibility());
        setText(feedback, R.id.ed_introduce_myself, "卫生间漏水");
        feedback.findViewById(R.id.tv_confirm).performClick();
        waitFor("the after-sales feedback", feedback::isFinishing);
        assertEquals("提交成功!", toast());
        JSONObject stored = last("feedback");
        // The record is tied to the project by its id.
        assertEquals(project.getIntValue("id"), stored.getIntValue("recruitmentId"));
        assertEquals("卫生间漏水", stored.getString("problem"));
        assertEquals("", stored.getString("phone"));

        // The resumed detail is expected to load its feedback list again; each row's text is the
        // label, a newline and the problem.
        detail.resume();
        waitFor("the reloaded feedback list", () -> texts(decor(detail.get())).contains("反馈问题：\n卫生间漏水"));
    }

    @Test
    public void partnerRepliesToAfterSalesFeedbackWithPhoto() throws Exception {
        JSONObject owner = server.user("13916000003", 4);
        JSONObject partner = server.user("13916000004", 5);
        // The partner's id goes into partnerId so that this partner sees the project's feedback,
        // which starts open with state 0.
        JSONObject project = project(owner, partner.getIntValue("id"), "城南学校装修", 1, 0, 365);
        JSONObject open = feedback(owner, project, "墙面开裂", 0);

        HomeActivity home = personalTab("13916000004", 5);
        Activity list = openModule(home, "售后服务", PersonalFeebackListActivity.class).get();
        assertEquals("售后服务", text(list, R.id.tv_title));
        waitFor("the feedback row", () -> find(decor(list), "反馈问题：\n墙面开裂") != null);
        assertTrue(texts(decor(list)).contains("未处理"));
        // find returns the first match in depth-first order; with one row this opens the only
        // feedback.
        find(decor(list), "查看详情").performClick();
        ActivityController<ProjectFeebackDetailActivity> detail = open(list, ProjectFeebackDetailActivity.class);
        assertEquals("未处理", text(detail.get(), R.id.tv_status));

        detail.get().findViewById(R.id.tv_confirm).performClick();
        FeedBackActivity reply = open(detail.get(), FeedBackActivity.class).get();
        detail.pause();
        assertEquals("处理反馈", text(reply, R.id.tv_title));
        ViewGroup photos = reply.findViewById(R.id.layPhotos);
        pickPhoto(reply, reply.findViewById(R.id.layout_photo_tip));
        waitFor("the uploaded photo", () -> photos.getChildCount() == 1);
        setText(reply, R.id.ed_introduce_myself, "已安排师傅修补");
        reply.findViewById(R.id.tv_confirm).performClick();
        waitFor("the reply", reply::isFinishing);
        assertEquals("提交成功!", toast());
        // These read the seeded feedback object itself: the reply is expected to set state 1, the
        // reply text and one reply picture on it.
        assertEquals(1, open.getIntValue("state"));
        assertEquals("已安排师傅修补", open.getString("reply"));
        assertEquals(1, open.getJSONArray("replyImg").size());

        detail.resume();
        // After resume the detail reloads; the status turns from "未处理" to "已处理", and the reply and
        // its one picture appear.
        waitFor("the handled feedback", () -> "已处理".equals(text(detail.get(), R.id.tv_status)));
        assertEquals("回复反馈问题：\n已安排师傅修补", text(detail.get(), R.id.tv_content2));
        assertEquals(1, ((RecyclerView) detail.get().findViewById(R.id.rlv_pic2)).getAdapter().getItemCount());
    }

    @Test
    public void evaluatesFinishedProjectAndItsWorker() throws Exception {
        JSONObject owner = server.user("13916000005", 4);
        JSONObject worker = server.user("13916000006", 3);
        worker.put("username", "李师傅");
        JSONObject project = project(owner, 0, "星河湾外墙", 2, 0, 0);
        // An approved application (applystate 1) puts the worker on the project, which is what the
        // evaluate screen lists.
        works(worker, project);

        ProjectEvaluateActivity evaluate = evaluateScreen(owner, "李师傅");
        assertEquals("星河湾外墙", text(evaluate, R.id.tv_project_name));
        RecyclerView workers = evaluate.findViewById(R.id.rlv_list_user);

        // Four stars on the project's own bar, five on the worker row below.
        tapStars(evaluate.findViewById(R.id.ratingBar), 4);
        setText(evaluate, R.id.ed_content, "工期准时");
        RecyclerView projectPhotos = evaluate.findViewById(R.id.layPhotos);
        pickPhoto(evaluate, evaluate.findViewById(R.id.iv_pic));
        waitFor("the project photo", () -> projectPhotos.getAdapter().getItemCount() == 1);
        // Only one worker was added, so the list's first row is that worker's.
        View row = workers.getChildAt(0);
        tapStars(row.findViewById(R.id.ratingBar), 5);
        ((TextView) row.findViewById(R.id.ed_content)).setText("手艺好");
        pickPhoto(evaluate, row.findViewById(R.id.iv_pic));
        waitFor("the worker photo", () -> ((RecyclerView) workers.getChildAt(0).findViewById(R.id.rlv_pic))
                .getAdapter().getItemCount() == 1);
        // Ticking radioBtn shows up as isName 1 in the project record.
        evaluate.findViewById(R.id.radioBtn).performClick();
        evaluate.findViewById(R.id.tv_confirm).performClick();
        waitFor("the evaluation", evaluate::isFinishing);

        assertEquals("评价成功", toast());
        assertEquals(1, project.getIntValue("isEvaluate"));
        List<JSONObject> stored = server.records("evaluate");
        // The two newest evaluate records are expected in this order: the project one
        // (workerUserId 0) first, then the worker one.
        JSONObject aboutProject = stored.get(stored.size() - 2);
        JSONObject aboutWorker = stored.get(stored.size() - 1);
        assertEquals(List.of(0, 4, "工期准时", 1, 1), List.of(aboutProject.getIntValue("workerUserId"),
                aboutProject.getIntValue("star"), aboutProject.getString("comment"),
                aboutProject.getJSONArray("img").size(), aboutProject.getIntValue("isName")));
        assertEquals(List.of(worker.getIntValue("id"), 5, "手艺好", 1), List.of(aboutWorker.getIntValue("workerUserId"),
                aboutWorker.getIntValue("star"), aboutWorker.getString("comment"), aboutWorker.getJSONArray("img").size()));
        // The worker's user record is expected to carry the new rating, 5 here, as its star.
        assertEquals(5, worker.getIntValue("star"));
    }

    @Test
    public void browsesProjectsByEvaluationState() {
        JSONObject owner = server.user("13916000007", 4);
        JSONObject partner = server.user("13916000008", 5);
        project(owner, partner.getIntValue("id"), "东湖一期", 2, 1, 0);
        // Both projects have the same owner and partner and status 2; one is evaluated (1) and one
        // is pending (0).
        JSONObject pending = project(owner, partner.getIntValue("id"), "东湖二期", 2, 0, 0);

        HomeActivity home = personalTab("13916000008", 5);
        PersonalEvaluateListActivity list = openModule(home, "工人评分管理", PersonalEvaluateListActivity.class).get();
        assertEquals("工人评分管理", text(list, R.id.tv_title));
        // Page 0 is the all-projects page, showing each project with its state label.
        waitFor("both projects", () -> texts(page(list, 0)).containsAll(List.of("东湖一期", "已评价", "东湖二期", "待评价")));

        ((View) find(list.findViewById(R.id.tablayout), "已评价").getParent()).performClick();
        // Page 2 holds only evaluated projects and page 1 only pending ones.
        waitFor("the evaluated tab", () -> texts(page(list, 2)).contains("东湖一期"));
        assertFalse(texts(page(list, 2)).contains("东湖二期"));
        waitFor("the pending tab", () -> texts(page(list, 1)).contains("东湖二期"));
        assertFalse(texts(page(list, 1)).contains("东湖一期"));

        // The detail screen is not started; only its intent is checked, by class and by the id of
        // the project model it carries.
        find(page(list, 1), "查看详情").performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ProjectDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(pending.getIntValue("id"), ((ProjectsDeatilBean.ProjectDeatilModel)
                detail.getSerializableExtra("ProjectDeatilModel")).getId());
    }

    @Test
    public void workerSeesRatingAndWhoRatedHim() {
        JSONObject worker = server.user("13916000009", 3);
        worker.put("username", "赵师傅");
        worker.put("star", 4);
        JSONObject boss = server.user("13916000010", 4);
        boss.put("username", "钱老板");
        // The rating record is added straight to the server with isName 0 and recruitmentId 0, so
        // no project is needed.
        server.records("evaluate").add(obj("id", nextId++, "recruitmentId", 0, "byUserId", boss.getIntValue("id"),
                "workerUserId", worker.getIntValue("id"), "comment", "认真", "star", 4, "img", new JSONArray(), "isName", 0));

        HomeActivity home = personalTab("13916000009", 3);
        // The test waits for the rating row to turn visible for this role; a role-5 home keeps it
        // GONE in the handled-tab test.
        waitFor("the rating row", () -> home.findViewById(R.id.layout_ratingBar).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.layout_ratingBar).performClick();
        PersonalInfoListActivity rating = open(home, PersonalInfoListActivity.class).get();
        assertEquals("赵师傅", text(rating, R.id.tv_name));
        // A star of 4 is shown as "4.0".
        assertEquals("4.0", text(rating, R.id.tv_star));
        RecyclerView raters = rating.findViewById(R.id.rlv_list);
        waitFor("who rated me", () -> find(raters, "钱老板") != null);
        assertTrue(texts(raters).contains("4.0"));
    }

    // rules

    @Test
    public void feedbackFormRefusesMissingInputAndDropsDeletedPhoto() throws Exception {
        FeedBackActivity feedback = openModule(personalTab("13916000011", 1), "客服反馈", FeedBackActivity.class).get();
        // The record count before any click; a refused post must leave it unchanged.
        int stored = server.records("feedback").size();
        // click also runs what the tap posted, so the refusal toast can be read without waiting.
        // The content is checked before the phone.
        click(feedback.findViewById(R.id.tv_confirm));
        assertEquals("反馈内容不能为空！", toast());
        setText(feedback, R.id.ed_introduce_myself, "无法登录");
        click(feedback.findViewById(R.id.tv_confirm));
        assertEquals("联系方式不能为空！", toast());
        assertEquals(stored, server.records("feedback").size());
        assertFalse(feedback.isFinishing());

        ViewGroup photos = feedback.findViewById(R.id.layPhotos);
        pickPhoto(feedback, feedback.findViewById(R.id.layout_photo_tip));
        waitFor("the uploaded photo", () -> photos.getChildCount() == 1);
        // Deleting removes the photo view at once, and the later record carries no img entry for
        // it.
        click(photos.getChildAt(0).findViewById(R.id.ivDelete));
        assertEquals(0, photos.getChildCount());
        setText(feedback, R.id.ed_phone, "13916000011");
        click(feedback.findViewById(R.id.tv_confirm));
        waitFor("the feedback", feedback::isFinishing);
        assertEquals("无法登录", last("feedback").getString("problem"));
        assertEquals(0, last("feedback").getJSONArray("img").size());
    }

    @Test
    public void evaluationNeedsCommentsAndIsRefusedOnceDone() {
        JSONObject owner = server.user("13916000012", 4);
        JSONObject worker = server.user("13916000013", 3);
        worker.put("username", "周师傅");
        JSONObject project = project(owner, 0, "锦绣苑地坪", 2, 0, 0);
        works(worker, project);
        ProjectEvaluateActivity evaluate = evaluateScreen(owner, "周师傅");
        RecyclerView workers = evaluate.findViewById(R.id.rlv_list_user);
        int stored = server.records("evaluate").size();

        // Both refusals come before any request: first the missing project comment, then the
        // missing worker comment.
        click(evaluate.findViewById(R.id.tv_confirm));
        assertEquals("请输入项目评价", toast());
        setText(evaluate, R.id.ed_content, "还行");
        click(evaluate.findViewById(R.id.tv_confirm));
        assertEquals("请输入工友评价", toast());
        assertEquals(stored, server.records("evaluate").size());

        ((TextView) workers.getChildAt(0).findViewById(R.id.ed_content)).setText("认真");
        // Marking the seeded project evaluated after the screen opened makes the server refuse.
        // That refusal comes from a request, so the test waits for it.
        project.put("isEvaluate", 1);
        click(evaluate.findViewById(R.id.tv_confirm));
        waitFor("the refusal", () -> "该项目已评价".equals(toast()));
        assertFalse(evaluate.isFinishing());
        // The screen stays open and no evaluate record is added.
        assertEquals(stored, server.records("evaluate").size());
    }

    @Test
    public void feedbackTabsSplitOpenFromHandledAndShowTheReply() {
        JSONObject owner = server.user("13916000014", 4);
        JSONObject partner = server.user("13916000015", 5);
        JSONObject project = project(owner, partner.getIntValue("id"), "金地广场", 1, 0, 365);
        feedback(owner, project, "门窗漏风", 0);
        // The state-1 feedback gets the reply "已修复" from the feedback helper.
        feedback(owner, project, "插座不通电", 1);
        HomeActivity home = personalTab("13916000015", 5);
        PersonalFeebackListActivity list = openModule(home, "售后服务", PersonalFeebackListActivity.class).get();
        // For this role the rating row on the home screen stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.layout_ratingBar).getVisibility());
        waitFor("both feedbacks", () -> texts(page(list, 0)).containsAll(List.of("反馈问题：\n门窗漏风", "反馈问题：\n插座不通电")));
        // Page 1 holds open feedback only, and page 2 handled feedback only.
        waitFor("the open tab", () -> texts(page(list, 1)).contains("反馈问题：\n门窗漏风"));
        assertFalse(texts(page(list, 1)).contains("反馈问题：\n插座不通电"));

        ((View) find(list.findViewById(R.id.tablayout), "已处理").getParent()).performClick();
        waitFor("the handled tab", () -> texts(page(list, 2)).contains("反馈问题：\n插座不通电"));
        assertFalse(texts(page(list, 2)).contains("反馈问题：\n门窗漏风"));
        find(page(list, 2), "查看详情").performClick();
        ProjectFeebackDetailActivity detail = open(list, ProjectFeebackDetailActivity.class).get();
        assertEquals("已处理", text(detail, R.id.tv_status));
        assertEquals("回复反馈问题：\n已修复", text(detail, R.id.tv_content2));
        // A handled feedback offers no confirm button.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_confirm).getVisibility());
    }

    @Test
    public void emptyFeedbackListSaysThereIsNothing() {
        PersonalFeebackListActivity list = openModule(personalTab("13916000016", 5), "售后服务", PersonalFeebackListActivity.class).get();
        // With no feedback on the server for this partner, the all page shows the empty-list text.
        waitFor("the empty list", () -> texts(page(list, 0)).contains("暂无相关数据~"));
    }

    // helpers

    /** Starts the app, logs in with that role and opens the personal tab. */
    private static HomeActivity personalTab(String phone, int role) {
        // login leaves the user on home: its tab click opened the login screen, so the personal
        // tab is clicked again here.
        HomeActivity home = startApp();
        login(home, phone, role);
        home.findViewById(R.id.ll_tab_six).performClick();
        return home;
    }

    /** Clicks the module of that name on the personal tab and opens the screen it asks for. */
    private static <T extends Activity> ActivityController<T> openModule(HomeActivity home, String name, Class<T> expected) {
        // Module labels are matched by exact visible text; the click goes to the label's parent.
        waitFor("the module " + name, () -> find(decor(home), name) != null);
        ((View) find(decor(home), name).getParent()).performClick();
        return open(home, expected);
    }

    /** Logs the owner in and opens 项目评价 → 去评价 of his only project to evaluate, once its worker is shown. */
    private static ProjectEvaluateActivity evaluateScreen(JSONObject owner, String worker) {
        // The owner is logged in with role 4 here, whatever role the record holds.
        Activity list = openModule(personalTab(owner.getString("phone"), 4), "项目评价", PersonalEvaluateListActivity.class).get();
        waitFor("the project to evaluate", () -> find(decor(list), "去评价") != null);
        find(decor(list), "去评价").performClick();
        ProjectEvaluateActivity evaluate = open(list, ProjectEvaluateActivity.class).get();
        // Waiting for the worker's name means the worker rows exist before a test touches them.
        waitFor("the worker", () -> find(evaluate.findViewById(R.id.rlv_list_user), worker) != null);
        return evaluate;
    }

    /** Starts the activity the given one asked for last and keeps its controller. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        // Unlike AppTestBase.next, this returns the controller, for tests that pause and resume
        // the screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Taps the photo button, grants the camera, picks 相册 and feeds a picture through the picker to the host. */
    private static void pickPhoto(Activity host, View button) throws Exception {
        // CAMERA is granted first, so the tap is expected to show the chooser dialog at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        button.performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册").performClick();
        // The host's request intent is kept so the picker's result can be handed back to that same
        // request.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked.intent).setup().get();
        // The picker in turn asks the system for an image; below, that request is answered with a
        // file.
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        // A fresh 40×30 PNG in the cache dir; nanoTime keeps each call's file name new.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitFor("the picker", picker::isFinishing);
        // The picker's result code and data reach the host as if Android had returned them.
        shadowOf(host).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Shared by every test in the class and only ever incremented, so seeded ids do not repeat
     * within a run; it starts at 900000.
     */
    private static int nextId = 900000;

    /** A recruitment in the store: owner, partner (0 none), projectStatus, isEvaluate, policyDays. */
    private static JSONObject project(JSONObject owner, int partner, String name, int status, int evaluated, int policyDays) {
        // Status, the evaluated flag and policy days vary by test; the other fields are the same
        // for every project, and details repeats the name.
        JSONObject r = obj("id", nextId++, "userId", owner.getIntValue("id"), "partnerId", partner, "name", name,
                "details", name, "region", "淮安市", "isTeam", 0, "type", 1, "close", 0, "createTime", "2024-05-01",
                "projectStatus", status, "isEvaluate", evaluated, "policyDays", policyDays, "guaranteePeriod", 365);
        server.records("recruitment").add(r);
        return r;
    }

    /** The worker's approved application to the project. */
    private static void works(JSONObject worker, JSONObject project) {
        // applystate 1 makes the application approved; workType is fixed.
        server.records("apply").add(obj("id", nextId++, "recruitmentId", project.getIntValue("id"), "userId",
                worker.getIntValue("id"), "workType", 1101, "applystate", 1));
    }

    private static JSONObject feedback(JSONObject from, JSONObject project, String problem, int state) {
        // Only state 1 gets a reply text; replyImg starts empty either way.
        JSONObject f = obj("id", nextId++, "userId", from.getIntValue("id"), "recruitmentId", project.getIntValue("id"),
                "problem", problem, "img", new JSONArray(), "state", state, "reply", state == 1 ? "已修复" : "",
                "replyImg", new JSONArray());
        server.records("feedback").add(f);
        return f;
    }

    private static JSONObject obj(Object... kv) {
        // The true flag makes the object keep insertion order. Keys must be Strings at even
        // positions; an odd argument count throws ArrayIndexOutOfBoundsException on the last key.
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    /** The page of a tabbed list (PersonalEvaluateListActivity, PersonalFeebackListActivity) for that tab status. */
    private static View page(FragmentActivity list, int status) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Fragments without arguments or without a view yet are skipped; the default of -1
            // keeps a fragment lacking project_status from matching status 0.
            if (f.getArguments() != null && f.getArguments().getInt("project_status", -1) == status && f.getView() != null) {
                return f.getView();
            }
        }
        // Thrown inside a waitFor condition, this ends the test at once instead of being retried.
        throw new AssertionError("no page " + status);
    }

    /** Taps a rating bar where its n-th star is, as a finger would. */
    private static void tapStars(RatingBar bar, int stars) {
        // Aims at the middle of the n-th star within the padded width: width 500, no padding, 5
        // stars and stars 4 give x = 500 × 3.5 / 5 = 350.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * (stars - 0.5f) / bar.getNumStars();
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later at the same point, as in a tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The cast drops any fraction, so a rating of 4.0 compares as 4.
        assertEquals(stars, (int) bar.getRating());
    }

    /** Clicks and runs what the click posted. */
    private static void click(View v) {
        v.performClick();
        // Runs what the click posted, such as a toast, before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static JSONObject last(String kind) {
        // Throws when no record of that kind exists.
        List<JSONObject> l = server.records(kind);
        return l.get(l.size() - 1);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void setText(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    /** The visible TextView showing exactly that text, or null. */
    private static View find(View root, String text) {
        // Hidden subtrees are skipped and the match must be exact, so "查看详情" finds the first
        // visible row's one.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
