/*
 * Exercises the personal tab under Robolectric against the test server. personal() accepts the
 * privacy terms, builds the home screen, logs in and opens the personal tab, keeping the home
 * controller in homeCtl for backHome(). Screens are driven by press, click and tap; each zeroes
 * the app's double-tap timer and runs the main looper, and text lookups lay the screen out before
 * searching it. Photos arrive through albumPhoto, a picture selector with a faked system picker,
 * or cardPhoto, a certificate camera with a faked capture. Each result is passed back with
 * receiveResult, and outcomes are read from the server's records through server.user, record and
 * mine.
 */
package com.zallefen.fastin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.zallefen.fastin.activity.HomeActivity;
import com.zallefen.fastin.activity.SplashActivity;
import com.zallefen.fastin.activity.firstparty.FirstPartyCertificationActivity;
import com.zallefen.fastin.activity.login.LoginActivity;
import com.zallefen.fastin.activity.login.UserPrivActivityV3;
import com.zallefen.fastin.activity.personal.*;
import com.zallefen.fastin.utils.OnclickUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import win.smartown.android.library.certificateCamera.CameraActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Profile, phone, emergency contact, real-name and work-type auth, qualification, settings, videos. */
public class PersonalAuthTest extends AppTestBase {
    /**
     * An identity number that the real-name and party-A forms accept; the tests expect the server
     * to store it unchanged.
     */
    private static final String ID_NO = "11010519491231002X";
    /**
     * Set by personal() and read by backHome(), so backHome() works only after personal() in the
     * same test.
     */
    private static ActivityController<HomeActivity> homeCtl;

    /**
     * Static state that outlives a test: FileProvider keeps each authority's roots (every test has
     * other dirs).
     */
    @Before
    public void grantCameraAndResetStatics() throws Exception {
        // Granted up front so screens that ask for the camera go on into the capture flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Reaches FileProvider's private static cache by reflection and empties it; if the field
        // name changes, this throws and every test in the class fails.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** As startApp(), keeping the home screen's controller so that the user can come back to it. */
    private static HomeActivity personal(String phone, int role) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent asked = shadowOf(splash).peekNextStartedActivityForResult().intent;
        UserPrivActivityV3 privacy = next(splash, UserPrivActivityV3.class);
        privacy.findViewById(R.id.tv_confirm).performClick();
        // The privacy answer is passed back by hand, after which the splash screen starts the home
        // screen built on the next line.
        shadowOf(splash).receiveResult(asked, shadowOf(privacy).getResultCode(), shadowOf(privacy).getResultIntent());
        homeCtl = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        HomeActivity home = homeCtl.get();
        // Logs in, then opens tab six, which for a logged-in user is the profile.
        login(home, phone, role);
        click(home, R.id.ll_tab_six);
        // The phone line shows its label followed by the number, whose first digit is 1, only once
        // the user's data has arrived.
        waitFor("my profile", () -> text(home, R.id.tv_phone).contains("手机号：1"));
        return home;
    }

    /** The user comes back to the home screen; the personal tab reloads the user. */
    private static HomeActivity backHome() {
        homeCtl.pause().resume();
        return homeCtl.get();
    }

