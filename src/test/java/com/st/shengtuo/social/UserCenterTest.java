/*
 * Drives the shop's account centre and the screens it opens, checking each change through the
 * profile API and the stub server. Every test first signs in and stores the profile locally, since
 * the centre and its settings screens read that stored copy. UserSettingActivity is reached in
 * several modes: nickname, phone change, password reset and account deletion. Verification codes
 * are read from the stub after each send. albumPicture answers the camera or album sheet with a
 * generated PNG. This serves the avatar crop and the three identity photos. Further tests cover
 * the review state pages of AuthenticationActivity and logging out.
 */
package com.st.shengtuo.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.calvivio.commom.commom.user.UserManager;
import com.calvivio.commom.net.bean.ProfileBean;
import com.calvivio.headpicker.ClipImageActivity;
import com.st.shengtuo.R;
import com.st.shengtuo.ui.activity.AuthenticationActivity;
import com.st.shengtuo.ui.activity.LoginActivityT;
import com.st.shengtuo.ui.activity.UserCenterActivity;
import com.st.shengtuo.ui.activity.UserSettingActivity;
import com.st.shengtuo.ui.fragment.AuthenticatingFragment;
import com.st.shengtuo.ui.fragment.AuthenticationFailFragment;
import com.st.shengtuo.ui.fragment.CertificatesFragment;
import com.st.shengtuo.ui.fragment.CertifiedFragment;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** The shop's account centre (UserCenterActivity, which nothing opens, from its Intent) and the screens it opens. */
public class UserCenterTest extends SocialTestBase {

    /** Signs phone in and keeps its shop profile, as the profile call does. */
    private static ProfileBean signedIn(String phone) throws Exception {
        login(phone);
        ProfileBean p = api().profile().execute().body();
        // Screens built afterwards show this stored copy, such as the phone checked on the centre
        // and on the password screen.
        UserManager.saveUserAllInfo(p);
        return p;
    }

    /**
     * Fetches the profile from the server on every call instead of using the stored one.
     */
    private static ProfileBean.DataBean server() throws Exception {
        return api().profile().execute().body().data;
    }

    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    private static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a code button and returns the code the server then sent to phone. */
    private static String code(View button, String phone) {
        // Records the previous code so that one already sent to the same phone does not count as
        // the new one.
        String before = StubServer.lastCode(phone);
        click(button);
        // Sending is asynchronous; the wait ends only when a code different from before appears.
        waitFor(() -> StubServer.lastCode(phone) != null && !StubServer.lastCode(phone).equals(before));
        return StubServer.lastCode(phone);
    }

    /** Chooses the album in the camera / album sheet, and answers the album with a fresh picture. */
    private static void albumPicture(Activity activity) throws Exception {
        // The permission is granted first so the album choice opens the album.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv2));
        // The album is started for a result from the given activity, which gets the picture back.
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        File f = File.createTempFile("album", ".png", activity.getCacheDir());
        // Writes a 60×60 green PNG to the cache to stand as the chosen picture.
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the file's Uri as the result data, the way an album answers.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
    }

