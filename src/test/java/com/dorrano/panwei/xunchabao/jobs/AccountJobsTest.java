package com.dorrano.panwei.xunchabao.jobs;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrano.panwei.xunchabao.JobTestBase;
import com.dorrano.panwei.xunchabao.MyApplication;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.activity.ForgetPswdActivity;
import com.dorrano.panwei.xunchabao.activity.ForgetPswdActivity2;
import com.dorrano.panwei.xunchabao.activity.HomeActivity;
import com.dorrano.panwei.xunchabao.activity.LoginActivity;
import com.dorrano.panwei.xunchabao.activity.ModifyPswdActivity;
import com.dorrano.panwei.xunchabao.activity.SettingActivity;
import com.dorrano.panwei.xunchabao.activity.UpdatePersonInfoActivity;
import com.dorrano.panwei.xunchabao.upload.UploadService;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs. */
public class AccountJobsTest extends JobTestBase {

    /**
     * The start and the login: MyApplication starts the one upload service; a seeded user logs in; the session and the
     * account are kept and Home shows the user's name.
     */
    @Test
    public void logIn() throws Exception {
        HomeActivity home = login();
        assertEquals(UploadService.class.getName(), shadowOf(app()).peekNextStartedService().getComponent().getClassName());
        assertFalse(ShadowToast.showedToast("请确保服务唯一"));
        assertNotNull(MyApplication.acache);
        SharePreferenceUtils prefs = SharePreferenceUtils.getInstance(app());
        assertFalse(prefs.getSessionId().isEmpty());
        assertEquals(USER, prefs.getUserName());
        assertEquals("张三", ((TextView) home.findViewById(R.id.name)).getText().toString());
    }