    /**
     * A user's taps: one at a time, more than 0.8 s apart (the app's double-tap guard), and the
     * main looper runs after each (ButterKnife drops a tap until it has).
     */
    private static void press(View view) {
        try {
            // Zeroes the guard's static last-tap time, so the next click looks far from any
            // earlier one without waiting out the 0.8 s; a renamed field turns into an
            // AssertionError.
            Field last = OnclickUtils.class.getDeclaredField("lastClickTime2");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity screen, int id) {
        press(screen.findViewById(id));
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The first visible TextView under root with exactly that text, or null. */
    private static TextView find(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so INVISIBLE and GONE branches are
        // skipped without looking inside.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The full text must match exactly; a view showing more than the text does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // Depth-first in child order, so when there are two matches the one earlier in the tree is
        // returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the text is on the screen. */
    private static TextView shown(View root, String text) {
        waitFor("\"" + text + "\"", () -> {
            // Measures and lays out the root at 1080 by 1920 on every try, which makes lists
            // create rows for data that arrived since the last try; without it those rows would
            // not be in the tree yet.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return find(root, text) != null;
        });
        // Searched once more after the wait, as the condition only answers yes or no.
        return find(root, text);
    }

    /** Waits for the text on the screen, then taps it (or the nearest parent that takes taps). */
    private static void tap(View root, String text) {
        View view = shown(root, text);
        // Climbs to the nearest view with a click listener, as a row may listen on its container
        // rather than on its label. If no ancestor listens, the climb leaves the view tree and
        // throws.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        press(view);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static File jpeg(File file) throws Exception {
        // A small 40 by 30 image of one colour, saved as JPEG at quality 90, gives the screens a
        // real picture file to read and upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the photo slot and, in the 拍照/相册 sheet, 相册; picks a picture in the system picker. */
    private static void albumPhoto(Activity screen, int slot) throws Exception {
        click(screen, slot);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The picture selector is built from the screen's own intent, so it runs with the options
        // the screen asked for.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked.intent).setup().get();
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        // The selector in turn asks the system for content, and the test plays that system picker.
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        // A fresh name per call, taken from nanoTime, keeps the photos of one test from
        // overwriting each other.
        File file = jpeg(new File(picker.getCacheDir(), "pick" + System.nanoTime() + ".jpg"));
        Uri uri = Uri.fromFile(file);
        // Registering the stream lets the selector open the file URI through its content resolver,
        // as it would content from a real picker.
        shadowOf(picker.getContentResolver()).registerInputStream(uri, new FileInputStream(file));
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The selector finishes only after handling the pick, so the test waits rather than
        // checking at once.
        waitFor("the picker's answer", picker::isFinishing);
        // Forwarded to the screen, which starts its upload; unlike cardPhoto this does not wait
        // for the upload, so callers wait themselves.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps an ID-card slot and, in the sheet, 拍照: the certificate camera takes the picture; waits for its upload. */
    private static void cardPhoto(Activity screen, int slot) throws Exception {
        click(screen, slot);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), asked.intent.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, asked.intent).setup().get();
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera screen names the photo's destination in EXTRA_OUTPUT; the test writes the
        // JPEG in the camera's external cache dir under that URI's last segment.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(camera.getExternalCacheDir(), output.getLastPathSegment()));
        // The result data is null, as with a real capture into EXTRA_OUTPUT: the picture is in the
        // file, not in the intent.
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        shadowOf(screen).receiveResult(asked.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        // The slot hides once its picture is uploaded, and that is the sign waited for.
        waitGone(screen, slot);
    }

    private static int photos(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.layPhotos)).getAdapter().getItemCount();
    }

    private static void waitGone(Activity screen, int id) {
        waitFor("the upload", () -> screen.findViewById(id).getVisibility() == View.GONE);
    }

    /** Picks a first- and second-level work type in the app's drop-down lists. */
    private static void workType(Activity screen, String group, String type) {
        // The first-level list may depend on server data, so each poll that finds no popup showing
        // clicks the first field again; the loop ends once a popup shows.
        waitFor("the work types", () -> {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (shown != null && shown.isShowing()) {
                return true;
            }
            click(screen, R.id.tv_worker_type_one);
            return false;
        });
        // getLatestPopupWindow gives the most recent popup: here the group list, and after the
        // second field's click the type list.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), group);
        click(screen, R.id.tv_worker_type_two);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), type);
    }

    @Test
    public void profileShowsAndAvatarChanges() throws Exception {
        HomeActivity home = personal("13917550001", 2);
        click(home, R.id.tv_modify);
        PersonalDetailActivity detail = next(home, PersonalDetailActivity.class);
        waitFor("the profile", () -> "13917550001".equals(text(detail, R.id.tv_phone)));

        // A new avatar comes from the album; its upload and save end in the success toast.
        albumPhoto(detail, R.id.layout_logo);
        waitToast("更新成功");
        String headimg = server.user("13917550001", 2).getString("headimg");
        // The stored avatar URL points into the server's file area, so the upload reached the
        // server.
        assertTrue(headimg, headimg.startsWith(server.url() + "files/"));
    }

