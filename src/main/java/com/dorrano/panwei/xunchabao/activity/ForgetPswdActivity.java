/*
 * First step of a password reset. getcode checks the phone number, posts it to the send-code
 * endpoint and, on a 200 code, starts a 60-second countdown on the button. next posts the phone
 * and the typed code to the verify endpoint and, on success, opens ForgetPswdActivity2 with
 * USERNAME. A server session links the steps: with no stored session id, the JSESSIONID from the
 * first send-code response is saved, and later requests append ";jsessionid=" to the URL. Network
 * callbacks run off the UI thread, so every toast and view change goes through runOnUiThread.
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
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentSkipListMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPswdActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.getcode)
    Button getcode;
    /**
     * Being static, the countdown value is shared by all instances and survives recreation of this
     * activity. It returns to 60 only when it drops below zero.
     */
    static int remainTime = 60;
    /**
     * One Timer per activity. task is replaced on each successful send, and any earlier task is
     * cancelled first.
     */
    Timer timer = new Timer();
    private Map<String, String> reqBody;
    TimerTask task;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pswd;
    }

    @Override
    protected void init() {
    }

    @OnClick({R.id.back, R.id.getcode, R.id.next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.getcode:
                // A sorted map, so the form fields are ordered by key.
                reqBody = new ConcurrentSkipListMap();
                // Appending to "" turns the Editable into a String. An invalid number only shows
                // "手机号不合法" and sends nothing.
                if (PWUtils.isMobile(etPhone.getText()+"")){

                // With no stored session this branch calls the plain URL and captures the cookie.
                // Otherwise the stored id is sent as a path parameter.
                if (TextUtils.isEmpty(SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId())) {
                    reqBody.put("USERNAME", "" + etPhone.getText());
                    NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_CHANGE_PASSWORD_SEND_CODE, reqBody, new NetUtils.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            // The header text is taken before the body is read so the session
                            // cookie can be parsed after a 200 code.
                            String headers = response.headers().toString();
                            try {
                                String josnStr = Objects.requireNonNull(response.body()).string();
                                LogUtil.i(josnStr);
                                JSONObject jsonObject = new JSONObject(josnStr);
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    // Takes the text after the first "JSESSIONID=" up to the next
                                    // ";". For example, "JSESSIONID=abc12; Path=/" yields "abc12".
                                    String session = headers.split("JSESSIONID=")[1].split(";")[0];
                                    runOnUiThread(()->{
                                        Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_LONG).show();
                                        SharePreferenceUtils.getInstance(getApplicationContext()).setSessionId(session);
//                                                计时

                                        if (task != null) task.cancel();
                                        // The earlier task is cancelled just above, so only one
                                        // countdown decrements the shared value at a time.
                                        task = new TimerTask() {
                                            @Override
                                            public void run() {
                                                runOnUiThread(()->{
                                                    // The task runs first at once, then every second.
                                                    // From 60 the button shows 59秒 down to 0秒. On the
                                                    // tick that reaches -1, the same runnable resets the
                                                    // value to 60 and shows "重新发送", so the user never
                                                    // sees -1.
                                                    remainTime--;
                                                    getcode.setText(remainTime+"秒");
                                                    getcode.setClickable(false);
                                                    if (remainTime < 0) {
                                                        remainTime = 60;
                                                        // task here is the field, which at this moment holds
                                                        // the running task, so the countdown stops itself.
                                                        task.cancel();
                                                        getcode.setText("重新发送");
                                                        getcode.setClickable(true);
                                                    }
                                                });
                                            }
                                        };
                                        timer.schedule(task, 0, 1000);
                                    });
                                } else {
                                    // A non-200 code shows the server's message field; nothing is
                                    // stored and no countdown starts.
                                    runOnUiThread(()-> Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            // Network failure shows the exception text. The button stays clickable
                            // because no countdown began.
                            runOnUiThread(()-> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
                        }
                    });
                } else {
                    reqBody.put("USERNAME", "" + etPhone.getText());
                    // The stored session is reused here and the response headers are not read
                    // again.
                    NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.APP_CHANGE_PASSWORD_SEND_CODE + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
                        @Override
                        public void success(Call call, Response response) throws IOException {
                            try {
                                String josnStr = Objects.requireNonNull(response.body()).string();
                                LogUtil.i(josnStr);
                                JSONObject jsonObject = new JSONObject(josnStr);
                                int code = jsonObject.optInt("code");
                                if (code == 200) {
                                    runOnUiThread(()->{
                                        Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_LONG).show();

//                                                计时

                                        if (task != null) task.cancel();
                                        // Same countdown as the no-session branch; remainTime
                                        // continues from wherever the shared static value stands.
                                        task = new TimerTask() {
                                            @Override
                                            public void run() {

                                                runOnUiThread(()->{
                                                    remainTime--;
                                                    getcode.setText(remainTime+"秒");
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
                                        timer.schedule(task, 0, 1000);


                                    });
                                } else {
                                    runOnUiThread(()-> Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_LONG).show());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(Call call, IOException e) {
                            runOnUiThread(()-> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());
                        }
                    });
                }


                }else {
                    Toast.makeText(getApplicationContext(), "手机号不合法", Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.next:
                // The phone and code are sent as typed, with no local checks, under the stored
                // session id.
                reqBody = new ConcurrentSkipListMap();
                reqBody.put("USERNAME", "" + etPhone.getText());
                reqBody.put("vcode", "" + etCode.getText());
                NetUtils.getInstance().postDataAsynToNet(Contant.BASE_URL + Contant.VERIFY_CODE + ";jsessionid=" + SharePreferenceUtils.getInstance(getApplicationContext()).getSessionId(), reqBody, new NetUtils.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        try {
                            String josnStr = Objects.requireNonNull(response.body()).string();
                            LogUtil.i(josnStr);
                            JSONObject jsonObject = new JSONObject(josnStr);
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                runOnUiThread(()->{
                                    // Passes the phone as USERNAME. This activity is not finished,
                                    // so back returns to it.
                                    Intent intent = new Intent(getApplicationContext(), ForgetPswdActivity2.class);
                                    intent.putExtra("USERNAME", "" + etPhone.getText());
                                    startActivity(intent);
                                });
                            } else {
                                // A rejected code shows the server's message and stays on this
                                // screen.
                                runOnUiThread(()-> Toast.makeText(getApplicationContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show());

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        runOnUiThread(()-> Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_LONG).show());

                    }
                });

                break;
            default:
                break;
        }
    }
}
