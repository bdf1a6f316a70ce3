/*
 * Keeps login details, session and user ids, temporary media file paths, location, list and pager
 * positions and upload status flags in one private preferences file named by USER_INFO. A caller
 * gets the shared instance through init or getInstance, which open the file and create a single
 * editor. Every setter puts one value under a fixed key and commits it before returning. Each
 * getter reads that key back, returning a default when the key was never written. The preferences
 * object and the editor are static, so every caller reads and writes through the same pair.
 */
package com.dorrano.panwei.xunchabao.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtils {

    /**
     * Name of the preferences file; every key in this class lives in this one file, opened with
     * MODE_PRIVATE.
     */
    private static final String USER_INFO = "user_info";
    /**
     * Static, so all callers share this handle; the public constructor reassigns it and the editor
     * below each time it runs.
     */
    private static SharedPreferences mSharedPreferences;
    private static SharedPreferences.Editor editor;
    /**
     * Lazily created shared instance; init and getInstance both create it only while it is still
     * null, so later Context arguments are ignored.
     */
    private static SharePreferenceUtils mPreferencesUtils;

    /**
     * Opens the file and creates the one editor that every setter reuses; reusing it works because
     * each setter commits right after its puts.
     */
    public SharePreferenceUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * Synchronized on the class, so concurrent first calls create the instance only once.
     */
    public static synchronized void init(Context context) {
        if (mPreferencesUtils == null){
            mPreferencesUtils = new SharePreferenceUtils(context);
        }
    }

    /**
     * Creates the instance on first use if init was never called, so callers need not call init
     * first.
     */
    public static SharePreferenceUtils getInstance(Context context){
        if (mPreferencesUtils==null){
            mPreferencesUtils = new SharePreferenceUtils(context);
        }
        return mPreferencesUtils;
    }


    /**
     * @param userName 用户名
     * @param passWord 用户密码
     */
    public void setUserAccount(String userName, String passWord) {
        // Both puts are written by the single commit below, so the name and password are stored
        // together; commit writes synchronously and blocks until the file is saved.
        editor.putString("userName", userName);
        editor.putString("passWord", passWord);
        editor.commit();
    }

    public String getUserName() {
        // Returns an empty string, not null, when no account was saved, so callers test for "" to
        // detect a missing login.
        return mSharedPreferences.getString("userName", "");
    }

    public String getPassWord() {
        return mSharedPreferences.getString("passWord", "");
    }

    //================= sessionId
    public void setSessionId(String sessionId) {
        // Overwrites any earlier session id; putting null removes the key, after which
        // getSessionId returns "".
        editor.putString("sessionId", sessionId);
        editor.commit();
    }

    public String getSessionId() {
        return mSharedPreferences.getString("sessionId", "");
    }

    //================= userId
    public void setUserId(String userId) {
        editor.putString("userId", userId);
        editor.commit();
    }

    public String getUserId() {
        return mSharedPreferences.getString("userId", "");
    }

    /**
     * 临时录像路径path
     * @param path
     */
    public void setTempVideoPath(String path) {
        // Stored under the plain key "path", apart from the "audioPath" and "MP3audioPath" keys,
        // so each kind of temporary file keeps its own last path.
        editor.putString("path", path);
        editor.commit();
    }
    /**
     * 读取临时录像路径
     * @return
     */
    public String getTempVideoPath() {
        return mSharedPreferences.getString("path", "");
    }

    //================= 临时taskID
    public void setTemptaskID(String taskID) {
        editor.putString("temptaskID", taskID);
        editor.commit();
    }
    public String gettemptaskID() {
        return mSharedPreferences.getString("temptaskID", "");
    }

    //================= projectID
    public void setprojectID(String projectID) {
        editor.putString("projectID", projectID);
        editor.commit();
    }
    public String getprojectID() {
        return mSharedPreferences.getString("projectID", "");
    }

    //================= 用户昵称
    public void setUserChineseName(String userChineseName) {
        // Stored under "userNames", a different key from the "userName" that setUserAccount
        // writes, so the login name and this name don't overwrite each other.
        editor.putString("userNames", userChineseName);
        editor.commit();
    }

    public String getUserChineseName() {
        return mSharedPreferences.getString("userNames", "");
    }


    //================= 临时录音路径
    public void settempAudioPath(String tempAudioPath) {
        editor.putString("audioPath", tempAudioPath);
        editor.commit();
    }

    public String gettempAudioPath() {
        return mSharedPreferences.getString("audioPath", "");
    }


    //================= 转换为MP3的路径
    public void settempMP3AudioPath(String tempAudioPath) {
        editor.putString("MP3audioPath", tempAudioPath);
        editor.commit();
    }
    public String gettempMP3AudioPath() {
        return mSharedPreferences.getString("MP3audioPath", "");
    }


    //================= 纬度
    public void settemplatitude(double mlatitude) {
        // The double is narrowed to float, so precision is lost: floats near 40 are spaced about
        // 0.0000038 apart, so 39.9087654321 comes back off by up to about 0.000002.
        editor.putFloat("latitude", (float) mlatitude);
        editor.commit();
    }
    public double gettemplatitude() {
        // Returns 0 when nothing was stored, and 0 is also a real coordinate, so an unset value
        // reads the same as 0.0.
        return mSharedPreferences.getFloat("latitude", 0);
    }


    //================= 经度
    public void settemplongitude(double mlongitude) {
        // Narrowed to float like latitude; floats near 120 are spaced about 0.0000076 apart, so
        // longitudes lose precision a little faster.
        editor.putFloat("longitude", (float) mlongitude);
        editor.commit();
    }

    public double gettemplongitude() {
        return mSharedPreferences.getFloat("longitude", 0);
    }


    //================= 百度地图的当前地址
    public void settempBaiDuAddress(String tempAddress) {
        editor.putString("baiduAddress", tempAddress);
        editor.commit();
    }

    public String gettempBaiDuAddres() {
        return mSharedPreferences.getString("baiduAddress", "");
    }

    //================= 是否首次登录
    public void setIsFirstLogin(boolean isFirstLogin) {
        editor.putBoolean("isFirstLogin", isFirstLogin);
        editor.commit();
    }

    public boolean getIsFirstLogin() {
        // Defaults to true, so a new install, or one whose preferences were cleared, counts as a
        // first login until false is stored.
        return mSharedPreferences.getBoolean("isFirstLogin", true);
    }


    //================= listview的位置
    public void settempListviewPosition(int position) {
        // The key is spelled "listviewposotion"; the getter uses the same spelling, so changing it
        // in only one place would hide positions already saved.
        editor.putInt("listviewposotion", position);
        editor.commit();
    }

    public int gettempListviewPosition() {
        return mSharedPreferences.getInt("listviewposotion", 0);
    }

    public void settempListviewTopPosition(int position) {
        // The top offset uses its own key, so it is saved and restored separately from the item
        // position above.
        editor.putInt("listviewTopposotion", position);
        editor.commit();
    }

    public int gettempListviewTopPosition() {
        return mSharedPreferences.getInt("listviewTopposotion", 0);
    }


    //================= 打回的次数临时存放
    public void settemp_reject_num(int settemp_reject_num) {
        // "reject_num" and "reject_num_fuhe" are separate counters with their own setters and
        // getters, and both read as 0 until set.
        editor.putInt("reject_num", settemp_reject_num);
        editor.commit();
    }

    public int gettemp_reject_num_fuhe() {
        return mSharedPreferences.getInt("reject_num_fuhe", 0);
    } public void settemp_reject_num_fuhe(int num) {
        editor.putInt("reject_num_fuhe", num);
        editor.commit();
    }
    public int gettemp_reject_num() {
        return mSharedPreferences.getInt("reject_num", 0);
    }

    //================= 定量评估taskID
    public void setTempAssessmentTaskId(String assessmentTaskId) {
        editor.putString("tempAssessmentTaskId", assessmentTaskId);
        editor.commit();
    }

    public String getTempAssessmentTaskId() {
        return mSharedPreferences.getString("tempAssessmentTaskId", "");
    }

    //================= projctID
    public void setAssessmentProjectID(String assessmentProjectID) {
        editor.putString("AssessmentProjectID", assessmentProjectID);
        editor.commit();
    }

    public String getAssessmentProjectID() {
        return mSharedPreferences.getString("AssessmentProjectID", "");
    }

    //================= viewpager的位置
    public void setCheck_ViewPager_Position(int position) {
        // The two pager positions use separate keys and both default to 0, the first page.
        editor.putInt("Check_ViewPager_Position", position);
        editor.commit();
    }
    public int getCheck_ViewPager_Position() {
        return mSharedPreferences.getInt("Check_ViewPager_Position", 0);
    }

    //================= viewpager的位置
    public void setCheck_ViewPager_Position2(int position) {
        editor.putInt("Check_ViewPager_Position2", position);
        editor.commit();
    }
    public int getCheck_ViewPager_Position2() {
        return mSharedPreferences.getInt("Check_ViewPager_Position2", 0);
    }

    //================= sp存储监察类型
    public void setMonitorType(String monitorType) {
        editor.putString("monitorType", monitorType);
        editor.commit();
    }
    public String getMonitorType() {
        return mSharedPreferences.getString("monitorType", "");
    }

    //================= radioGroup的位置
    public void setradioGroupTempPosition(int position) {
        editor.putInt("radioGroupTempPosition", position);
        editor.commit();
    }
    public int getradioGroupTempPosition() {
        return mSharedPreferences.getInt("radioGroupTempPosition", 0);
    }

    //================= 审核状态
    public void setauditStatusStr(String auditStatusStr) {
        editor.putString("auditStatusStr", auditStatusStr);
        editor.commit();
    }
    public String getauditStatusStr() {
        return mSharedPreferences.getString("auditStatusStr", "");
    }

    //================= 电话录音地址
    public void setCallRecordPath(String path) {
        editor.putString("CallRecordPath", path);
        editor.commit();
    }
    public String getCallRecordPath() {
        return mSharedPreferences.getString("CallRecordPath", "");
    }



    //================= 评测图片上传状态
    public void setPingCe_temp_picture_congig(int config) {
        // Each of the six upload status values reads as 0 until set, and each has its own key:
        // PingCe or JianCha, combined with picture, audio or video.
        editor.putInt("PingCe_temp_picture_congig", config);
        editor.commit();
    }
    public int getPingCe_temp_picture_congig() {
        return mSharedPreferences.getInt("PingCe_temp_picture_congig", 0);
    }
    //================= 评测录音上传状态
    public void setPingCe_temp_audio_congig(int config) {
        editor.putInt("PingCe_temp_audio_congig", config);
        editor.commit();
    }
    public int getPingCe_temp_audio_congig() {
        return mSharedPreferences.getInt("PingCe_temp_audio_congig", 0);
    }
    //================= 评测视频上传状态
    public void setPingCe_temp_video_congig(int config) {
        editor.putInt("PingCe_temp_video_congig", config);
        editor.commit();
    }
    public int getPingCe_temp_video_congig() {
        return mSharedPreferences.getInt("PingCe_temp_video_congig", 0);
    }


    //================= 检查图片上传状态
    public void setJianCha_temp_picture_congig(int config) {
        editor.putInt("JianCha_temp_picture_congig", config);
        editor.commit();
    }
    public int getJianCha_temp_picture_congig() {
        return mSharedPreferences.getInt("JianCha_temp_picture_congig", 0);
    }
    //================= 检查录音上传状态
    public void setJianCha_temp_audio_congig(int config) {
        editor.putInt("JianCha_temp_audio_congig", config);
        editor.commit();
    }
    public int getJianCha_temp_audio_congig() {
        return mSharedPreferences.getInt("JianCha_temp_audio_congig", 0);
    }
    //================= 检查视频上传状态
    public void setJianCha_temp_video_congig(int config) {
        editor.putInt("JianCha_temp_video_congig", config);
        editor.commit();
    }
    public int getJianCha_temp_video_congig() {
        return mSharedPreferences.getInt("JianCha_temp_video_congig", 0);
    }

    //================= 选中的radiobutton id
    public void setRadioButtonId(int RadioButtonId) {
        editor.putInt("RadioButtonId", RadioButtonId);
        editor.commit();
    }
    public int getRadioButtonId() {
        // Unlike every other integer getter here, this one defaults to 1 instead of 0 when no id
        // was stored.
        return mSharedPreferences.getInt("RadioButtonId", 1);
    }
}
