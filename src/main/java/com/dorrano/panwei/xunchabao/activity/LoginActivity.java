/*
 * Decides at start whether to skip straight to the home screen; otherwise it fills the login form
 * from stored preferences and posts the typed account when the login button is pressed. The reply
 * comes back on a background thread and is parsed there. Every preference write, toast and screen
 * change is then posted to the UI thread with runOnUiThread. On code 200 the session id is cut out
 * of the response headers and saved with the account and display name before HomeActivity opens;
 * any other code shows the server's message.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页, the launcher. A successful login stores the session, the account and the user's Chinese
 * name, clears the first-login flag and opens HomeActivity.
 */
public class LoginActivity extends BaseActivity {
    private EditText etUsername;
    private EditText etPassword;
    /**
     * Rebuilt on every login press. As a sorted skip-list map, it iterates in key order, so
     * "USERNAME" comes before "password" because uppercase letters sort first.
     */
    private Map<String, String> reqBody;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {
        // The same singleton is fetched again inside the success callback, so no preferences
        // reference is kept in a field.
        SharePreferenceUtils preferenceUtils = SharePreferenceUtils.getInstance(getApplicationContext());
        // isFirstLogin is false only between a login and the next logout (SettingActivity sets it
        // back to true), so a user who never logged out goes straight to the home screen.
        if (!preferenceUtils.getIsFirstLogin()) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
            return;
        }
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        // The last account, e.g. the one ForgetPswdActivity2 saved with the new password.
        etUsername.setText(preferenceUtils.getUserName());
        etPassword.setText(preferenceUtils.getPassWord());
        // Each press sends a new request.
        findViewById(R.id.login).setOnClickListener(v -> login());
        findViewById(R.id.forget_pswd).setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), ForgetPswdActivity.class)));
    }

    private void login() {
        // String.valueOf turns the Editable into a String, so an empty field is sent as an empty
        // string; nothing is checked locally before sending.
        String userName = String.valueOf(etUsername.getText());
        String passWord = String.valueOf(etPassword.getText());
        reqBody = new ConcurrentSkipListMap<>();
        reqBody.put("USERNAME", userName);
        reqBody.put("password", passWord);
        // No session yet: the server opens one and sends it back in the JSESSIONID cookie.
        NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.LOGIN, reqBody, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                // All response headers flattened into one text, one "Name: value" line each, which
                // is searched below for the session cookie.
                String headers = response.headers().toString();
                try {
                    String josnStr = Objects.requireNonNull(response.body()).string();
                    LogUtil.i(josnStr);
                    JSONObject jsonObject = new JSONObject(josnStr);
                    if (jsonObject.optInt("code") == 200) {
                        // Takes the text after "JSESSIONID=" up to the next ';'. For example,
                        // "Set-Cookie: JSESSIONID=AB12; Path=/" gives "AB12".
                        String session = headers.split("JSESSIONID=")[1].split(";")[0];
                        JSONObject result = jsonObject.optJSONObject("result");
                        // A reply without a "result" object stores an empty display name instead
                        // of failing.
                        String name = result == null ? "" : result.optString("name");
                        runOnUiThread(() -> {
                            SharePreferenceUtils preferenceUtils = SharePreferenceUtils.getInstance(getApplicationContext());
                            // All four preference writes run in the same UI task, before the home
                            // screen is started.
                            preferenceUtils.setSessionId(session);
                            preferenceUtils.setUserAccount(userName, passWord);
                            preferenceUtils.setUserChineseName(name);
                            // Clearing the flag makes the next launch take the shortcut at the top
                            // of init.
                            preferenceUtils.setIsFirstLogin(false);
                            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                            // finish drops the login screen from the back stack, so Back from the
                            // home screen does not come back here.
                            finish();
                        });
                    } else {
                        // The server's "message" is shown as is; optString gives an empty toast if
                        // it is absent.
                        runOnUiThread(() -> Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON shows the exception text.
                    runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                // Transport errors, such as no connection or a timeout, reach here instead of
                // success and are shown as the exception text.
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
            }
        });
    }
}
