/*
 * Checks the two typed passwords locally, and only if they pass posts the new password for the
 * stored user name to the password-change endpoint. The request runs under the saved session,
 * added to the URL as a ";jsessionid=" path parameter. The reply is parsed on the network callback
 * thread, while toasts, the preference write and finish run through runOnUiThread. Code 200 closes
 * the screen; any other code shows the server's message, and unparseable JSON shows a fixed
 * failure text.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.text.TextUtils;
import android.widget.EditText;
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
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码 for the logged-in user (Settings → layout_xiugai). The same checks and endpoint as the
 * second step of the forgotten-password flow, with the stored user name and the login session.
 */
public class ModifyPswdActivity extends BaseActivity {
    private EditText newPswd;
    private EditText nextPswd;
    private Map<String, String> reqBody;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pswd;
    }

    @Override
    protected void init() {
        StatusBarUtils.setWindowStatusBarColor(this, R.color.white);
        StatusBarUtils.StatusBarLightMode(this);
        newPswd = findViewById(R.id.new_pswd);
        nextPswd = findViewById(R.id.next_pswd);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.finish).setOnClickListener(v -> check());
    }

    /**
     * The checks run in a fixed order and stop at the first one that fails: empty input, mismatch,
     * then format. Only if all pass is a request made.
     */
    private void check() {
        String newPpsd = String.valueOf(newPswd.getText());
        String nextPpsd = String.valueOf(nextPswd.getText());

        // If either field is blank, the user gets the empty-input message, even if the other field
        // holds a valid password.
        if (TextUtils.isEmpty(newPpsd) || TextUtils.isEmpty(nextPpsd)) {
            Toast.makeText(getApplicationContext(), "输入不能为空", Toast.LENGTH_LONG).show();
        } else if (!newPpsd.equals(nextPpsd)) {
            Toast.makeText(getApplicationContext(), "两次密码不相同", Toast.LENGTH_LONG).show();
        } else if (newPpsd.length() < 6 || !PWUtils.ispsd(newPpsd)) {
            Toast.makeText(getApplicationContext(), "密码格式不正确", Toast.LENGTH_LONG).show();
        } else {
            // The user name comes from preferences, not from the screen, so it is whatever the
            // last login stored.
            String userName = SharePreferenceUtils.getInstance(getApplicationContext()).getUserName();
            reqBody = new ConcurrentSkipListMap<>();
            reqBody.put("USERNAME", userName);
            reqBody.put("password", newPpsd);
            // The session goes in the URL path rather than a cookie. The result is BASE_URL +
            // CHANGEPD + ";jsessionid=" + the stored id.
            NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.CHANGEPD + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    // The body is read outside the try, so only JSON parsing errors are caught
                    // below.
                    String josnStr = response.body().string();
                    LogUtil.i(josnStr);
                    try {
                        JSONObject object = new JSONObject(josnStr);
                        // Read before the code check; optString returns an empty string if
                        // "message" is absent.
                        String msg = object.optString("message");
                        if (object.optInt("code") == 200) {
                            runOnUiThread(() -> {
                                Toast.makeText(getApplicationContext(), "密码修改成功!", Toast.LENGTH_LONG).show();
                                // Keeps the stored account in step, so the login screen offers
                                // the new password.
                                SharePreferenceUtils.getInstance(getApplicationContext()).setUserAccount(userName, newPpsd);
                                finish();
                            });
                        } else {
                            runOnUiThread(() -> Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Unlike the transport-failure path, a parse error shows a fixed text
                        // instead of the exception text.
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), "密码修改失败", Toast.LENGTH_LONG).show());
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    // Network-level failures show the raw exception text.
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
                }
            });
        }
    }
}
