/*
 * Stand-in for the app server's API (Contant.BASE_URL + each Contant path that the app calls): one POST in (form or
 * JSON body, the session as ";jsessionid=" in the path), one JSON envelope out: code 200 on success, else the reason
 * in message and msg; payload in result, or in data (and count) where the app reads those. It acts for the
 * session's user on the Store's state; one instance per request, run under the Store's lock.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.server.Store.list;
import static standin.server.Store.now;
import static standin.server.Store.str;

/**
 * Handlers report success by returning an envelope from ok() and report every failure by throwing
 * a Refusal from fail() or me(). answer() is the one place that turns the throw into a reply, so a
 * handler can stop from any depth of helper calls.
 */
class AppApi {
    /**
     * The item lists that hold pictures, searched by deleteAppPicture; reports keep theirs under
     * "picturesList".
     */
    private static final String[] PICTURE_LISTS = {"casePictures", "maintainPictures", "checkPictures"};
    /**
     * The item lists that hold audio and video, searched by deleteAppAudio; reports keep theirs
     * under "fileList". addFile and media() put each entry in the first or second list by its
     * kind.
     */
    private static final String[] FILE_LISTS = {"caseAudioList", "caseVideoList", "checkAudioList"};

    private final Store db;
    private final String path;
    /**
     * Form fields of the request, read first by p().
     */
    private final Map<String, String> form;
    /**
     * The parsed JSON body: a JSONObject for most endpoints, a JSONArray for the answer batch of
     * saveAnswers, or anything else when there is none. body() and saveAnswers check the type
     * before use.
     */
    private final Object json;
    /**
     * Session id taken from the path; me() resolves it to a user, and the SMS endpoints may create
     * a session under it.
     */
    private final String sid;
    /** the session id to send back as the JSESSIONID cookie */
    String cookie;

    AppApi(Store db, String path, Map<String, String> form, Object json, String sid) {
        this.db = db;
        this.path = path;
        this.form = form;
        this.json = json;
        this.sid = sid;
    }

    /** The reply, or null when the path is no endpoint. */
    JSONObject answer() {
        // Only Refusal is caught here; any other runtime exception, such as a ClassCastException
        // from a list entry that is not an object, passes up to the caller.
        try {
            return route();
        } catch (Refusal r) {
            return r.reply;
        }
    }

    /**
     * Dispatch is by exact path string. An unknown path returns null rather than a refusal, so the
     * caller can tell "no such endpoint" from a failed request.
     */
    private JSONObject route() {
        switch (path) {
            case "/appLogin/login.do": return login();
            // The sign-up code and the password-reset code share one handler; only the reset
            // requires the phone to belong to an existing user.
            case "/appLogin/sendCode.do": return sendCode(false);
            case "/appLogin/changePassYZ.do": return sendCode(true);
            case "/appLogin/verify.do": return verify();
            case "/appLogin/changePd.do": return changePassword();
            case "/appLogin/changePhone.do": return changePhone();
            // tasks, home statistics, projects
            case "/manageTask/app/getAppTaskInfo.do": return ok(card(claim(p("projectID"), true)));
            // Evaluation tasks are claimed with "projectId", inspection tasks with "projectID".
            // The boolean says which project kind the tab accepts.
            case "/manageAppTask/app/selectTaskDetailElseCreate.do": return ok(card(claim(p("projectId"), false)));
            // The task list and the task log give the same cards; nothing here separates current
            // from past tasks.
            case "/manageTask/app/getAppTaskList.do":
            case "/manageTask/app/getTaskListLog.do": return ok(cards(true));
            case "/manageTask/app/getAppAssessmentTaskList.do":
            case "/manageTask/app/getAppAssessmentTaskLogList.do": return ok(cards(false));
            // Rectification counts start at "wait", review counts at "new"; both then count
            // waitaudit, done and reject.
            case "/manageReportItem/app/statistics/rectification.do": return stats("maintainUserID", "rectificationStatus", "wait");
            case "/manageReportItem/app/statistics/check.do": return stats("checkUserID", "checkStatus", "new");
            case "/monitorProject/getProject.do": return ok(projectView(project(p("projectId"))));
            // Both pickers get the filtered trees; the project download below gets every indicator
            // row.
            case "/manageTaskReport/app/getSampleAndDataIndex.do": return ok(trees(p("projectId"), true));
            case "/manageReportItem/app/getDataIndexAndSample.do": return ok(trees(p("projectID"), true));
            case "/manageAppTask/app/getSampleAndDataIndex.do": return ok(trees(p("projectId"), false));
            // evaluation reports and their answers
            case "/manageDataIndex/app/selectDataIndex.do": return ok(questions());
            case "/manageTaskReport/app/saveAssessmentTaskReport.do": return saveReport();
            case "/manageReportItem/app/reportList.do": return saveAnswers();
            case "/manageTaskReport/app/end.do": return endReport();
            case "/manageTaskReport/app/modify.do": return modifyReport();
            case "/manageTaskReport/app/selectTaskReport.do": return reportPage();
            case "/manageReportItem/app/selectReportItem/taskReport.do": return ok(answers());
            // report items and their media
            case "/manageReportItem/app/report.do": return report();
            case "/manageReportItem/app/getReportItemInfo.do":
            // item() is given no owner field here, so the lookup checks only that the item exists
            // and that the session has a user.
            case "/manageReportItem/app/reportItemCheckDetail.do": return ok(db.view(item(p("reportItemID"), null)));
            case "/manageReportItem/app/modifyAppReportItem.do": return modifyItem();
            // Each picture endpoint pairs the item list with the field naming who may add to it.
            // Case pictures get no pictureType here; maintain and check pictures get theirs.
            case "/manageReportItem/app/modifyAppPicture.do": return addPicture("casePictures", "reportUserId", null);
            case "/manageReportItem/app/modifyAppMaintainPicture.do": return addPicture("maintainPictures", "maintainUserID", "maintain");
            case "/manageReportItem/app/modifyAppCheckPicture.do": return addPicture("checkPictures", "checkUserID", "check");
            case "/manageReportItem/app/deleteAppPicture.do": return deleteMedia(PICTURE_LISTS, "picturesList");
            case "/manageReportItem/app/modifyAppAudio.do": return addFile();
            case "/manageReportItem/app/deleteAppAudio.do": return deleteMedia(FILE_LISTS, "fileList");
            case "/manageReportItem/app/deleteReportItem.do": return deleteItem();
            // The passed list holds items in pass and invalid; the working list holds new, pass
            // and reject.
            case "/manageTask/app/getAppTaskReportPassList.do": return ok(page(mine("pass", "invalid")));
            case "/manageTask/app/getAppTaskReportList.do": return ok(page(mine("new", "pass", "reject")));
            // rectification (整改) and review (复核)
            case "/manageReportItem/app/select/location.do": return locations("maintainUserID", "rectificationStatus", p("rectificationStatu"));
            // Both rectification lookups read the form field "rectificationStatu". Review listing
            // reads "checkStatu", and review locations read "checkStatus".
            case "/manageReportItem/app/select/rectification.do": return listed("maintainUserID", "rectificationStatus", p("rectificationStatu"));
            case "/manageReportItem/app/maintain.do": return maintain();
            case "/manageReportItem/app/select/check/location.do": return locations("checkUserID", "checkStatus", p("checkStatus"));
            case "/manageReportItem/app/select/check.do": return listed("checkUserID", "checkStatus", p("checkStatu"));
            // All three review paths share check(), which tells the edit path apart by its suffix.
            case "/manageReportItem/app/checkReport.do":
            case "/manageReportItem/app/checkReportFix.do":
            case "/manageReportItem/app/checkReportRejectFix.do": return check();
            default: return null;
        }
    }