    /** A wrong password gets the server's message and the login screen stays. */
    @Test
    public void wrongPassword() throws Exception {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.et_username)).setText(USER);
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong1");
        click(login.findViewById(R.id.login));
        waitForToast("用户名或密码错误");
        assertFalse(login.isFinishing());
        assertTrue(SharePreferenceUtils.getInstance(app()).getSessionId().isEmpty());
    }

    /**
     * A bad phone and a wrong code are refused, and the new password's own checks come before any request; the SMS
     * code the server sent verifies the phone, and the new password is set and offered at login.
     */
    @Test
    public void resetForgottenPassword() throws Exception {
        Activity login = launch();
        click(login.findViewById(R.id.forget_pswd));
        ForgetPswdActivity forget = open(ForgetPswdActivity.class);
        ((EditText) forget.findViewById(R.id.et_phone)).setText("1234");
        click(forget.findViewById(R.id.getcode));
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        ((EditText) forget.findViewById(R.id.et_phone)).setText(USER);
        click(forget.findViewById(R.id.getcode));
        waitForToast("发送成功");
        ((EditText) forget.findViewById(R.id.et_code)).setText(server.lastCode(USER) + "0");
        click(forget.findViewById(R.id.next));
        waitForToast("验证码错误");
        ((EditText) forget.findViewById(R.id.et_code)).setText(server.lastCode(USER));
        click(forget.findViewById(R.id.next));

        ForgetPswdActivity2 reset = open(ForgetPswdActivity2.class);
        String[][] cases = {{"", "xyz789", "输入不能为空"}, {"xyz789", "xyz780", "两次密码不相同"}, {"123456", "123456", "密码格式不正确"}};
        for (String[] c : cases) {
            ((EditText) reset.findViewById(R.id.new_pswd)).setText(c[0]);
            ((EditText) reset.findViewById(R.id.next_pswd)).setText(c[1]);
            click(reset.findViewById(R.id.finish));
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(PASSWORD, server.findUser(USER).get("password"));
        ((EditText) reset.findViewById(R.id.new_pswd)).setText("xyz789");
        ((EditText) reset.findViewById(R.id.next_pswd)).setText("xyz789");
        click(reset.findViewById(R.id.finish));
        waitForToast("密码修改成功!");
        assertEquals("xyz789", server.findUser(USER).get("password"));
        LoginActivity again = open(LoginActivity.class);
        assertEquals("xyz789", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
    }

    /** 获取验证码 tapped twice before the reply: the countdown still goes down one second a second. */
    @Test
    public void codeTappedTwiceCountsDownOnce() throws Exception {
        Activity login = launch();
        click(login.findViewById(R.id.forget_pswd));
        ForgetPswdActivity forget = open(ForgetPswdActivity.class);
        ((EditText) forget.findViewById(R.id.et_phone)).setText(USER);
        int ticks = ticksAfterTwoTaps(forget.findViewById(R.id.getcode));
        assertTrue("ticks in 3 s: " + ticks, ticks >= 2 && ticks <= 4);
    }

    /** Taps a send-code button twice before the reply; the countdown's ticks in the 3 s after both replies. */
    private int ticksAfterTwoTaps(TextView getcode) {
        int toasts = ShadowToast.shownToastCount();
        click(getcode);
        click(getcode);
        waitFor(() -> ShadowToast.shownToastCount() == toasts + 2 && text(getcode).endsWith("秒"));
        int[] ticks = {0};
        getcode.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { ticks[0]++; }
            public void afterTextChanged(Editable s) { }
        });
        long end = System.nanoTime() + 3_000_000_000L;
        waitFor(() -> System.nanoTime() > end);
        return ticks[0];
    }

    /** Settings → 修改密码 sets the logged-in user's new password on the server. */
    @Test
    public void changePassword() throws Exception {
        click(settings().findViewById(R.id.layout_xiugai));
        ModifyPswdActivity modify = open(ModifyPswdActivity.class);
        ((EditText) modify.findViewById(R.id.new_pswd)).setText("new123");
        ((EditText) modify.findViewById(R.id.next_pswd)).setText("new123");
        click(modify.findViewById(R.id.finish));
        waitForToast("密码修改成功!");
        assertTrue(modify.isFinishing());
        assertEquals("new123", server.findUser(USER).get("password"));
    }

    /** The avatar opens the personal page; an SMS code sent to the new phone changes it. */
    @Test
    public void changePhone() throws Exception {
        HomeActivity home = login();
        click(home.findViewById(R.id.touxiang));
        UpdatePersonInfoActivity info = open(UpdatePersonInfoActivity.class);
        assertTrue(home.isFinishing());
        TextView phone = info.findViewById(R.id.phone);
        assertEquals(USER, phone.getText().toString());
        ((EditText) info.findViewById(R.id.et_phone)).setText("13900000009");
        click(info.findViewById(R.id.getcode));
        waitForToast("发送成功");
        ((EditText) info.findViewById(R.id.et_code)).setText(server.lastCode("13900000009"));
        click(info.findViewById(R.id.tijiao));
        waitForToast("修改成功");
        assertEquals("13900000009", phone.getText().toString());
        assertEquals("张三", server.findUser("13900000009").get("name"));
        assertEquals("13900000009", SharePreferenceUtils.getInstance(app()).getUserName());
    }

    /** The personal page's 获取验证码 tapped twice before the reply counts down one second a second too. */
    @Test
    public void newPhoneCodeTappedTwiceCountsDownOnce() throws Exception {
        click(login().findViewById(R.id.touxiang));
        UpdatePersonInfoActivity info = open(UpdatePersonInfoActivity.class);
        ((EditText) info.findViewById(R.id.et_phone)).setText("13900000009");
        int ticks = ticksAfterTwoTaps(info.findViewById(R.id.getcode));
        assertTrue("ticks in 3 s: " + ticks, ticks >= 2 && ticks <= 4);
    }

    /** Settings → 退出登录 drops the session and the next start shows the login form again. */
    @Test
    public void logOut() throws Exception {
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.bt_exit));
        Intent intent = waitForStart(LoginActivity.class);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        assertTrue(SharePreferenceUtils.getInstance(app()).getSessionId().isEmpty());
        assertFalse(launch().isFinishing());
    }

    /** Back once warns, Back again within 5 s closes the app's screens. */
    @Test
    public void backTwiceLeaves() throws Exception {
        HomeActivity home = login();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }
}
