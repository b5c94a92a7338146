/*
 * Tests MainActivity, its Home and Mine tabs, and the profile, tutorial, about, sign-out and
 * account-deletion screens under Robolectric, backed by a stub server reached through api(). Each
 * test logs in with its own phone number and builds the screens it needs with Robolectric. When a
 * screen starts another for a result, the test opens the captured intent as a real activity and
 * hands that activity's result back through the starting activity's shadow. Asynchronous results
 * are polled with waitFor or waitStarted. The @Before step stores a locale in Hawk before any
 * activity is built.
 */
package com.st.shengtuo;

import static com.st.shengtuo.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.calvivio.commom.commom.user.UserManager;
import com.calvivio.commom.net.bean.LoginTBean;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.st.shengtuo.rich.XRichText;
import com.st.shengtuo.ui.activity.AboutUsActivity;
import com.st.shengtuo.ui.activity.BasicInformationActivity;
import com.st.shengtuo.ui.activity.BoxDetailActivity;
import com.st.shengtuo.ui.activity.CancelAccountActivity;
import com.st.shengtuo.ui.activity.CancelAccountSuccessActivity;
import com.st.shengtuo.ui.activity.CancelAccountTwoActivity;
import com.st.shengtuo.ui.activity.EditNameActivity;
import com.st.shengtuo.ui.activity.LoginActivityT;
import com.st.shengtuo.ui.activity.UpdateDeviceActivity;
import com.st.shengtuo.ui.activity.UseTutorialActivity;
import com.st.shengtuo.ui.activity.UseTutorialDetailActivity;
import com.st.shengtuo.ui.activity.UserManagementActivity;
import com.st.shengtuo.utils.Configuration;
import com.st.shengtuo.utils.HearingAidModel;
import com.st.shengtuo.widget.SplitEditText;
import java.time.Duration;
import com.orhanobut.hawk.Hawk;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen with its Home and Mine tabs, the profile, tutorials, about, signing out and deleting the account. */
public class MainMineTest extends AppTestBase {

    /** The language the welcome screen stores on the first start. */
    @Before
    public void chinese() {
        // Stored before each test so every screen shows Chinese strings, which the literal
        // assertions below compare against.
        Hawk.put("locale", Locale.SIMPLIFIED_CHINESE);
    }

    private static MainActivity main() {
        // setup() takes the activity through create, start and resume. The idle() call that
        // follows lets the caller's checks see work the activity queued during setup.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return m;
    }

    /**
     * Wraps a reflective read so it can run inside waitFor lambdas, which cannot throw the checked
     * IllegalAccessException. A failure becomes an AssertionError that fails the test.
     */
    private static Object get(java.lang.reflect.Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Selects the Mine item on the bottom bar and returns the view of the fragment at index 2 in
     * the manager's list. This relies on the Mine fragment being the third one added.
     */
    private static View mine(MainActivity m) {
        ((BottomNavigationView) m.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_mine);
        idle();
        return m.getSupportFragmentManager().getFragments().get(2).requireView();
    }

    @Test
    public void tabsFollowTheBarAndSwipesAndBackTwiceExits() throws Exception {
        login("13900009001");
        // a pairing saved by an earlier run is loaded at the start
        RuntimeEnvironment.getApplication().getSharedPreferences("hearing_aid_configuration", Context.MODE_PRIVATE).edit()
                .putString("Left_address", "00:11:22:33:44:55").putString("Left_name", "左耳").commit();
        MainActivity m = main();
        assertTrue(Configuration.instance().isHANotNull(HearingAidModel.Side.Left));

        ViewPager pager = m.findViewById(R.id.view_pager);
        BottomNavigationView bar = m.findViewById(R.id.nav_view);
        // Selecting the bar item moves the pager to page 2 and sets that item's icon to its
        // selected mipmap.
        bar.setSelectedItemId(R.id.navigation_mine);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.mipmap.mine_selected, shadowOf(bar.getMenu().getItem(2).getIcon()).getCreatedFromResId());
        // The other direction: moving the pager checks bar item 1, gives it the selected icon and
        // resets item 2 to the unselected one.
        pager.setCurrentItem(1);
        idle();
        assertTrue(bar.getMenu().getItem(1).isChecked());
        assertEquals(R.mipmap.audiometry_selected, shadowOf(bar.getMenu().getItem(1).getIcon()).getCreatedFromResId());
        assertEquals(R.mipmap.mine_unselect, shadowOf(bar.getMenu().getItem(2).getIcon()).getCreatedFromResId());

        // The first back press only shows the quit hint. The second, run through exitStatus, is
        // expected to end with status 0.
        m.onBackPressed();
        assertToast(R.string.press_it_again_to_quit_the_program);
        assertEquals(0, exitStatus(m::onBackPressed));
    }