    // ---- account

    private JSONObject login() {
        // The user is looked up by the USERNAME field and the password compared as given. An
        // unknown user and a wrong password get the same refusal.
        JSONObject u = db.user(p("USERNAME"));
        if (u == null || !u.getString("password").equals(p("password"))) {
            throw fail("用户名或密码错误");
        }
        // Each login makes a fresh session. Its id goes back through cookie, and later requests
        // carry it in the path.
        JSONObject s = db.newSession(null);
        s.put("userId", u.getString("userId"));
        cookie = s.getString("id");
        JSONObject r = new JSONObject(true);
        r.put("userId", u.getString("userId"));
        // userName is filled from the phone number, not from the name.
        r.put("userName", u.getString("phone"));
        r.put("phone", u.getString("phone"));
        r.put("name", u.getString("name"));
        return ok(r, "登录成功");
    }

    /** Issues an SMS code into the caller's session (created under the path's id, or a new one). A password reset
     *  code goes only to a registered phone. */
    private JSONObject sendCode(boolean registered) {
        String phone = p("USERNAME");
        // The number must be 11 digits starting with 1, e.g. 13800001111. Anything else, an empty
        // field included, is refused before any session is touched.
        if (!phone.matches("1\\d{10}")) {
            throw fail("手机号不合法");
        }
        if (registered && db.user(phone) == null) {
            throw fail("该手机号未注册");
        }
        // The code lands in the session the path names when that session exists, else in a new
        // session created under the same id. A later verify call with that id therefore finds it,
        // and cookie tells the client which id to use.
        JSONObject s = db.sessions.get(sid);
        if (s == null) {
            s = db.newSession(sid);
        }
        cookie = s.getString("id");
        db.issueCode(s, phone);
        return ok(null, "发送成功");
    }

    private boolean codeMatches(JSONObject s, String phone) {
        // An empty submitted code never matches, so an empty vcode cannot pass for a phone that
        // has no issued code. A null session also fails.
        return s != null && !p("vcode").isEmpty() && p("vcode").equals(s.getJSONObject("codes").getString(phone));
    }

    private JSONObject verify() {
        JSONObject s = db.sessions.get(sid);
        if (!codeMatches(s, p("USERNAME"))) {
            throw fail("验证码错误");
        }
        // The code is removed once used, so each issued code verifies once. verifiedPhone then
        // lets changePassword act for that phone in this session.
        s.getJSONObject("codes").remove(p("USERNAME"));
        s.put("verifiedPhone", p("USERNAME"));
        return ok(null, "验证成功");
    }