    @Test
    public void phoneNumberChanges() {
        HomeActivity home = personal("13917560001", 2);
        // Read before the change, to check later that the same account now carries the new number.
        int uid = server.user("13917560001", 2).getIntValue("id");
        click(home, R.id.tv_modify);
        PersonalDetailActivity detail = next(home, PersonalDetailActivity.class);
        click(detail, R.id.layout_phone);
        PersonalSetPhoneActivity screen = next(detail, PersonalSetPhoneActivity.class);
        assertEquals("13917560001", text(screen, R.id.ed_old_phone));
        click(screen, R.id.tv_code);
        // The code button's countdown shows that the send went through.
        waitFor("the old phone's countdown", () -> text(screen, R.id.tv_code).endsWith("秒"));
        type(screen, R.id.ed_old_code, server.smsCode("13917560001"));
        type(screen, R.id.ed_new_phone, "13917560002");
        click(screen, R.id.tv_code2);
        waitFor("the new phone's countdown", () -> text(screen, R.id.tv_code2).endsWith("秒"));
        type(screen, R.id.ed_new_code, server.smsCode("13917560002"));
        // The old phone's code is kept aside: the wrong-code attempt below uses the other of two
        // codes, and the kept code must still work after that refusal.
        String code = server.smsCode("13917560001");
        // Whichever of two codes differs from the real one: a real 000000 gives 111111, anything
        // else 000000.
        type(screen, R.id.ed_old_code, "000000".equals(code) ? "111111" : "000000");
        click(screen, R.id.tv_confirm);
        waitToast("验证码错误或已过期");
        assertFalse(screen.isFinishing());

        type(screen, R.id.ed_old_code, code);
        click(screen, R.id.tv_confirm);
        waitFor("the change", screen::isFinishing);
        assertEquals("修改成功", toast());
        // Looking up the new phone finds the same id, so the account's number changed rather than
        // a new account being made.
        assertEquals(uid, server.user("13917560002", 2).getIntValue("id"));
    }

    @Test
    public void emergencyContactChanges() {
        HomeActivity home = personal("13917570001", 2);
        click(home, R.id.tv_modify);
        PersonalDetailActivity detail = next(home, PersonalDetailActivity.class);
        click(detail, R.id.layout_emergency_contact);
        PersonalEmergencyContactActivity screen = next(detail, PersonalEmergencyContactActivity.class);
        type(screen, R.id.ed_new_phone, "13917570009");
        type(screen, R.id.ed_name, "李四");
        type(screen, R.id.ed_relation, "兄弟");
        click(screen, R.id.tv_confirm);
        // Confirming before any code has been sent is refused first.
        assertEquals("请输入验证码！", toast());
        click(screen, R.id.tv_code);
        waitFor("the countdown", () -> text(screen, R.id.tv_code).endsWith("秒"));
        type(screen, R.id.ed_new_code, server.smsCode("13917570009"));
        click(screen, R.id.tv_confirm);
        waitFor("the change", screen::isFinishing);
        assertEquals("修改成功", toast());
        JSONObject user = server.user("13917570001", 2);
        assertEquals("13917570009", user.getString("urgentPhone"));
        assertEquals("李四", user.getString("urgentName"));
        assertEquals("兄弟", user.getString("urgentRelationship"));
    }