    @Test
    public void homeShowsTheServersBoxesAndOpensOne() throws Exception {
        login("13900009002");
        MainActivity m = main();
        ViewPager boxes = m.findViewById(R.id.home_vp);
        // The adapter is set only after the server's boxes arrive, so the test waits for it.
        waitFor(() -> boxes.getAdapter() != null);
        assertEquals("助听配件盲盒", boxes.getAdapter().getPageTitle(boxes.getCurrentItem()).toString());
        idle();
        // Picks the child fragment to click. For each fragment, page takes it when it is resumed
        // or when page is still null, so the last resumed one wins. With [A not resumed, B
        // resumed], page is A then B; with none resumed, it stays A.
        Fragment page = null;
        for (Fragment f : m.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f.isResumed() || page == null) page = f;
        }
        page.requireView().findViewById(R.id.item_home_page_image).performClick();
        assertEquals("301", waitStarted(BoxDetailActivity.class).getExtras().get("id").toString());
    }

    @Test
    public void mineShowsTheUserTheRedDotAndTheRowsForItsType() throws Exception {
        String phone = "13900009003";
        login(phone);
        // The name is set on the server before the main screen exists, so Mine must fetch it.
        api().update(data("userName", "验配师甲")).execute();
        // A controller is kept so the test can pause and resume the same activity later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View mine = mine(c.get());
        TextView name = mine.findViewById(R.id.mine_tv_name);
        waitFor(() -> "验配师甲".equals(name.getText().toString()));
        // For this new user, both the user-management row and the red dot are hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.rl_user_management).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.red_customer_service_center).getVisibility());

        // the fitter type and a record whose settings are ready show on the next resume
        stubserver.StubServer.setUserType(phone, "2");
        api().addDeviceDebugRecord(data("deviceId", "J1-9003", "problem", "啸叫", "initDatas", new com.alibaba.fastjson.JSONObject()))
                .execute();
        // The record just added is the first entry of the list, and its id is what the stub
        // prepares.
        stubserver.StubServer.prepareDebugRecord(api().loadDeviceDebugRecordList(data()).execute().body().data.list.get(0).id);
        c.pause().resume();
        View red = mine.findViewById(R.id.red_customer_service_center);
        waitFor(() -> red.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_user_management).getVisibility());
        // Earlier started activities are cleared, so the checks below see only what these clicks
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        mine.findViewById(R.id.rl_user_management).performClick();
        assertStarted(UserManagementActivity.class);
        // no aid connected: customer service first asks to connect one
        mine.findViewById(R.id.rl_customer_service_center).performClick();
        assertStarted(UpdateDeviceActivity.class);
        mine.findViewById(R.id.rl_about_us).performClick();
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, waitStarted(AboutUsActivity.class)).setup().get();
        // The version line is the version string followed directly by "V1.0.0".
        assertEquals(str(R.string.version) + "V1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void signOutEndsTheSessionOnTheServerAndOpensLogin() throws Exception {
        // The user is kept so the old session can be put back after sign-out.
        LoginTBean user = login("13900009004");
        MainActivity m = main();
        mine(m).findViewById(R.id.rl_sign_out).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_login_tv_confirm).performClick();
        waitStarted(LoginActivityT.class);
        // Signing out clears the local user.
        assertNull(UserManager.getUserInfo());
        // the old token is refused; a screen that needs the session then goes to the login screen
        UserManager.saveUserInfo(user);
        // With the old user restored locally, the request sends the old token again. A 401 shows
        // the server ended the session, not just the app forgetting it.
        assertEquals(401, api().loadUserInfo(data()).execute().body().code);
        // A screen that needs the session, built with the refused token, must go to login and
        // clear the user again.
        Robolectric.buildActivity(BasicInformationActivity.class).setup();
        waitStarted(LoginActivityT.class);
        assertNull(UserManager.getUserInfo());
    }

    @Test
    public void basicInformationEditsAreSavedAndShownInMine() throws Exception {
        String phone = "13900009005";
        login(phone);
        BasicInformationActivity b = Robolectric.buildActivity(BasicInformationActivity.class).setup().get();
        TextView name = b.findViewById(R.id.use_tv_name);
        waitFor(() -> phone.equals(((TextView) b.findViewById(R.id.use_tv_mobile)).getText().toString()));
        name.performClick();
        // The name row starts EditNameActivity for a result; its intent is taken from the
        // activity's started-for-result queue.
        Intent edit = shadowOf(b).getNextStartedActivityForResult().intent;
        EditNameActivity e = Robolectric.buildActivity(EditNameActivity.class, edit).setup().get();
        // Confirming with the name still empty only shows the prompt toast.
        e.findViewById(R.id.edit_tv_confirm).performClick();
        assertToast(R.string.please_enter_your_name);
        ((EditText) e.findViewById(R.id.edit_et_name)).setText("新名字");
        e.findViewById(R.id.edit_tv_confirm).performClick();
        // The edit screen's result is handed back by hand, and the name row shows the new text at
        // once.
        shadowOf(b).receiveResult(edit, Activity.RESULT_OK, shadowOf(e).getResultIntent());
        assertEquals("新名字", name.getText().toString());

        b.findViewById(R.id.use_rb_woman).performClick();
        b.findViewById(R.id.use_rl_age).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        ((com.contrarywind.view.WheelView) time.findViewById(b.getResources().getIdentifier("year", "id", b.getPackageName())))
                .setCurrentItem(80);
        time.findViewById(R.id.time_wheel_tv_confirm).performClick();
        pick(b, R.id.use_rl_country, 0, R.id.use_tv_country, "中国");
        pick(b, R.id.use_rl_province, 1, R.id.use_tv_province, "上海");
        b.findViewById(R.id.use_tv_confirm).performClick();
        // Saving is asynchronous, so the test waits for the screen to finish before reading the
        // server.
        waitFor(b::isFinishing);

        LoginTBean.DataBean u = api().loadUserInfo(data()).execute().body().data;
        assertEquals("新名字", u.userName);
        // The woman button is stored on the server as gender "1".
        assertEquals("1", u.userGender);
        assertEquals("1980", u.birthday.substring(0, 4));
        assertEquals("86", u.countryCode);
        assertEquals("310000", u.areaCode);
        // A new main screen's Mine tab shows the name saved through the profile.
        View mine = mine(main());
        waitFor(() -> "新名字".equals(((TextView) mine.findViewById(R.id.mine_tv_name)).getText().toString()));
    }

    @Test
    public void avatarFromTheAlbumIsCroppedUploadedAndSaved() throws Exception {
        String phone = "13900009008";
        login(phone);
        api().update(data("userName", "头像用户")).execute();
        BasicInformationActivity b = Robolectric.buildActivity(BasicInformationActivity.class).setup().get();
        waitFor(() -> phone.equals(((TextView) b.findViewById(R.id.use_tv_mobile)).getText().toString()));
        // Granting storage access lets the album choice go straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        b.findViewById(R.id.use_iv_avatar).performClick();
        idle();
        // The second option of the avatar dialog is the one that opens the album captured next.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv2).performClick();
        Intent album = shadowOf(b).getNextStartedActivityForResult().intent;
        // Writes a 40 by 40 PNG into the cache to stand as the photo picked from the album.
        java.io.File photo = new java.io.File(b.getCacheDir(), "album.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the photo's file URI as the album result makes the profile start the crop
        // screen, captured next.
        shadowOf(b).receiveResult(album, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        Intent crop = shadowOf(b).getNextStartedActivityForResult().intent;
        Activity clip = Robolectric.buildActivity(com.calvivio.headpicker.ClipImageActivity.class, crop).setup().get();
        clip.findViewById(R.id.clip_tv_confirm).performClick();
        // The crop screen's own result code and intent are passed back to the profile unchanged.
        shadowOf(b).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        java.lang.reflect.Field avatar = BasicInformationActivity.class.getDeclaredField("userAvatar");
        avatar.setAccessible(true);
        // The private userAvatar field is read by reflection until it holds a URL containing
        // "/files/", which shows the upload finished.
        waitFor(() -> String.valueOf(get(avatar, b)).contains("/files/"));
        b.findViewById(R.id.use_tv_confirm).performClick();
        waitFor(b::isFinishing);
        String header = api().loadUserInfo(data()).execute().body().data.userHeader;
        assertEquals(get(avatar, b), header);
        // The saved header equals the uploaded URL, and a plain GET on that URL returns 200.
        assertEquals(200, new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(header).build()).execute().code());
    }

    @Test
    public void tutorialsComeFromTheServerAndTheDetailShowsItsText() throws Exception {
        login("13900009006");
        UseTutorialActivity list = Robolectric.buildActivity(UseTutorialActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.use_tutorial_rv);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // Laying the list out creates the view holders that findViewHolderForAdapterPosition
        // needs.
        layout(rv);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_use_tutorial_tv_view).performClick();
        UseTutorialDetailActivity d = Robolectric.buildActivity(UseTutorialDetailActivity.class,
                waitStarted(UseTutorialDetailActivity.class)).setup().get();
        assertEquals("如何佩戴助听器", ((TextView) d.findViewById(R.id.tutorial_tv_title)).getText().toString());
        XRichText text = d.findViewById(R.id.tutorial_richText);
        assertTrue(text.getText().toString().contains("导管顺着耳廓放入耳道"));
        assertTrue(find(d.findViewById(R.id.player_container), xyz.doikki.videoplayer.player.VideoView.class) != null);
        // its picture opens the previewer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Spanned s = (Spanned) text.getText();
        // The first clickable span is clicked directly, as a tap on the picture would.
        s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(text);
        assertTrue(waitStarted().getComponent().getClassName().startsWith("com.luck.picture.lib"));
    }

    @Test
    public void deletingTheAccountNeedsTheSmsCodeAndEndsAtLogin() throws Exception {
        String phone = "13900009007";
        LoginTBean user = login(phone);
        CancelAccountActivity c = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        c.findViewById(R.id.cancel_account_tv_confirm).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_logout_reminder_tv_confirm).performClick();
        CancelAccountTwoActivity two = Robolectric.buildActivity(CancelAccountTwoActivity.class,
                waitStarted(CancelAccountTwoActivity.class)).setup().get();
        // The stub records the code it sent, so the test waits until a code exists for this phone.
        waitFor(() -> stubserver.StubServer.lastCode(phone) != null);
        // The phone shows masked in the sent-code message: 139****9007.
        assertEquals(String.format(str(R.string.the_verification_code_has_been_sent_to_your_mobile_phone), "139****9007"),
                ((TextView) two.findViewById(R.id.cancel_tv_phone)).getText().toString());
        String code = stubserver.StubServer.lastCode(phone);
        SplitEditText digits = two.findViewById(R.id.set_num);
        TextView confirm = two.findViewById(R.id.validate_tv_confirm);
        // A full but wrong code enables confirm. Submitting it gives the server's error toast and
        // starts nothing.
        digits.setText(wrong(code));
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        waitToast("验证码错误或已过期");
        noneStarted();

        // once the countdown ends, the resend button asks for a new code and counts down again
        TextView resend = two.findViewById(R.id.tv_get_code);
        // Sixty-one seconds of main-looper time is enough to end the countdown and re-enable
        // resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isEnabled());
        resend.performClick();
        // Resend disables the button again while the new countdown runs.
        waitFor(() -> !resend.isEnabled());
        // The code sent by the resend is read back from the stub, so it is the latest one.
        digits.setText(stubserver.StubServer.lastCode(phone));
        confirm.performClick();
        Activity done = Robolectric.buildActivity(CancelAccountSuccessActivity.class,
                waitStarted(CancelAccountSuccessActivity.class)).setup().get();
        // After three seconds the success screen opens login with the user cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertStarted(LoginActivityT.class);
        assertNull(UserManager.getUserInfo());
        // Same check as sign-out: the restored old token is refused by the server.
        UserManager.saveUserInfo(user);
        assertEquals(401, api().loadUserInfo(data()).execute().body().code);
    }
}