    /** Sets a password: after the phone's code was verified in this session, or for the session's own user. */
    private JSONObject changePassword() {
        JSONObject u = db.user(p("USERNAME"));
        JSONObject s = db.sessions.get(sid);
        if (u == null) {
            throw fail("该手机号未注册");
        }
        // There are two ways in: the session verified this phone by SMS (a reset while logged
        // out), or the session is logged in as this very user.
        if (s == null || !(u.getString("phone").equals(s.getString("verifiedPhone")) || u.getString("userId").equals(s.getString("userId")))) {
            throw fail("请先验证手机号");
        }
        u.put("password", p("password"));
        // Clearing verifiedPhone makes one verification good for one change; a logged-in change
        // has no such flag and is unaffected.
        s.remove("verifiedPhone");
        return ok(null, "修改成功");
    }

    private JSONObject changePhone() {
        // me() comes first, so without a login the reply is the 401 refusal even when the code is
        // also wrong.
        JSONObject u = me();
        String phone = p("USERNAME");
        if (!codeMatches(db.sessions.get(sid), phone)) {
            throw fail("验证码错误");
        }
        // A number that already belongs to any user, the caller included, is refused.
        if (db.user(phone) != null) {
            throw fail("该手机号已被使用");
        }
        u.put("phone", phone);
        return ok(null, "修改成功");
    }

    // ---- tasks and statistics

    private JSONObject project(String id) {
        JSONObject p = db.projects.get(id);
        if (p == null) {
            throw fail("项目不存在");
        }
        return p;
    }

    /**
     * monitorType "inspect" in any letter case marks an inspection project; every other value,
     * null included, counts as evaluation.
     */
    private static boolean inspection(JSONObject p) {
        return "inspect".equalsIgnoreCase(p.getString("monitorType"));
    }

    /** The user's task for a project of the kind the scanned tab takes, created on first claim. */
    private JSONObject claim(String projectId, boolean inspect) {
        JSONObject u = me(), p = project(projectId);
        // The project must be of the tab's kind: the inspection scan refuses an evaluation
        // project, and the other way round.
        if (inspection(p) != inspect) {
            throw fail("项目类型不符");
        }
        // There is at most one task per user and project: a repeat claim returns the existing task
        // instead of creating another.
        for (Object o : db.tasks) {
            JSONObject t = (JSONObject) o;
            if (t.getString("projectID").equals(projectId) && t.getString("userId").equals(u.getString("userId"))) {
                return t;
            }
        }
        JSONObject t = new JSONObject(true);
        // The id is "t-" plus the first 8 characters of a random UUID, which are hex digits, e.g.
        // "t-3f2a9c01".
        t.put("taskID", "t-" + UUID.randomUUID().toString().substring(0, 8));
        t.put("projectID", projectId);
        t.put("userId", u.getString("userId"));
        db.tasks.add(t);
        return t;
    }

    private JSONArray cards(boolean inspect) {
        JSONObject u = me();
        JSONArray out = new JSONArray();
        for (Object o : db.tasks) {
            JSONObject t = (JSONObject) o;
            // project() refuses if a task's project is no longer in the store, which fails the
            // whole list.
            if (t.getString("userId").equals(u.getString("userId")) && inspection(project(t.getString("projectID"))) == inspect) {
                out.add(card(t));
            }
        }
        return out;
    }