    @Test
    public void realNameThenWorkTypeMakesAWorker() throws Exception {
        HomeActivity home = personal("13917590001", 1);
        // A role-1 login goes on to the identity choice; the test takes that screen and carries on
        // from the personal tab.
        next(home, IdChoiceActivity.class);
        assertEquals("请完善实名认证", text(home, R.id.layout_auth_name));
        click(home, R.id.layout_auth_name);
        PersonalIdentityAuthTwoActivity two = next(home, PersonalIdentityAuthTwoActivity.class);
        type(two, R.id.ed_name, "王五");
        // A number other than ID_NO, which the form refuses.
        type(two, R.id.ed_ownership, "110105194912310021");
        click(two, R.id.tv_confirm);
        assertEquals("请输入正确身份证号码！", toast());
        type(two, R.id.ed_ownership, ID_NO);
        click(two, R.id.tv_confirm);
        assertEquals("请上传身份证人像面图片！", toast());
        // Front and back of the card come from the certificate camera, and the handheld photo from
        // the album.
        cardPhoto(two, R.id.layout_positive_id_card);
        cardPhoto(two, R.id.layout_reverse_id_card);
        albumPhoto(two, R.id.layout_hold_id_card);
        // albumPhoto does not wait for the upload, so the test waits here for the slot to hide.
        waitGone(two, R.id.layout_hold_id_card);
        click(two, R.id.tv_confirm);

        PersonalIdentityAuthActivity contact = next(two, PersonalIdentityAuthActivity.class);
        type(contact, R.id.ed_phone_red, "13917590009");
        type(contact, R.id.ed_name, "王母");
        type(contact, R.id.ed_ownership, "母子");
        click(contact, R.id.tv_confirm);
        waitToast("认证提交成功!");
        PersonalIdentityAuthThreeActivity three = next(contact, PersonalIdentityAuthThreeActivity.class);
        // The submitted fields reach the server's user record, and the back image is a file URL on
        // the server.
        JSONObject user = server.user("13917590001", 2);
        assertEquals("王五", user.getString("username"));
        assertEquals(ID_NO, user.getString("idNo"));
        assertEquals(1, user.getIntValue("resumeStatus"));
        assertTrue(user.getString("back").startsWith(server.url()));
        assertEquals("13917590009", user.getString("urgentPhone"));

        // work type and a proof photo close the whole chain
        click(three, R.id.tv_confirm);
        // Confirming before a first-level work type is picked is refused.
        assertEquals("请先选择一级工种", toast());
        workType(three, "土建类", "钢筋工");
        albumPhoto(three, R.id.iv_positive_id_card);
        // The proof photo is added once it appears in the photo list.
        waitFor("the proof photo", () -> photos(three) == 1);
        click(three, R.id.tv_confirm);
        waitFor("the proof", three::isFinishing);
        // Finishing the last step also finishes the two earlier auth screens.
        assertTrue(two.isFinishing());
        assertTrue(contact.isFinishing());
        JSONObject proof = mine("proof", user);
        assertEquals(1101, proof.getIntValue("workTypeId"));
        assertEquals(1, proof.getJSONArray("img").size());

        // Back on the home screen, the reloaded worker status shows tab three and the new identity
        // label.
        home = backHome();
        waitFor("the worker's tabs and identity", () -> homeCtl.get().findViewById(R.id.ll_tab_three).getVisibility() == View.VISIBLE
                && "安的快".equals(text(homeCtl.get(), R.id.tv_ids)));
    }

    /** Adds a record to the server's store. */
    private static JSONObject record(String kind, Object... kv) {
        // kv alternates keys and values: record("proof", "id", 1, "state", 1) gives {id: 1, state:
        // 1}. Keys must be Strings, and an odd count runs past the end of the array.
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        // Added to the live store and returned, so a test can change or remove the record later.
        server.records(kind).add(o);
        return o;
    }

    private static JSONObject mine(String kind, JSONObject user) {
        // Matches userId against the user's id and returns the first match, or null if none.
        return server.records(kind).stream().filter(o -> o.getIntValue("userId") == user.getIntValue("id")).findFirst().orElse(null);
    }

    /** Taps a module of the personal tab's grids. */
    private static <T extends Activity> T module(HomeActivity home, String name, Class<T> screen) {
        // The module is found by its label anywhere in the home screen's window, then the expected
        // screen is taken from what the home screen started.
        tap(decor(home), name);
        return next(home, screen);
    }

