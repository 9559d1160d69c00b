/*
 * Drives LoginAct in Robolectric against the local HTTPS server that StubServerTest starts for
 * each test. The tests cover password and code login, switching between the two modes, prompts for
 * empty fields, clearing the fields, and the register and forgot-password screens. setUp gives
 * each test a fresh activity, and submit fills the fields, clicks login and waits for the toast
 * that ends a request. The expected results rely on the server's accounts: 13800000000 must accept
 * pass1234 as password and 246810 as code, and must reject "wrong".
 */
package cn.dravavel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.dravavel.app.rest.login.UserLoginPresenter;
import cn.dravavel.app.ui.FindPsdAct;
import cn.dravavel.app.ui.LoginAct;
import cn.dravavel.app.ui.RegAct;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActTest extends StubServerTest {
    private LoginAct login;
    private EditText phone, pass;

    @Before
    public void setUp() {
        // setupActivity takes the activity through create, start and resume, so its views exist
        // and their click listeners are set.
        login = Robolectric.setupActivity(LoginAct.class);
        phone = login.findViewById(R.id.et_phone);
        pass = login.findViewById(R.id.et_pass);
    }

    /**
     * Checks that the loading dialog shows right after the click and is gone once a toast arrives,
     * so every request must both open and close it; waitFor keeps running the main looper so the
     * posted network callback can run.
     */
    private void submit(String phoneText, String passText) throws InterruptedException {
        phone.setText(phoneText);
        pass.setText(passText);
        login.findViewById(R.id.btn_login).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(loading.isShowing());
    }

    @Test
    public void passwordLoginSucceedsOrFails() throws Exception {
        // The failing attempt runs first, while the activity can still be checked for staying
        // open; a successful login afterwards makes it finish.
        submit("13800000000", "wrong");
        assertEquals("登录失败!", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Cleared so that the next submit waits for a new toast instead of stopping at once on the
        // failure toast.
        ShadowToast.reset();
        submit("13800000000", "pass1234");
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void codeModeLogsInAndSwitchesBack() throws Exception {
        // Code mode shows the third background, a numeric hint and input type, and the code
        // button; it removes register and hides forgot-password while keeping its space.
        login.findViewById(R.id.tv_login_code).performClick();
        assertMode(R.mipmap.bg_three, "请输入验证码", InputType.TYPE_CLASS_NUMBER, View.VISIBLE, View.GONE, View.INVISIBLE);
        login.findViewById(R.id.tv_login_psd).performClick();
        assertMode(R.mipmap.bg_one, "请输入密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                View.GONE, View.VISIBLE, View.VISIBLE);
        // Switches back to code mode before submitting, so 246810 is sent as a code rather than as
        // a password.
        login.findViewById(R.id.tv_login_code).performClick();
        submit("13800000000", "246810");
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Compares the background by the resource id its drawable was created from, which the
     * Robolectric shadow records, then the password field's hint and input type, then the
     * visibility of the code button, register button and forgot-password link, in that order.
     */
    private void assertMode(int bg, String hint, int inputType, int code, int reg, int forget) {
        assertEquals(bg, shadowOf(((ImageView) login.findViewById(R.id.iv_bg)).getDrawable()).getCreatedFromResId());
        assertEquals(hint, pass.getHint().toString());
        assertEquals(inputType, pass.getInputType());
        assertEquals(code, login.findViewById(R.id.btn_code).getVisibility());
        assertEquals(reg, login.findViewById(R.id.btn_reg).getVisibility());
        assertEquals(forget, login.findViewById(R.id.tv_forget).getVisibility());
    }

    @Test
    public void emptyFieldsAreAskedForAndNothingIsSent() {
        // With both fields empty, the phone is asked for first and takes focus; once it is filled,
        // the password is asked for.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.hasFocus());
        phone.setText("13800000000");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        assertTrue(pass.hasFocus());
        // No dialog ever opened in this test, so no request was started.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void clearEmptiesBothFields() {
        phone.setText("13800000000");
        pass.setText("pass1234");
        // A presenter built on the activity clears both fields without any request.
        new UserLoginPresenter(login).clear();
        assertEquals("", phone.getText().toString());
        assertEquals("", pass.getText().toString());
    }

    @Test
    public void registerAndFindPasswordOpenTheirScreensAndBackCloses() {
        login.findViewById(R.id.btn_reg).performClick();
        assertBackCloses(RegAct.class);
        login.findViewById(R.id.tv_forget).performClick();
        assertBackCloses(FindPsdAct.class);
    }

    /**
     * Takes the next intent LoginAct queued and checks its target, then starts that screen from it
     * and clicks its back arrow, which must finish it; each call consumes one queued intent, so
     * the order of the clicks above matters.
     */
    private void assertBackCloses(Class<? extends Activity> screen) {
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