    private static void assertLoginOpened() {
        // The login screen is started through the application, so the application's shadow is
        // checked.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivityT.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void nicknameAndPhoneAreChanged() throws Exception {
        signedIn("13900120501");
        ActivityController<UserCenterActivity> screen = Robolectric.buildActivity(UserCenterActivity.class).setup();
        UserCenterActivity center = screen.get();
        assertEquals("13900120501", shown(center, R.id.tv_user_phone));

        click(center.findViewById(R.id.user_tv_name));
        UserSettingActivity name = next(center, UserSettingActivity.class);
        // The name is typed with spaces around it, and the server ends up with it trimmed.
        type(name, R.id.tv_real_name, "  小明 ");
        click(name.baseRightText);
        waitFor(name::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("小明", server().caption);

        click(center.findViewById(R.id.tv_user_phone));
        UserSettingActivity phone = next(center, UserSettingActivity.class);
        type(phone, R.id.et_old_phone, "13900120501");
        // Changing the phone needs two codes, one sent to the old number and one to the new.
        type(phone, R.id.et_old_verification_code, code(phone.findViewById(R.id.tv_get_old_verification_code), "13900120501"));
        type(phone, R.id.et_new_phone, "13900120502");
        type(phone, R.id.et_new_verification_code, code(phone.findViewById(R.id.tv_new_get_verification_code), "13900120502"));
        click(phone.baseRightText);
        waitFor(phone::isFinishing);
        assertEquals("13900120502", server().tel);

        // Pausing and resuming makes the centre refresh, showing both changes without rebuilding
        // it.
        screen.pause().resume();
        assertEquals("小明", shown(center, R.id.user_tv_name));
        assertEquals("13900120502", shown(center, R.id.tv_user_phone));
    }

    @Test
    public void passwordIsResetWithACodeAndTheNewOneSignsIn() throws Exception {
        signedIn("13900120511");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        click(center.findViewById(R.id.tv_change_password));
        UserSettingActivity pwd = next(center, UserSettingActivity.class);
        // The password screen fills in the signed-in phone by itself.
        assertEquals("13900120511", shown(pwd, R.id.et_mobile));
        type(pwd, R.id.et_verification_code, code(pwd.findViewById(R.id.tv_get_code), "13900120511"));
        type(pwd, R.id.et_new, "abc_123");
        // The confirmation differs on purpose, so the first submit must be refused with the
        // mismatch toast.
        type(pwd, R.id.et_select_new, "abc_124");
        click(pwd.baseRightText);
        assertEquals(pwd.getString(R.string.the_two_passwords_are_inconsistent), toast());
        type(pwd, R.id.et_select_new, "abc_123");
        click(pwd.baseRightText);
        // Success arrives after an asynchronous call, so the toast is waited for.
        waitFor(() -> pwd.getString(R.string.change_successfully).equals(toast()));
        assertLoginOpened();
        // Signing in with the new password through AccountTest's helper must succeed.
        assertNotEquals("", AccountTest.signIn("13900120511", "abc_123"));
    }

    @Test
    public void accountIsDeletedWithTheCodeSentToItsPhone() throws Exception {
        signedIn("13900120521");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        click(center.findViewById(R.id.tv_account_cancellation));
        UserSettingActivity delete = next(center, UserSettingActivity.class);
        // The deletion mode hides the title's right text and uses bt_sign instead.
        assertFalse(delete.baseRightText.isShown());
        View sign = delete.findViewById(R.id.bt_sign);
        type(delete, R.id.et_phone_number, "13900120521");
        type(delete, R.id.et_verification_code, code(delete.findViewById(R.id.tv_new_get_verification_code), "13900120521"));
        click(sign);
        // Without the notice checkbox ticked, the code alone is refused.
        assertEquals("请先勾选注销须知", toast());
        ((CheckBox) delete.findViewById(R.id.checkbox_account)).setChecked(true);
        click(sign);
        waitFor(() -> "注销成功".equals(toast()));
        assertLoginOpened();
        // After deletion the old session gets code 401 from the profile call.
        assertEquals(401, api().profile().execute().body().code);
    }

    @Test
    public void realNameIsSubmittedWithThreePhotosThenShownCertified() throws Exception {
        signedIn("13900120531");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals(center.getString(R.string.not_certified), shown(center, R.id.tv_real_name1));
        click(center.findViewById(R.id.tv_real_name1));
        AuthenticationActivity auth = next(center, AuthenticationActivity.class);
        type(auth, R.id.et_input_real_name, "王五");
        type(auth, R.id.et_input_card_number, "E12345678");
        click(auth.findViewById(R.id.tv_card_type_des));
        // tv2 is the second card type; the screen shows the passport label and the server later
        // stores CardType "1".
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv2));
        assertEquals("护照", shown(auth, R.id.tv_card_type_des));
        // Each of the three photo slots opens the same sheet, which albumPicture answers.
        for (int photo : new int[]{R.id.iv_card_positive_tip, R.id.iv_card_back_tip, R.id.iv_card_back_hold}) {
            click(auth.findViewById(photo));
            albumPicture(auth);
        }
        // Once all three photos are in, the right text reads submit.
        assertEquals(auth.getString(R.string.submit), auth.baseRightText.getText().toString());
        click(auth.baseRightText);
        // Submitting swaps in the authenticating page and hides the right text.
        waitFor(() -> visible(auth) instanceof AuthenticatingFragment);
        assertFalse(auth.baseRightText.isShown());
        ProfileBean.DataBean kyc = server();
        assertEquals("E12345678", kyc.IdCardNo);
        assertEquals("1", kyc.CardType);
        // IdCardImg holds an http address, showing the photos were uploaded.
        assertTrue(kyc.IdCardImg.startsWith("http"));