    @Test
    public void workTypeCertificationsAreListedDeletedAndAdded() throws Exception {
        // The user is set up on the server before logging in, with a finished resume and one proof
        // of state 1, so the list opens on one certified entry.
        JSONObject user = server.user("13917610001", 3);
        user.put("resumeStatus", 1);
        record("proof", "id", 91761, "userId", user.getIntValue("id"), "workTypeId", 1102, "name", "木工", "state", 1,
                "img", new JSONArray());
        HomeActivity home = personal("13917610001", 3);
        PersonalPlatformListActivity list = module(home, "我的认证", PersonalPlatformListActivity.class);
        shown(decor(list), "已认证");
        tap(decor(list), "删除");
        // Deleting asks for confirmation in a dialog.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitToast("删除成功!");
        // The empty-list text appears once the only proof is gone, and the server record goes with
        // it.
        shown(decor(list), "暂无相关数据~");
        assertNull(mine("proof", user));

        click(list, R.id.tv_confirm);
        PaltformModifyActivity add = next(list, PaltformModifyActivity.class);
        // Opening the second-level list before the first is refused.
        click(add, R.id.tv_worker_type_two);
        assertEquals("请先选择一级工种", toast());
        workType(add, "装饰类", "水电工");
        click(add, R.id.tv_confirm);
        assertEquals("请上传图片", toast());
        albumPhoto(add, R.id.layout_photo_tip);
        waitFor("the photo", () -> photos(add) == 1);
        click(add, R.id.tv_confirm);
        waitFor("the proof", add::isFinishing);
        assertEquals("认证提交成功，请等待审核!", toast());
        assertEquals(1202, mine("proof", user).getIntValue("workTypeId"));
    }

    @Test
    public void workerBecomesPartyAThenSeesTheQualification() throws Exception {
        // Set on the server before login: a finished resume and a platform proof value of 1, which
        // lets the worker apply.
        JSONObject user = server.user("13917620001", 2);
        user.put("resumeStatus", 1);
        user.put("workerPlatformProof", 1);
        HomeActivity home = personal("13917620001", 2);
        FirstPartyCertificationActivity form = module(home, "申请甲方", FirstPartyCertificationActivity.class);
        type(form, R.id.ed_name, "赵六");
        type(form, R.id.ed_ids, ID_NO);
        cardPhoto(form, R.id.layout_positive_id_card);
        cardPhoto(form, R.id.layout_reverse_id_card);
        click(form, R.id.tv_confirm);
        assertEquals("请上传营业执照照片！", toast());
        // The licence comes from the album, so the test waits for its slot to hide.
        albumPhoto(form, R.id.layout_business_license_card);
        waitGone(form, R.id.layout_business_license_card);
        click(form, R.id.tv_confirm);
        waitFor("the application", form::isFinishing);
        assertEquals("提交成功", toast());
        JSONObject q = mine("qualification", user);
        assertEquals(1, q.getIntValue("type"));
        assertEquals(ID_NO, q.getString("identity"));
        // Left blank in the form, the supplementary qualification is stored as an empty string.
        assertEquals("", q.getString("supplementaryQualification"));

        // Back home, the new identity shows tab five and the party-A label.
        home = backHome();
        waitFor("party A's tabs and identity", () -> homeCtl.get().findViewById(R.id.ll_tab_five).getVisibility() == View.VISIBLE
                && "甲方".equals(text(homeCtl.get(), R.id.tv_ids)));

        // the qualification, read-only
        FirstPartyCertificationActivity view = module(home, "资质认证", FirstPartyCertificationActivity.class);
        // Waits for the stored name to fill in before checking the title, the hidden confirm and
        // the disabled fields.
        waitFor("the qualification", () -> "赵六".equals(text(view, R.id.ed_name)));
        assertEquals("资质认证查看", text(view, R.id.tv_title));
        assertEquals(ID_NO, text(view, R.id.ed_ids));
        assertEquals(View.GONE, view.findViewById(R.id.tv_confirm).getVisibility());
        assertFalse(view.findViewById(R.id.ed_name).isEnabled());
    }

