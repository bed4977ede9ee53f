/*
 * Drives MainActivity's account screens end to end under Robolectric against the API server rule.
 * The flows are login from the right menu, registration with an avatar from gallery or camera then
 * cropped, the profile header with its avatar and logout, and feedback. Each test gives XiQu a
 * fresh DatabaseHelper and starts MainActivity. It then taps views and waits with Screens.until
 * for the toast, preference or server record the background work produces. Login state is read
 * back from the "com.ixsalor" preferences, and the server rule is asked for the stored users,
 * avatars and feedback.
 */
package com.ixsalor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalor.ApiServerRule;
import com.ixsalor.R;
import com.ixsalor.Screens;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.database.DatabaseHelper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Jobs 12-15: login, register with avatar, the profile in the right menu, feedback; from MainActivity's right menu. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * As a ClassRule, one server instance serves every test in the class.
     */
    @ClassRule
    public static ApiServerRule server = new ApiServerRule();

    private MainActivity main;

    @Before
    public void startMainScreen() {
        XiQu.dbHelper = new DatabaseHelper(Screens.app());	// as LoadingActivity leaves it
        main = Screens.start(MainActivity.class);
    }

    private SharedPreferences prefs() {
        return main.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
    }

    private Fragment page() {
        // The fragment in content_frame; tests use it to tell which page is current.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Opens the right menu and taps one of its rows. */
    private void menu(int row) {
        // The secondary menu is shown first so its rows are on screen before the click.
        main.getSlidingMenu().showSecondaryMenu();
        tap(row);
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        Screens.settle(100);
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    /** Taps and waits for the toast the tap leads to; its text. */
    private String toastAfter(int id) {
        // Counting toasts before the tap lets the wait notice a new toast even when its text
        // matches an earlier one.
        int shown = ShadowToast.shownToastCount();
        tap(id);
        Screens.until(() -> ShadowToast.shownToastCount() > shown);
        Screens.settle(100);
        return ShadowToast.getTextOfLatestToast();
    }

    private void login(String name, String password) {
        type(R.id.username, name);
        type(R.id.password, password);
        tap(R.id.login);
        // Login counts as done only once "isLogin" turns true in the preferences, which happens
        // after the server has answered.
        Screens.until(() -> prefs().getBoolean("isLogin", false));
        Screens.settle(100);
    }

    /** Answers the picker or camera the page started, then the crop it asks for, as the platform would. */
    private Bitmap pickAndCrop(Intent pickResult) {
        // The first intent started for a result is the picker or the camera. Answering it with OK
        // should make the page start a crop.
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, pickResult);
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop answers with a filled 150x150 bitmap under "data". Its width is checked again
        // when the avatar is fetched back on a later start.
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xffcc3300);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        return cropped;
    }

    private static Bitmap shown(ImageView view) {
        // Null when the view has no drawable, or when its drawable is not a BitmapDrawable.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void loginStoresTheUserAndClosesThePage() {
        menu(R.id.profile_account);
        assertTrue(page() instanceof AccountFragment);
        login("demo", "demo123");
        assertTrue(prefs().getBoolean("isLogin", false));
        // The server's demo account has user id 1. Its face preference is the face folder URL with
        // no file name after it.
        assertEquals(1, prefs().getInt("userid", -1));
        assertEquals("demo", prefs().getString("accountName", null));
        assertEquals("http://radio.example/uploads/face/", prefs().getString("face", null));
        // A successful login is expected to replace the account page.
        assertFalse(page() instanceof AccountFragment);
    }

    @Test
    public void loginRefusesEmptyFieldsNoNetworkAndAWrongPassword() {
        menu(R.id.profile_account);
        // With both fields empty, the inputTip toast shows.
        assertEquals(main.getString(R.string.inputTip), toastAfter(R.id.login));
        type(R.id.username, "demo");
        type(R.id.password, "wrong");
        assertEquals("用户名或密码错误", toastAfter(R.id.login));
        // Going offline after the wrong-password case means the last toast must come from the
        // network check.
        Screens.offline();
        type(R.id.password, "demo123");
        assertEquals(main.getString(R.string.netTip), toastAfter(R.id.login));
        assertFalse(prefs().getBoolean("isLogin", false));
        assertTrue(page() instanceof AccountFragment);
    }

    @Test
    public void registerWithAGalleryAvatarThenLogIn() throws Exception {
        menu(R.id.profile_account);
        tap(R.id.register);
        assertTrue(page() instanceof RegisterFragment);
        tap(R.id.layout_avatar);
        // Item 1 of the avatar dialog is the gallery choice; the picker's answer carries a content
        // URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Bitmap cropped = pickAndCrop(new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertSame(cropped, shown((ImageView) main.findViewById(R.id.img_avatar)));
        type(R.id.my_account_text, "xiaoming");
        type(R.id.my_password_text, "pw123");
        type(R.id.my_password_confirm_text, "pw123");
        type(R.id.my_email_text, "xm@radio.example");
        assertEquals("注册成功", toastAfter(R.id.configure_btn));
        Map<String, Object> user = ApiServerRule.server().user("xiaoming");
        assertEquals("xm@radio.example", user.get("email"));
        byte[] face = ApiServerRule.server().face((String) user.get("face"));
        assertTrue(face[0] == (byte) 0xFF && face[1] == (byte) 0xD8);	// the cropped avatar, as a JPEG
        assertTrue(page() instanceof AccountFragment);	// back on the login page
        login("xiaoming", "pw123");
        // The stored user id must equal the "mid" the server gave the new user.
        assertEquals(((Number) user.get("mid")).intValue(), prefs().getInt("userid", -1));
    }

    @Test
    public void leavingRegisterOrLoginBeforeTheServerAnswers() {
        registerForm("xiaohong", "pw1", "pw1");
        type(R.id.my_email_text, "xh@radio.example");
        leaveAfter(R.id.configure_btn);
        // The server still records the registration although the user left before the answer. The
        // login page the user went back to must not be replaced when that answer arrives.
        Screens.until(() -> ApiServerRule.server().user("xiaohong") != null);
        Screens.settle(200);
        assertTrue(page() instanceof AccountFragment);	// the login page the user went back to stays
        type(R.id.username, "xiaohong");
        type(R.id.password, "pw1");
        leaveAfter(R.id.login);
        Screens.until(() -> prefs().getBoolean("isLogin", false));
        Screens.settle(200);
        // Logging in after leaving lands on the excerpt home page.
        assertTrue(page() instanceof ChangduanFragment);
    }

    /** Opens the register page from the login page and fills in name and passwords. */
    private void registerForm(String name, String password, String confirm) {
        menu(R.id.profile_account);
        tap(R.id.register);
        type(R.id.my_account_text, name);
        type(R.id.my_password_text, password);
        type(R.id.my_password_confirm_text, confirm);
    }

    private void leaveAfter(int id) {
        main.findViewById(id).performClick();
        // Back is pressed straight after the click, before the background request can finish.
        // Running the pending transactions puts the page change in place before the answer comes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void registerRefusesDifferentPasswordsAndATakenName() {
        registerForm("demo", "abc", "abd");
        assertEquals(main.getString(R.string.password_differ), toastAfter(R.id.configure_btn));
        // The password mismatch clears the confirmation field.
        assertEquals("", ((TextView) main.findViewById(R.id.my_password_confirm_text)).getText().toString());
        type(R.id.my_password_text, "abc");
        type(R.id.my_password_confirm_text, "abc");
        // With matching passwords, "demo" is refused because the server already has that name.
        assertEquals("用户名已存在", toastAfter(R.id.configure_btn));
        assertTrue(page() instanceof RegisterFragment);
    }

    @Test
    public void profileUploadsTheAvatarFetchesItAndLogsOut() {
        menu(R.id.profile_account);
        login("demo", "demo123");
        menu(R.id.profile_avatar);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);	// camera, then cancelled: nothing to crop
        // Cancelling the camera must start no crop, so no further intent is waiting for a result.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        menu(R.id.profile_avatar);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);	// camera
        ImageView avatar = (ImageView) main.findViewById(R.id.profile_avatar);
        int toasts = ShadowToast.shownToastCount();
        // The camera answers with no intent at all, unlike the gallery's URI.
        Bitmap cropped = pickAndCrop(null);
        Screens.until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("头像已保存", ShadowToast.getTextOfLatestToast());
        String name = (String) ApiServerRule.server().user("demo").get("face");
        assertNotNull(ApiServerRule.server().face(name));
        // After the upload, the face preference is the folder URL plus the file name the server
        // stored.
        assertEquals("http://radio.example/uploads/face/" + name, prefs().getString("face", null));
        assertSame(cropped, shown(avatar));
        assertFalse(cropped.isRecycled());	// the avatar still draws it

        main = Screens.start(MainActivity.class);	// the next start: the menu fetches the stored face
        ImageView fetchedAvatar = (ImageView) main.findViewById(R.id.profile_avatar);
        Screens.until(() -> shown(fetchedAvatar) != null);
        Bitmap fetched = shown(fetchedAvatar);
        // The avatar fetched on the next start is 150 wide, like the uploaded crop.
        assertEquals(150, fetched.getWidth());
        assertEquals("demo", ((TextView) main.findViewById(R.id.profile_account)).getText().toString());

        menu(R.id.profile_account);
        // While logged in, the account row opens a dialog holding the logout button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_logout_btn).performClick();
        assertFalse(prefs().getBoolean("isLogin", true));
        assertEquals(main.getString(R.string.title_login), ((TextView) main.findViewById(R.id.profile_account)).getText().toString());
        // After logout the avatar no longer shows the fetched bitmap, and the row shows the login
        // title again.
        assertNotSame(fetched, shown(fetchedAvatar));
    }

    @Test
    public void feedbackReachesTheServer() {
        menu(R.id.profile_account);
        login("demo", "demo123");
        menu(R.id.fourth_menu_button);
        assertTrue(page() instanceof FeedbackFragment);
        // Submitting with empty fields gives the noemptyfeedback toast and sends nothing.
        assertEquals(main.getString(R.string.noemptyfeedback), toastAfter(R.id.submit_feedback_button));
        type(R.id.edittext_field_name, "多放些曲剧");
        // The second field carries a phone number, which the server stores as "telphone".
        type(R.id.edittext_field_content, "13800000000");
        assertEquals("感谢您的反馈", toastAfter(R.id.submit_feedback_button));
        List<Map<String, Object>> sent = ApiServerRule.server().feedback();
        assertEquals("多放些曲剧", sent.get(sent.size() - 1).get("message"));
        assertEquals("13800000000", sent.get(sent.size() - 1).get("telphone"));
        // The feedback carries the logged-in user's id as "mid", which is 1 for demo.
        assertEquals("1", sent.get(sent.size() - 1).get("mid"));
    }

    @Test
    public void feedbackWithoutLoginOpensTheLoginPage() {
        menu(R.id.fourth_menu_button);
        type(R.id.edittext_field_name, "hello");
        assertEquals(main.getString(R.string.pleaselogin), toastAfter(R.id.submit_feedback_button));
        // Without a login, submitting shows pleaselogin and switches to the account page, and the
        // server receives no feedback.
        assertTrue(page() instanceof AccountFragment);
        assertTrue(ApiServerRule.server().feedback().isEmpty());
    }
}