    /** A task card under the keys of both home lists; the counts are the rows of the lists behind the card. */
    private JSONObject card(JSONObject t) {
        JSONObject p = project(t.getString("projectID"));
        String tid = t.getString("taskID");
        JSONObject c = new JSONObject(true);
        // The two home lists read these ids under different spellings, so each is written under
        // all of them.
        c.put("projectID", p.getString("projectID"));
        c.put("projectId", p.getString("projectID"));
        c.put("taskID", tid);
        c.put("taskid", tid);
        c.put("taskId", tid);
        for (String k : new String[]{"projectTitle", "description", "monitorType", "startTime", "endTime", "isPhotograph", "isAudio", "isVideo"}) {
            c.put(k, p.get(k));
        }
        // startDate and endDate repeat startTime and endTime for the list that reads those names.
        c.put("startDate", p.getString("startTime"));
        c.put("endDate", p.getString("endTime"));
        if (inspection(p)) {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject it : db.items.values()) {
                // Inspection counts come from the items this user reported on the project, matched
                // by project and reporter rather than by task id.
                if ("inspect".equals(it.getString("kind")) && p.getString("projectID").equals(it.getString("projectId"))
                        && t.getString("userId").equals(it.getString("reportUserId"))) {
                    mine.add(it);
                }
            }
            // Example: items in states new, pass, pass, reject and invalid give reportItemNum 4,
            // dataindexNum 2 (reject and invalid) and completeIndexNum 2.
            c.put("reportItemNum", count(mine, "reportStatus", "new", "pass", "reject"));
            c.put("dataindexNum", count(mine, "reportStatus", "reject", "invalid"));
            c.put("completeIndexNum", count(mine, "reportStatus", "pass"));
        } else {
            List<JSONObject> mine = new ArrayList<>();
            // Evaluation counts come from this task's reports and their auditStatus. A report that
            // has not been ended has no auditStatus and falls into no count.
            for (JSONObject r : db.reports.values()) {
                if (tid.equals(r.getString("taskID"))) {
                    mine.add(r);
                }
            }
            // Example: reports at new, invalid, pass and failed give newNum 2, rejectNum 1,
            // passNum 2, reportItemNum 4 and completeIndexNum 1, and dataindexNum copies rejectNum
            // as 1.
            c.put("newNum", count(mine, "auditStatus", "new", "invalid"));
            c.put("rejectNum", count(mine, "auditStatus", "invalid"));
            c.put("passNum", count(mine, "auditStatus", "pass", "failed"));
            c.put("reportItemNum", count(mine, "auditStatus", "new", "invalid", "pass", "failed"));
            c.put("dataindexNum", c.getString("rejectNum"));
            c.put("completeIndexNum", count(mine, "auditStatus", "pass"));
        }
        return c;
    }

    /**
     * Counts the rows whose field equals one of the values and returns the number as text, the
     * form the cards send. A row lacking the field matches nothing.
     */
    private static String count(Collection<JSONObject> rows, String key, String... values) {
        int n = 0;
        for (JSONObject r : rows) {
            n += Arrays.asList(values).contains(r.getString(key)) ? 1 : 0;
        }
        return String.valueOf(n);
    }

    private JSONObject stats(String owner, String statusKey, String first) {
        JSONArray data = new JSONArray();
        // Passing null takes every item assigned to the user that has the status field at all;
        // each row below then counts one status among them.
        List<JSONObject> mine = assigned(owner, statusKey, null);
        // Four rows are always sent in fixed order, zeros included. For example, three items at
        // waitaudit and one at done give wait 0, waitaudit 3, done 1 and reject 0.
        for (String status : new String[]{first, "waitaudit", "done", "reject"}) {
            JSONObject row = new JSONObject(true);
            row.put("statusKey", status);
            // count() returns text, so the count is turned back into a number for this endpoint.
            row.put("countNum", Integer.valueOf(count(mine, statusKey, status)));
            data.add(row);
        }
        JSONObject o = ok(null, "success");
        o.put("data", data);
        return o;
    }

    private JSONObject projectView(JSONObject p) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"projectID", "projectTitle", "monitorType", "description", "startTime", "endTime", "isPhotograph", "isAudio", "isVideo"}) {
            v.put(k, p.get(k));
        }
        v.put("projectId", p.getString("projectID"));
        JSONArray defs = new JSONArray();
        for (Object o : list(p, "projectAttrList")) {
            // Each attribute definition is copied into a new object before projectId is added, so
            // the stored project is left unchanged.
            JSONObject d = new JSONObject(new LinkedHashMap<>((JSONObject) o));
            d.put("projectId", p.getString("projectID"));
            defs.add(d);
        }
        v.put("projectAttrList", defs);
        return v;
    }

    /** The area tree and the indicators: for the pickers only the evaluation types (4-char codes under 01) and both
     *  trees as JSON text; for the project download every indicator row. */
    private JSONObject trees(String projectId, boolean pickers) {
        // This call is only the login check: a missing session is refused before the project is
        // looked up.
        me();
        JSONObject p = project(projectId), r = new JSONObject(true);
        r.put("sampleList", p.getJSONObject("sampleRoot"));
        List<JSONObject> rows = db.rows(p);
        if (pickers) {
            // Keeps codes of exactly four characters under "01": 0103 stays, while 01, 0201 and
            // 010301 go.
            rows.removeIf(row -> !row.getString("dataIndexCode").startsWith("01") || row.getString("dataIndexCode").length() != 4);
            // The pickers also get both whole trees as JSON text, built from the project's roots
            // rather than from the filtered rows.
            r.put("sampleListStr", JSON.toJSONString(p.getJSONObject("sampleRoot")));
            r.put("dataIndexListStr", JSON.toJSONString(p.getJSONObject("indexRoot")));
        }
        r.put("dataIndexList", rows);
        return r;
    }

    // ---- evaluation reports

    private int answerCount(String taskReportId, String dataIndexId) {
        int n = 0;
        for (JSONObject it : db.items.values()) {
            // An answer belongs to a question when both the report id and the indicator id match;
            // several answers to one question all count.
            n += taskReportId.equals(it.getString("taskReportID")) && dataIndexId.equals(it.getString("dataIndexID")) ? 1 : 0;
        }
        return n;
    }

    /** The categories and questions under an evaluation type, with the answers each has in the report. */
    private JSONArray questions() {
        me();
        JSONObject p = project(p("projectId"));
        String trid = p("taskReportId"), code = p("dataIndexCode");
        List<JSONObject> rows = db.rows(p);
        JSONArray out = new JSONArray();
        for (JSONObject row : rows) {
            String c = row.getString("dataIndexCode");
            // Only codes strictly under the requested code pass, at any depth. With code 0103,
            // rows 010301 and 01030102 are listed, but 0103 itself is not.
            if (!c.startsWith(code) || c.length() <= code.length()) {
                continue;
            }
            int answered = 0;
            // A leaf (isLeaf "yes") shows how many answers it has; any other row shows how many
            // leaves below it have at least one answer.
            if ("yes".equals(row.getString("isLeaf"))) {
                answered = answerCount(trid, row.getString("dataIndexID"));
            } else {
                for (JSONObject q : rows) {
                    // The prefix test reaches leaves at every depth below the category. For
                    // category 010301, leaves 01030101 and 01030102 with 2 and 0 answers give
                    // answer_num 1.
                    boolean below = q.getString("dataIndexCode").startsWith(c) && "yes".equals(q.getString("isLeaf"));
                    answered += below && answerCount(trid, q.getString("dataIndexID")) > 0 ? 1 : 0;
                }
            }
            JSONObject q = new JSONObject(true);
            q.put("id", row.getString("dataIndexID"));
            q.put("name", row.getString("dataIndexName"));
            q.put("code", c);
            q.put("type", row.getString("isLeaf"));
            q.put("question_type", str(row, "questionType"));
            q.put("question_option", str(row, "questionOption"));
            q.put("description", str(row, "description"));
            q.put("answer_num", answered);
            q.put("task_report_id", trid);
            out.add(q);
        }
        return out;
    }

    private JSONObject ownReport(String id) {
        JSONObject r = db.reports.get(id);
        // An unknown id and another user's report get the same refusal; through me() this is also
        // a login check.
        if (r == null || !me().getString("userId").equals(r.getString("userId"))) {
            throw fail("评测报告不存在");
        }
        return r;
    }

    private JSONObject saveReport() {
        JSONObject u = me(), b = body();
        String id = str(b, "taskReportID");
        JSONObject t = db.task(at(b, "monitorTask", "taskID"));
        // The report id comes from the client, while the referenced task must exist and belong to
        // the caller.
        if (id.isEmpty() || t == null || !t.getString("userId").equals(u.getString("userId"))) {
            throw fail("评测任务不存在");
        }
        JSONObject r = db.reports.get(id);
        // The first save creates the report with a start time and status "start"; later saves
        // update the same object.
        if (r == null) {
            r = new JSONObject(true);
            r.put("taskReportID", id);
            r.put("userId", u.getString("userId"));
            r.put("startTime", now());
            r.put("taskReportStatus", "start");
            db.reports.put(id, r);
        }
        // Refuses when the id already names another user's report, before anything is written to
        // it.
        ownReport(id);
        r.put("taskID", t.getString("taskID"));
        r.put("projectID", t.getString("projectID"));
        // putGiven keeps an earlier sample or indicator when this save leaves it empty.
        putGiven(r, "sampleID", at(b, "monitorSample", "sampleID"));
        putGiven(r, "dataIndexID", at(b, "dataIndex", "dataIndexID"));
        copy(b, r, "taskReportName", "note", "startAddress", "startAddressDetail", "startLocation", "endTime", "endLocation", "endAddress");
        // Door pictures are merged into the report's picturesList, replacing any with the same
        // path.
        merge(r, "picturesList", b.getJSONArray("picturesList"), "door");
        return ok(null, "保存成功");
    }

    private JSONObject saveAnswers() {
        JSONObject u = me();
        // This endpoint takes a JSON array of answers, unlike the object bodies that body()
        // accepts.
        if (!(json instanceof JSONArray)) {
            throw fail("参数错误");
        }
        JSONArray answers = (JSONArray) json;
        // The first pass checks every answer's report before any is written. A batch naming a
        // report the user does not own is refused with nothing changed.
        for (Object o : answers) {
            ownReport(at((JSONObject) o, "taskReport", "taskReportID"));
        }
        for (Object o : answers) {
            JSONObject e = (JSONObject) o, r = ownReport(at(e, "taskReport", "taskReportID"));
            JSONObject it = newItem(str(e, "reportItemID"), "answer", u);
            it.put("taskReportID", r.getString("taskReportID"));
            putGiven(it, "projectId", str(e, "projectId"));
            // An answer without its own sample takes the report's sample.
            it.put("sampleID", at(e, "monitorSample", "sampleID").isEmpty() ? str(r, "sampleID") : at(e, "monitorSample", "sampleID"));
            putGiven(it, "dataIndexID", at(e, "dataIndex", "dataIndexID"));
            copy(e, it, "answer", "description", "createTime", "dataIndexCodeTwo");
            media(it, e);
        }
        return ok(null, "上报成功");
    }

    private JSONObject endReport() {
        JSONObject b = body(), r = ownReport(str(b, "taskReportID"));
        // Files sent at the end go to the report's fileList with no pictureType.
        merge(r, "fileList", b.getJSONArray("fileList"), null);
        r.put("taskReportStatus", "end");
        // auditStatus becomes "new" only if none was set yet, so ending again does not undo an
        // audit result; an endTime saved earlier is kept too.
        r.putIfAbsent("auditStatus", "new");
        r.putIfAbsent("endTime", now());
        return ok(null, "上传成功");
    }

    private JSONObject modifyReport() {
        JSONObject b = body(), r = ownReport(str(b, "taskReportID"));
        copy(b, r, "note", "taskReportName", "startAddressDetail");
        // Unlike the other fields, sampleID is written without putGiven's empty check or copy()'s
        // presence check.
        r.put("sampleID", at(b, "monitorSample", "sampleID"));
        return ok(null, "修改成功");
    }

    private JSONObject reportPage() {
        JSONObject u = me();
        // auditStatusStr is a comma list such as "new,invalid". Reports that were never ended
        // carry no auditStatus, so they are never listed.
        List<String> states = Arrays.asList(p("auditStatusStr").split(","));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : newestFirst(db.reports.values())) {
            if (p("taskId").equals(r.getString("taskID")) && u.getString("userId").equals(r.getString("userId"))
                    && states.contains(r.getString("auditStatus"))) {
                // Rows go through db.reportView and are paged only after filtering.
                rows.add(db.reportView(r));
            }
        }
        return ok(page(rows));
    }

    /** The answers recorded for one question of a report. */
    private JSONArray answers() {
        me();
        JSONArray out = new JSONArray();
        for (JSONObject it : db.items.values()) {
            if (p("taskReportId").equals(it.getString("taskReportID")) && p("dataIndexId").equals(it.getString("dataIndexID"))) {
                // The fields are read from db.view(it), and its casePictures are sent as
                // casePictureList.
                JSONObject v = db.view(it), a = new JSONObject(true);
                a.put("reportItemId", it.getString("reportItemID"));
                for (String k : new String[]{"answer", "description", "dataIndexName", "createTime"}) {
                    a.put(k, str(v, k));
                }
                a.put("casePictureList", v.get("casePictures"));
                out.add(a);
            }
        }
        return out;
    }

    // ---- report items

    /** The item under the id, created for the user when new; someone else's item is refused. */
    private JSONObject newItem(String id, String kind, JSONObject u) {
        // The client creates the id, so one is required. Sending the same id again reaches the
        // existing item.
        if (id.isEmpty()) {
            throw fail("缺少reportItemID");
        }
        JSONObject it = db.items.get(id);
        if (it == null) {
            it = new JSONObject(true);
            it.put("reportItemID", id);
            it.put("kind", kind);
            it.put("reportUserId", u.getString("userId"));
            it.put("reportUserName", u.getString("name"));
            it.put("reportTime", now());
            db.items.put(id, it);
        }
        return item(id, "reportUserId");
    }

    /** An item; with an owner field, only when the session's user is the one named there. */
    private JSONObject item(String id, String owner) {
        JSONObject u = me(), it = db.items.get(id);
        if (it == null) {
            throw fail("案件不存在");
        }
        // For example, check() passes checkUserID, so only the reviewer named on the item gets
        // past here; the detail views pass null.
        if (owner != null && !u.getString("userId").equals(it.getString(owner))) {
            throw fail("无权操作该案件");
        }
        return it;
    }

    private JSONObject report() {
        JSONObject u = me(), e = parse(p("reportItem"));
        // Both spellings of the project id are accepted, projectID first; project() refuses an
        // unknown one.
        String projectId = str(e, "projectID").isEmpty() ? str(e, "projectId") : str(e, "projectID");
        project(projectId);
        JSONObject it = newItem(str(e, "reportItemID"), "inspect", u);
        // A new report starts at "new"; resubmitting the same id keeps whatever status it has
        // reached.
        it.putIfAbsent("reportStatus", "new");
        it.put("projectId", projectId);
        putGiven(it, "taskReportID", at(e, "taskReport", "taskReportID"));
        putGiven(it, "sampleID", at(e, "monitorSample", "sampleID"));
        putGiven(it, "dataIndexID", at(e, "dataIndex", "dataIndexID"));
        copy(e, it, "description", "createTime", "address", "addressDetail", "location");
        JSONObject values = new JSONObject(true);
        for (Object o : list(e, "projectAttrList")) {
            JSONObject a = (JSONObject) o;
            // Entries with attrId "0" or with none are skipped. The others form a new attrValues
            // map, keyed by attrId, that replaces the old one whole.
            if (!"0".equals(str(a, "attrId")) && !str(a, "attrId").isEmpty()) {
                values.put(str(a, "attrId"), str(a, "attriValue"));
            }
        }
        it.put("attrValues", values);
        media(it, e);
        return ok(null, "上报成功");
    }

    private JSONObject modifyItem() {
        JSONObject e = parse(p("reportItem")), it = item(str(e, "reportItemID"), "reportUserId");
        copy(e, it, "addressDetail", "description", "answer", "dataIndexCodeTwo");
        putGiven(it, "dataIndexID", at(e, "dataIndex", "dataIndexID"));
        putGiven(it, "sampleID", at(e, "monitorSample", "sampleID"));
        for (Object o : list(e, "reportItemAttrObjList")) {
            JSONObject a = (JSONObject) o;
            // Edits go into the existing attrValues map, keyed by reportItemAttrId, so values not
            // sent are kept.
            values(it, "attrValues").put(str(a, "reportItemAttrId"), str(a, "attrValue"));
        }
        return ok(null, "修改成功");
    }

    private JSONObject addPicture(String listName, String owner, String type) {
        JSONObject b = body();
        // The body itself is the one picture, wrapped as a one-element list for merge().
        merge(item(str(b, "reportItemID"), owner), listName, new JSONArray(Collections.singletonList(b)), type);
        return ok(null, "上传成功");
    }

    private JSONObject addFile() {
        // The file arrives as JSON text in the form field "file", and its objectId names the item.
        JSONObject f = parse(p("file")), it = item(str(f, "objectId"), "reportUserId");
        f.putIfAbsent("createTime", now());
        // kind "video" goes to caseVideoList; any other kind, a missing one included, goes to
        // caseAudioList.
        merge(it, "video".equals(str(f, "kind")) ? "caseVideoList" : "caseAudioList", new JSONArray(Collections.singletonList(f)), null);
        return ok(null, "上传成功");
    }

    /** Removes the picture or file with the given OSS key from whatever item or report holds it. */
    private JSONObject deleteMedia(String[] itemLists, String reportList) {
        me();
        String key = p("path");
        for (JSONObject it : db.items.values()) {
            for (String l : itemLists) {
                // Matching is by path alone, across every item and report. An unknown path removes
                // nothing, and the reply is still success.
                list(it, l).removeIf(m -> key.equals(((JSONObject) m).getString("path")));
            }
        }
        for (JSONObject r : db.reports.values()) {
            list(r, reportList).removeIf(m -> key.equals(((JSONObject) m).getString("path")));
        }
        return ok(null, "删除成功");
    }

    private JSONObject deleteItem() {
        // item() checks ownership before the removal, and the item's media go with it.
        db.items.remove(item(p("reportItemID"), "reportUserId").getString("reportItemID"));
        return ok(null, "删除成功");
    }

    /** The user's inspection reports of a project (projectId, or the project of taskId) in the given states. */
    private List<JSONObject> mine(String... states) {
        JSONObject u = me();
        String projectId = p("projectId");
        // projectId wins. Only when it is empty is the project taken from the task given as
        // taskId; an unknown task leaves it empty.
        if (projectId.isEmpty() && db.task(p("taskId")) != null) {
            projectId = db.task(p("taskId")).getString("projectID");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject it : newestFirst(db.items.values())) {
            // Only the user's own inspection items in the given states are listed; answer items
            // from evaluation reports never appear.
            if ("inspect".equals(it.getString("kind")) && projectId.equals(it.getString("projectId"))
                    && u.getString("userId").equals(it.getString("reportUserId")) && Arrays.asList(states).contains(it.getString("reportStatus"))) {
                rows.add(db.view(it));
            }
        }
        return rows;
    }

    // ---- rectification and review

    /** Items assigned to the user (as maintainer or checker), in one state or in any. */
    private List<JSONObject> assigned(String owner, String statusKey, String status) {
        JSONObject u = me();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject it : newestFirst(db.items.values())) {
            // containsKey drops items that never entered this workflow, so an item without the
            // status field is left out even when the user is named on it.
            if (u.getString("userId").equals(it.getString(owner)) && it.containsKey(statusKey)
                    && (status == null || status.equals(it.getString(statusKey)))) {
                rows.add(it);
            }
        }
        return rows;
    }

    private JSONObject locations(String owner, String statusKey, String status) {
        JSONArray data = new JSONArray();
        for (JSONObject it : assigned(owner, statusKey, status)) {
            JSONObject row = new JSONObject(true);
            row.put("location", str(it, "location"));
            // The id and the item view's area name are joined with "--", e.g. id "abc" in area
            // "North" gives "abc--North".
            row.put("report_item_id", it.getString("reportItemID") + "--" + str(db.view(it), "areaName"));
            data.add(row);
        }
        JSONObject o = ok(null, "success");
        o.put("data", data);
        return o;
    }

    private JSONObject listed(String owner, String statusKey, String status) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject it : assigned(owner, statusKey, status)) {
            rows.add(db.view(it));
        }
        JSONObject o = ok(null);
        // count is the total before paging; data holds only the requested page.
        o.put("count", rows.size());
        o.put("data", page(rows).get("list"));
        return o;
    }

    private JSONObject maintain() {
        JSONObject b = body(), it = item(str(b, "reportItemID"), "maintainUserID");
        // A rectification way is required; the other fields are copied only when sent.
        if (str(b, "rectificationWay").isEmpty()) {
            throw fail("请选择整改结果");
        }
        copy(b, it, "rectificationWay", "rectificationResult", "rectificationAddress", "rectificationLocation");
        merge(it, "maintainPictures", b.getJSONArray("maintainPictures"), "maintain");
        it.put("rectificationTime", now());
        // Each submission moves the item to "waitaudit", whatever status it had before.
        it.put("rectificationStatus", "waitaudit");
        return ok(null, "提交成功");
    }

    /** A review (checkReport), its edit while it waits (checkReportFix) or its resubmission after a rejection. */
    private JSONObject check() {
        JSONObject u = me(), b = body(), it = item(str(b, "reportItemID"), "checkUserID");
        copy(b, it, "checkOpinion", "checkNote", "checkAddress", "checkLocation");
        merge(it, "checkPictures", b.getJSONArray("checkPictures"), "check");
        for (Object o : list(b, "reportItemAttrObjList")) {
            JSONObject a = (JSONObject) o;
            // Each value is keyed by projectAttrId, or by reportItemAttrId when that is empty. The
            // values are kept in checkAttrValues, apart from the reporter's attrValues.
            values(it, "checkAttrValues").put(str(a, "projectAttrId").isEmpty() ? str(a, "reportItemAttrId") : str(a, "projectAttrId"), str(a, "attrValue"));
        }
        // The fix path edits a waiting review without changing its status, time or reviewer name;
        // the other two paths mark it waitaudit anew.
        if (!path.endsWith("/checkReportFix.do")) {
            it.put("checkStatus", "waitaudit");
            it.put("checkTime", now());
            it.put("checkUserName", u.getString("name"));
        }
        return ok(null, "提交成功");
    }

    // ---- media and copying

    /** Adds or replaces (by path) pictures or files; each gets its order number and its type. */
    private static void merge(JSONObject target, String listName, JSONArray incoming, String type) {
        JSONArray stored = list(target, listName);
        // A missing incoming list is treated as empty.
        for (Object o : incoming == null ? new JSONArray() : incoming) {
            // Each entry is copied into a new object, so the stored entry is not the request's
            // object.
            JSONObject m = new JSONObject(new LinkedHashMap<>((JSONObject) o));
            String path = str(m, "path");
            // Entries without a path are skipped, since path is the key that the replace step and
            // deleteMedia match on.
            if (path.isEmpty()) {
                continue;
            }
            // httpPath is dropped and never stored.
            m.remove("httpPath");
            // Replace first, then number. With a and b stored and b sent again without "sorted", b
            // is removed, one entry is left, and the new b gets "2".
            stored.removeIf(x -> path.equals(((JSONObject) x).getString("path")));
            m.putIfAbsent("sorted", String.valueOf(stored.size() + 1));
            // A given type overwrites any pictureType the client sent; with null, the client's
            // value, if any, stays.
            if (type != null) {
                m.put("pictureType", type);
            }
            stored.add(m);
        }
    }

    /** The media of a report or answer: casePictures, and caseAudioList holding audio and video by kind. */
    private static void media(JSONObject it, JSONObject e) {
        merge(it, "casePictures", e.getJSONArray("casePictures"), "case");
        for (Object o : list(e, "caseAudioList")) {
            String kind = str((JSONObject) o, "kind");
            // Each audio entry is merged on its own, so that its kind picks the list.
            merge(it, "video".equals(kind) ? "caseVideoList" : "caseAudioList", new JSONArray(Collections.singletonList(o)), null);
        }
    }

    private static void copy(JSONObject from, JSONObject to, String... keys) {
        for (String k : keys) {
            // Only keys present in the source are copied; a key present with null overwrites the
            // target with null.
            if (from.containsKey(k)) {
                to.put(k, from.get(k));
            }
        }
    }

    private static void putGiven(JSONObject o, String key, String value) {
        // An empty value leaves the current field as it is.
        if (!value.isEmpty()) {
            o.put(key, value);
        }
    }

    private static JSONObject values(JSONObject it, String key) {
        // The nested map is created and attached on first use, so callers can put into it
        // directly.
        JSONObject v = it.getJSONObject(key);
        if (v == null) {
            v = new JSONObject(true);
            it.put(key, v);
        }
        return v;
    }

    private static String at(JSONObject o, String object, String key) {
        return str(o.getJSONObject(object), key);
    }

    private static <T> List<T> newestFirst(Collection<T> rows) {
        // A reversed copy of the collection's iteration order; the stored collection itself is not
        // reordered.
        List<T> l = new ArrayList<>(rows);
        Collections.reverse(l);
        return l;
    }

    /** One page (currectPage from 1, pageSize) as {list, pages}. */
    private JSONObject page(List<JSONObject> rows) {
        // A missing or non-numeric size falls back to 10 and a missing page to 1; values below 1
        // become 1.
        int size = Math.max(1, number(p("pageSize"), 10)), page = Math.max(1, number(p("currectPage"), 1));
        JSONObject r = new JSONObject(true);
        // Ceiling division: 23 rows at size 10 give 3 pages, and page 3 holds rows 20 to 22.
        r.put("pages", (rows.size() + size - 1) / size);
        // Both ends are clamped to the row count, so a page past the end gives an empty list
        // rather than an exception; the sublist is copied.
        r.put("list", new ArrayList<>(rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size))));
        return r;
    }

    private static int number(String s, int otherwise) {
        try {
            // trim() lets " 5" parse, while an empty string throws NumberFormatException and falls
            // back.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    // ---- the request and the envelope

    private JSONObject me() {
        JSONObject u = db.sessionUser(sid);
        if (u == null) {
            // A missing or expired session gets code 401, kept apart from the 500 used for every
            // other refusal.
            throw new Refusal(401, "登录已失效，请重新登录");
        }
        return u;
    }

    /** A form field, else a top-level field of a JSON body, else "". */
    private String p(String name) {
        String v = form.get(name);
        // The form wins over the body, and only top-level body fields are read; nested values go
        // through at().
        if (v == null && json instanceof JSONObject) {
            v = ((JSONObject) json).getString(name);
        }
        return v == null ? "" : v;
    }

    private JSONObject body() {
        // A missing body or an array body is refused as a parameter error.
        if (!(json instanceof JSONObject)) {
            throw fail("参数错误");
        }
        return (JSONObject) json;
    }

    private static JSONObject parse(String text) {
        try {
            // A null result and any runtime exception from fastjson both end in the same
            // parameter-error refusal.
            JSONObject o = JSON.parseObject(text);
            if (o != null) {
                return o;
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw fail("参数错误");
    }

    private static JSONObject ok(Object result) {
        return ok(result, "success");
    }

    private static JSONObject ok(Object result, String message) {
        JSONObject o = envelope(200, message);
        // With a null result the envelope has no "result" key at all.
        if (result != null) {
            o.put("result", result);
        }
        return o;
    }

    private static JSONObject envelope(int code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        // The message is written under both message and msg.
        o.put("message", message);
        o.put("msg", message);
        return o;
    }

    private static Refusal fail(String message) {
        // Returns the exception rather than throwing it, so callers write "throw fail(...)" and
        // the compiler sees that the method ends there.
        return new Refusal(500, message);
    }

    /** A refusal (code other than 200), thrown from wherever the request is found wanting. */
    private static class Refusal extends RuntimeException {
        final JSONObject reply;

        Refusal(int code, String message) {
            // Suppression and stack trace capture are turned off, which makes the throw cheap; the
            // exception carries a reply, not a diagnosis.
            super(message, null, false, false);
            reply = envelope(code, message);
        }
    }
}