    @Test
    public void workerWithProofUnderReviewCannotApply() {
        JSONObject user = server.user("13917620002", 2);
        user.put("resumeStatus", 1);
        // A proof value of 0 makes the personal tab report the platform proof as under review.
        user.put("workerPlatformProof", 0);
        HomeActivity home = personal("13917620002", 2);
        // Taking this intent leaves nothing queued, so the final check sees only what the apply
        // tap starts.
        shadowOf(home).getNextStartedActivity(); // the login's follow-up, platform auth, which the user leaves
        assertEquals("平台认证审核中", text(home, R.id.layout_auth_name));
        tap(decor(home), "申请城市合伙人");
        // The apply tap is refused with a toast and starts no screen.
        assertEquals("有平台证明审核中，请耐心等待。", toast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void settingsShowVersionClearCacheAndOpenNotifications() throws Exception {
        HomeActivity home = personal("13917640001", 2);
        // A 4096-byte file in the cache dir, so the shown cache size cannot start with 0 before
        // clearing.
        File cached = new File(home.getCacheDir(), "old.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        PersonalSettingActivity settings = module(home, "设置", PersonalSettingActivity.class);
        assertEquals("V1.0", text(settings, R.id.tv_version));
        assertFalse(text(settings, R.id.tv_cache).startsWith("0"));
        // Tapping the size clears the cache: the file is deleted and the shown size starts with 0
        // again.
        click(settings, R.id.tv_cache);
        assertFalse(cached.exists());
        assertTrue(text(settings, R.id.tv_cache).startsWith("0"));

        click(settings, R.id.iv_notification);
        // The notification switch opens the system's app notification settings, naming this
        // package.
        Intent system = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, system.getAction());
        assertEquals(settings.getPackageName(), system.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        click(settings, R.id.layout_emergency);
        next(settings, PersonalEmergencyContactActivity.class);
    }

    @Test
    public void logOutLeavesGuestTabs() {
        HomeActivity home = personal("13917650001", 4);
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_tab_five).getVisibility());
        PersonalSettingActivity settings = module(home, "设置", PersonalSettingActivity.class);
        // Logging out finishes settings and starts the home screen; the home screen already open
        // shows guest tabs.
        click(settings, R.id.tv_confirm);
        assertTrue(settings.isFinishing());
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(View.GONE, home.findViewById(R.id.ll_tab_five).getVisibility());
        click(home, R.id.ll_tab_six);
        // For a guest, tab six leads to the login screen again.
        next(home, LoginActivity.class);
    }

    @Test
    public void cancelAccountUnlessTheServerRefuses() {
        JSONObject user = server.user("13917660001", 3);
        HomeActivity home = personal("13917660001", 3);
        PersonalSettingActivity settings = module(home, "设置", PersonalSettingActivity.class);
        // Added after settings opens: the user is captain of a team that still has one other
        // member.
        record("member", "teamId", 91766, "userId", user.getIntValue("id"), "isCaptain", 1, "isLeave", 0);
        // Kept so it can be removed later, leaving the user alone in the team.
        JSONObject mate = record("member", "teamId", 91766, "userId", 91766, "isCaptain", 0, "isLeave", 0);
        click(settings, R.id.layout_cancellation);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // While another member is in the team, cancelling is refused and the user stays on the
        // server.
        waitToast("请先转让当家人");
        assertTrue(server.records("user").contains(user));
        assertFalse(settings.isFinishing());

        // With the other member gone, the same steps cancel the account: settings finishes, the
        // user record is removed and tab three hides.
        server.records("member").remove(mate);
        click(settings, R.id.layout_cancellation);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        waitFor("the cancellation", settings::isFinishing);
        assertFalse(server.records("user").contains(user));
        assertEquals(View.GONE, home.findViewById(R.id.ll_tab_three).getVisibility());
    }

    @Test
    public void trainingVideoPlays() {
        HomeActivity home = personal("13917670001", 3);
        PersonalOnlineTrianListActivity list = module(home, "在线培训", PersonalOnlineTrianListActivity.class);
        tap(decor(list), "安全帽的正确佩戴");
        PersonalOnlineTrianDetailActivity detail = next(list, PersonalOnlineTrianDetailActivity.class);
        assertEquals("00:01:35 s", text(detail, R.id.tv_time));
        assertEquals("进场第一课：安全帽的检查与佩戴。", text(detail, R.id.tv_content));
        ViewGroup player = detail.findViewById(R.id.player_list_video);
        // The player's first child is the VideoView; pressing its third child starts the server
        // file, and the second child is hidden afterwards.
        VideoView video = (VideoView) player.getChildAt(0);
        press(player.getChildAt(2));
        assertEquals(server.url() + "files/train1.mp4", shadowOf(video).getVideoURIString());
        assertEquals(View.GONE, player.getChildAt(1).getVisibility());
    }
}
