/*
 * Second step of a password reset. It reads USERNAME from the intent and checks the two
 * new-password fields. It then posts the username and password to the change-password endpoint
 * under the stored session id. On success it saves the account via SharePreferenceUtils, opens
 * LoginActivity and finishes itself.
 */
package com.dorrano.panwei.xunchabao.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorrano.panwei.xunchabao.Contant;
import com.dorrano.panwei.xunchabao.R;
import com.dorrano.panwei.xunchabao.base.BaseActivity;
import com.dorrano.panwei.xunchabao.utils.LogUtil;
import com.dorrano.panwei.xunchabao.utils.NetUtils;
import com.dorrano.panwei.xunchabao.utils.PWUtils;
import com.dorrano.panwei.xunchabao.utils.SharePreferenceUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPswdActivity2 extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.new_pswd)
    EditText newPswd;
    @BindView(R.id.next_pswd)
    EditText nextPswd;
    @BindView(R.id.finish)
    Button finish;
    private String USERNAME;
    private Map<String, String> reqBody;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pswd2;
    }

    @Override
    protected void init() {
        // Set once in init; every change request sends this value as USERNAME.
        USERNAME = getIntent().getStringExtra("USERNAME");
    }

    @OnClick({R.id.back, R.id.finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.finish:
                check();
                break;
            default:
                break;
        }
    }

    private void check() {
        String newPpsd = String.valueOf(newPswd.getText());
        String nextPpsd = String.valueOf(nextPswd.getText());

        // Checks run in order: either field empty, then the two differ, then a length under 6 or a
        // failed PWUtils.ispsd check. For example, matching "abc12" passes the first two checks
        // but fails on length.
        if (TextUtils.isEmpty(newPpsd) || TextUtils.isEmpty(nextPpsd)) {
            Toast.makeText(getApplicationContext(), "输入不能为空", Toast.LENGTH_LONG).show();
        } else if (!newPpsd.equals(nextPpsd)) {
            Toast.makeText(getApplicationContext(), "两次密码不相同", Toast.LENGTH_LONG).show();
        } else if (newPpsd.length() < 6||!PWUtils.ispsd(newPpsd)) {

            // The click already runs on the UI thread, so runOnUiThread shows this toast straight
            // away.
            runOnUiThread(()-> Toast.makeText(getApplicationContext(), "密码格式不正确", Toast.LENGTH_LONG).show());

        } else {
            reqBody = new ConcurrentSkipListMap();
            reqBody.put("USERNAME", USERNAME);
            reqBody.put("password", newPpsd);
            // Only input that passed every check reaches the request, which carries the session id
            // obtained in the previous step.
            NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.CHANGEPD + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    String  josnStr  = response.body().string();
                    LogUtil.i(josnStr);
                    try {
                        JSONObject object = new JSONObject(josnStr);
                        int code = object.optInt("code");

                        // The message is read before the code check and is shown only when the
                        // code is not 200.
                        String msg = object.optString("message");

                        if (code == 200) {
                            runOnUiThread(()->{
                                Toast.makeText(getApplicationContext(), "密码修改成功!", Toast.LENGTH_LONG).show();
                                // Stores the username with the field's current text, read again on
                                // the UI thread, then replaces this screen with login.
                                SharePreferenceUtils.getInstance(getApplicationContext()).setUserAccount(USERNAME,""+newPswd.getText());
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                            });

                        } else {
                            runOnUiThread(()->Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If the body is not valid JSON, the change may still have happened on the
                        // server, so the user is told to confirm later.
                        runOnUiThread(()->Toast.makeText(getApplicationContext(), "服务器返回数据异常，请稍后确认密码是否已修改", Toast.LENGTH_LONG).show());
                    }


                }

                @Override
                public void failed(Call call, IOException e) {
                    // Network failure shows the exception text and leaves the form as it is for a
                    // retry.
                    runOnUiThread(()->Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
                }
            });
        }
    }
}
