/*
 * init fills the name and phone labels from preferences and wires back, send-code and submit.
 * sendCode checks the typed number locally, posts it, and on a 200 reply starts a one-second
 * countdown task on the shared Timer that keeps the button locked. changePhone posts the number
 * and the code, and on success writes the new number into the stored account and the label. Both
 * network callbacks make their UI changes through runOnUiThread. The client does not require a
 * code to be sent before submitting.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;
import com.dorrano.panwei.xunchabao.utils.StatusBarUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息, opened from the avatar in the home side menu. It shows the user's name and phone and
 * changes the phone: an SMS code is sent to the new number, then the number and the code go to
 * APP_CHANGE_PHONE. HomeActivity finishes when it opens this screen, so back reopens it.
 */
public class UpdatePersonInfoActivity extends BaseActivity {
    private TextView phone;
    private EditText etPhone;
    private EditText etCode;
    private Button getcode;
    /**
     * Seconds left before the code can be requested again; reset to 60 when the countdown ends.
     */
    private int remainTime = 60;
    /**
     * One Timer thread serves every countdown; each successful send schedules a new task on it.
     */
    private Timer timer = new Timer();
    /**
     * The running countdown, kept so that a new send can cancel it before scheduling another.
     */
    private TimerTask task;
    /**
     * Rebuilt by each request, so the two calls never share entries.
     */
    private Map<String, String> reqBody;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_person_info;
    }

    @Override
    protected void init() {
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.StatusBarLightMode(this);
        TextView name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        getcode = findViewById(R.id.getcode);
        name.setText(SharePreferenceUtils.getInstance(getApplicationContext()).getUserChineseName());
        // The phone label shows the stored login name, which changePhone keeps equal to the phone.
        phone.setText(SharePreferenceUtils.getInstance(getApplicationContext()).getUserName());
        findViewById(R.id.back).setOnClickListener(v -> toHome());
        getcode.setOnClickListener(v -> sendCode());
        findViewById(R.id.tijiao).setOnClickListener(v -> changePhone());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toHome();
            // Returning false after toHome keeps the key from reaching the default back handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toHome() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
    }

    private void sendCode() {
        // Concatenating with an empty string turns the Editable into a String for the check.
        if (!PWUtils.isMobile(etPhone.getText() + "")) {
            Toast.makeText(getApplicationContext(), "手机号不合法", Toast.LENGTH_LONG).show();
            return;
        }
        reqBody = new ConcurrentSkipListMap<>();
        // The new number goes under USERNAME, the same key changePhone uses.
        reqBody.put("USERNAME", "" + etPhone.getText());
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.SEND_CODE + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    // requireNonNull turns a missing body into a NullPointerException rather than
                    // a null string.
                    String josnStr = Objects.requireNonNull(response.body()).string();
                    LogUtil.i(josnStr);
                    JSONObject jsonObject = new JSONObject(josnStr);
                    if (jsonObject.optInt("code") == 200) {
                        runOnUiThread(() -> {
                            Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_LONG).show();
                            // 计时: the button shows the seconds left and is locked for 60 s.
                            if (task != null) task.cancel();
                            // The task runs on the Timer thread, so each tick posts its view
                            // changes to the UI thread.
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    runOnUiThread(() -> {
                                        // The first tick shows 59. The tick that takes the value
                                        // to -1 resets it to 60, cancels the task and re-enables
                                        // the button, so about 60 s pass between lock and unlock.
                                        remainTime--;
                                        getcode.setText(remainTime + "秒");
                                        getcode.setClickable(false);
                                        if (remainTime < 0) {
                                            remainTime = 60;
                                            task.cancel();
                                            getcode.setText("重新发送");
                                            getcode.setClickable(true);
                                        }
                                    });
                                }
                            };
                            // A delay of 0 makes the first tick immediate; the rest follow every
                            // 1000 ms.
                            timer.schedule(task, 0, 1000);
                        });
                    } else {
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
            }
        });
    }

    private void changePhone() {
        // The number is read once, so the stored account matches the number that was sent even if
        // the field is edited before the reply.
        String newPhone = "" + etPhone.getText();
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("USERNAME", newPhone);
        // The typed code is sent unchecked; the server decides whether it matches.
        reqBody.put("vcode", "" + etCode.getText());
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_CHANGE_PHONE + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                try {
                    String josnStr = Objects.requireNonNull(response.body()).string();
                    LogUtil.i(josnStr);
                    JSONObject jsonObject = new JSONObject(josnStr);
                    if (jsonObject.optInt("code") == 200) {
                        runOnUiThread(() -> {
                            Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_LONG).show();
                            // The phone is the login name, so the stored account follows it.
                            SharePreferenceUtils preferenceUtils = SharePreferenceUtils.getInstance(getApplicationContext());
                            // Only the account name changes; the stored password is written back
                            // as it was.
                            preferenceUtils.setUserAccount(newPhone, preferenceUtils.getPassWord());
                            phone.setText(newPhone);
                        });
                    } else {
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
            }
        });
    }
}