        // A freshly built screen picks the certified page and shows the submitted name.
        AuthenticationActivity again = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        idle();
        assertTrue(visible(again) instanceof CertifiedFragment);
        assertEquals("王五", shown(again, R.id.tv_true_name));
    }

    @Test
    public void reviewStateChoosesThePageAndARejectedOneCanResubmit() throws Exception {
        signedIn("13900120551");
        // State 0 makes the screen show the authenticating page; the profile is stored again
        // because the screen reads the stored copy.
        StubServer.setVerification("13900120551", 0);
        UserManager.saveUserAllInfo(api().profile().execute().body());
        ActivityController<AuthenticationActivity> c = Robolectric.buildActivity(AuthenticationActivity.class).setup();
        AuthenticationActivity review = c.get();
        assertTrue(visible(review) instanceof AuthenticatingFragment);
        assertFalse(review.baseRightText.isShown());
        // after a restart, still the one page
        AuthenticationActivity restarted = c.recreate().get();
        assertTrue(visible(restarted) instanceof AuthenticatingFragment);
        // After recreate exactly one fragment is visible, so the page is not added twice.
        assertEquals(1, restarted.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());

        // State 2 selects the rejection page, which offers to restart.
        StubServer.setVerification("13900120551", 2);
        UserManager.saveUserAllInfo(api().profile().execute().body());
        AuthenticationActivity rejected = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        Fragment fail = visible(rejected);
        assertTrue(fail instanceof AuthenticationFailFragment);
        click(fail.requireView().findViewById(R.id.bt_restart_authentication));
        // Restarting shows the certificates form with the submit text visible again.
        assertTrue(visible(rejected) instanceof CertificatesFragment);
        assertEquals(rejected.getString(R.string.submit), rejected.baseRightText.getText().toString());
        assertTrue(rejected.baseRightText.isShown());
    }

    /**
     * Applies pending fragment work first, then returns the first visible fragment, or null if
     * none is visible.
     */
    private static Fragment visible(AuthenticationActivity a) {
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.isVisible()) return f;
        return null;
    }

    @Test
    public void avatarFromTheAlbumIsCroppedAndUploadedThenLogOut() throws Exception {
        signedIn("13900120541");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // Tapping the avatar opens the camera or album sheet that albumPicture answers.
        click(center.findViewById(R.id.user_iv_avatar));
        albumPicture(center);
        // The chosen picture is passed to the cropper, started for a result.
        ShadowActivity.IntentForResult crop = shadowOf(center).getNextStartedActivityForResult();
        assertEquals(ClipImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop.intent).setup().get();
        click(clip.findViewById(R.id.clip_tv_confirm));
        // The cropper's own result code and intent are fed back to the centre, standing in for its
        // return.
        shadowOf(center).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        waitFor(() -> "修改成功".equals(toast()));
        // The avatar stored on the server is now an http address.
        assertTrue(server().headimage.startsWith("http"));

        click(center.findViewById(R.id.tv_login_out));
        click(dialog(center).findViewById(R.id.dialog_exit_login_tv_confirm));
        // Logging out clears the stored user; the wait lasts until that happens.
        waitFor(() -> UserManager.getUserInfo() == null);
        assertLoginOpened();
    }
}
