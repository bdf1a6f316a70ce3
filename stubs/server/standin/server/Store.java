/*
 * Stand-in for the app server's database and for the OSS bucket's storage (diaochami-pic): all state in memory,
 * seeded from stubs/server/seed.json (users, projects with their area and indicator trees, tasks, evaluation
 * reports, report items in each workflow state and the bucket's objects). The back office that audits, dispatches and approves is not
 * part of the app; its decisions are in the seed. Tests read the state through the public methods, which use JDK
 * types only (the tests run in Robolectric's sandbox class loader, this class in the system class loader); the
 * maps they return are the live records.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

public class Store {
    static final String OSS_URL = "https://diaochami-pic.oss-cn-beijing.aliyuncs.com/";
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** attriType of a project attribute (0 text, 1 multi-line, 2 select, 3 radio, 4 multiple, 5 file) as attrType */
    private static final String[] ATTR_TYPES = {"text", "text", "select", "radio", "checkbox", "text"};

    private final Path seed;
    JSONArray users, tasks;
    final Map<String, JSONObject> sessions = new HashMap<>();
    final Map<String, String> lastCodes = new HashMap<>();
    final Map<String, JSONObject> projects = new LinkedHashMap<>();
    final Map<String, JSONObject> samples = new HashMap<>();
    final Map<String, JSONObject> indexes = new HashMap<>();
    final Map<String, JSONObject> reports = new LinkedHashMap<>();
    final Map<String, JSONObject> items = new LinkedHashMap<>();
    final Map<String, byte[]> objects = new HashMap<>();
    final Map<String, String> uploadKeys = new HashMap<>();
    final Map<String, Map<Integer, byte[]>> uploadParts = new HashMap<>();

    Store(Path seed) {
        this.seed = seed;
        reset();
    }

    /** Drops every change, session, issued code and stored object and loads the seed again. */
    public synchronized void reset() {
        JSONObject s;
        try {
            s = JSON.parseObject(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8), Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map<?, ?> m : Arrays.asList(sessions, lastCodes, projects, samples, indexes, reports, items, objects,
                uploadKeys, uploadParts)) {
            m.clear();
        }
        users = s.getJSONArray("users");
        tasks = s.getJSONArray("tasks");
        for (Object o : s.getJSONArray("projects")) {
            JSONObject p = (JSONObject) o;
            String id = p.getString("projectID");
            projects.put(id, p);
            JSONObject sampleRoot = new JSONObject(true);
            sampleRoot.put("sampleID", id + "-root");
            sampleRoot.put("areaName", "全部");
            sampleRoot.put("childList", p.remove("samples"));
            prepareSample(sampleRoot, 0);
            p.put("sampleRoot", sampleRoot);
            JSONObject indexRoot = new JSONObject(true);
            indexRoot.put("dataIndexName", p.getString("projectTitle"));
            indexRoot.put("childList", p.remove("dataIndex"));
            prepareIndex(indexRoot, null, id);
            p.put("indexRoot", indexRoot);
        }
        String now = now();
        for (Object o : s.getJSONArray("taskReports")) {
            reports.put(((JSONObject) o).getString("taskReportID"), (JSONObject) o);
        }
        for (Object o : s.getJSONArray("reportItems")) {
            JSONObject it = (JSONObject) o;
            if (it.containsKey("expirationDays") && !it.containsKey("dispatchTime")) {
                it.put("dispatchTime", now);
            }
            items.put(it.getString("reportItemID"), it);
        }
        for (Map.Entry<String, Object> o : s.getJSONObject("objects").entrySet()) {
            objects.put(o.getKey(), o.getKey().endsWith(".jpg") ? picture() : o.getValue().toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A seeded photo: a small JPEG in one colour. */
    private static byte[] picture() {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x4a7fb5));
        g.fillRect(0, 0, 40, 30);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private void prepareSample(JSONObject node, int level) {
        JSONArray children = list(node, "childList");
        node.put("areaLevel", level);
        node.put("isLeaf", children.isEmpty() ? "yes" : "no");
        samples.put(node.getString("sampleID"), node);
        for (Object c : children) {
            prepareSample((JSONObject) c, level + 1);
        }
    }

    /** Ids are "<projectID>-<dataIndexCode>" (the root's code is empty). */
    private void prepareIndex(JSONObject node, String parentId, String projectId) {
        String code = str(node, "dataIndexCode");
        JSONArray children = list(node, "childList");
        node.put("dataIndexCode", code);
        node.put("dataIndexID", projectId + "-" + (code.isEmpty() ? "root" : code));
        if (parentId != null) {
            node.put("parentIndexID", parentId);
        }
        node.put("projectId", projectId);
        node.put("isLeaf", children.isEmpty() ? "yes" : "no");
        // Surveyed offline as one card: a category whose children are the questions.
        node.put("isSurveyable", !children.isEmpty() && ((JSONObject) children.get(0)).containsKey("questionType") ? "yes" : "no");
        node.put("dataindexLevel", code.length() / 2);
        indexes.put(node.getString("dataIndexID"), node);
        for (Object c : children) {
            prepareIndex((JSONObject) c, node.getString("dataIndexID"), projectId);
        }
    }

    /** Every indicator row of a project below its root, in tree order, without childList. */
    List<JSONObject> rows(JSONObject project) {
        List<JSONObject> out = new ArrayList<>();
        addRows(project.getJSONObject("indexRoot"), out);
        out.remove(0);
        return out;
    }

    private void addRows(JSONObject node, List<JSONObject> out) {
        JSONObject row = new JSONObject(new LinkedHashMap<>(node));
        row.remove("childList");
        out.add(row);
        for (Object c : node.getJSONArray("childList")) {
            addRows((JSONObject) c, out);
        }
    }

    // ---- users and sessions

    JSONObject user(String phone) {
        for (Object o : users) {
            if (((JSONObject) o).getString("phone").equals(phone)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    JSONObject sessionUser(String sid) {
        JSONObject s = sessions.get(sid);
        if (s == null || !s.containsKey("userId")) {
            return null;
        }
        for (Object o : users) {
            if (((JSONObject) o).getString("userId").equals(s.getString("userId"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A new session under the given id, or under a fresh one when the id is empty. */
    JSONObject newSession(String id) {
        JSONObject s = new JSONObject();
        s.put("id", id == null || id.isEmpty() ? UUID.randomUUID().toString().replace("-", "").toUpperCase() : id);
        s.put("codes", new JSONObject());
        sessions.put(s.getString("id"), s);
        return s;
    }

    /** Stands in for the SMS gateway: the code goes to the log and to lastCode(phone). */
    void issueCode(JSONObject session, String phone) {
        String code = String.format("%06d", (int) (Math.random() * 1000000));
        session.getJSONObject("codes").put(phone, code);
        lastCodes.put(phone, code);
        System.out.println("[stand-in SMS] " + phone + ": 验证码 " + code);
    }

    JSONObject task(String taskID) {
        for (Object o : tasks) {
            if (((JSONObject) o).getString("taskID").equals(taskID)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    // ---- what the lists and details show

    /** A report item as ReportItemInfo: stored fields, plus names, trees' objects, media URLs and attributes. */
    JSONObject view(JSONObject it) {
        JSONObject v = new JSONObject(new LinkedHashMap<>(it));
        v.remove("attrValues");
        v.remove("checkAttrValues");
        JSONObject p = projects.get(it.getString("projectId"));
        JSONObject sample = samples.get(it.getString("sampleID"));
        if (sample != null) {
            v.put("areaName", sample.getString("areaName"));
            v.put("areaAddress", str(sample, "areaAddress"));
            v.put("areaLocation", str(sample, "areaLocation"));
        }
        JSONObject index = indexes.get(it.getString("dataIndexID"));
        JSONObject dataIndex = new JSONObject(true);
        if (index != null) {
            dataIndex.putAll(index);
            dataIndex.remove("childList");
            v.put("dataIndexId", index.getString("dataIndexID"));
            v.put("dataIndexName", index.getString("dataIndexName"));
            v.put("dataIndexCode", index.getString("dataIndexCode"));
        }
        v.put("dataIndex", dataIndex);
        JSONObject two = indexes.get(it.getString("projectId") + "-" + str(it, "dataIndexCodeTwo"));
        v.put("dataIndexCodeTwoName", two == null || str(it, "dataIndexCodeTwo").isEmpty() ? "" : two.getString("dataIndexName"));
        if (p != null) {
            v.put("projectTitle", p.getString("projectTitle"));
            v.put("monitorType", p.getString("monitorType"));
            v.put("isNeedPicture", p.getIntValue("isPhotograph"));
            v.put("isNeedAudio", p.getIntValue("isAudio"));
            v.put("isNeedVideo", p.getIntValue("isVideo"));
        }
        for (String k : new String[]{"casePictures", "maintainPictures", "checkPictures", "caseAudioList", "caseVideoList", "checkAudioList"}) {
            v.put(k, media(list(it, k)));
        }
        v.put("reportItemAttrObjList", attrs(p, "projectAttrList", it, "attrValues"));
        v.put("reportCheckItemAttrObjList", attrs(p, "checkAttrList", it, "checkAttrValues"));
        if (it.containsKey("expirationDays")) {
            int days = it.getIntValue("expirationDays");
            long gone = ChronoUnit.DAYS.between(LocalDateTime.parse(it.getString("dispatchTime"), TIME), LocalDateTime.now());
            v.put("expirationData", String.valueOf(days));
            v.put("expirationreSidueTime", String.valueOf(days - gone));
        }
        return v;
    }

    /** An evaluation report as the report lists read it. */
    JSONObject reportView(JSONObject r) {
        JSONObject v = new JSONObject(new LinkedHashMap<>(r));
        JSONObject p = projects.get(r.getString("projectID"));
        v.put("projectTitle", p.getString("projectTitle"));
        v.put("monitorType", p.getString("monitorType"));
        JSONObject index = indexes.get(r.getString("dataIndexID"));
        if (index != null) {
            JSONObject dataIndex = new JSONObject(true);
            for (String k : new String[]{"dataIndexID", "dataIndexName", "dataIndexCode"}) {
                dataIndex.put(k, index.getString(k));
            }
            v.put("dataIndex", dataIndex);
        }
        JSONObject sample = samples.get(r.getString("sampleID"));
        if (sample != null) {
            v.put("monitorSample", Collections.singletonMap("sampleID", sample.getString("sampleID")));
            v.put("areaName", sample.getString("areaName"));
        }
        v.put("reviewReason", str(r, "reviewReason"));
        v.put("picturesList", media(list(r, "picturesList")));
        v.put("fileList", media(list(r, "fileList")));
        return v;
    }

    /** Pictures and files with their public URL, their order number and an id. */
    static JSONArray media(JSONArray stored) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < stored.size(); i++) {
            JSONObject m = new JSONObject(new LinkedHashMap<>(stored.getJSONObject(i)));
            String path = m.getString("path");
            m.put("httpPath", OSS_URL + URLEncoder.encode(path, StandardCharsets.UTF_8).replace("+", "%20").replace("%2F", "/"));
            m.put("sorted", m.containsKey("sorted") ? m.getString("sorted") : String.valueOf(i + 1));
            m.putIfAbsent("fileId", path);
            out.add(m);
        }
        return out;
    }

    /** The project's attribute definitions (ProjectAttribute) as ReportItemAttrObj rows holding the item's values. */
    private static JSONArray attrs(JSONObject p, String defsKey, JSONObject it, String valuesKey) {
        JSONArray out = new JSONArray();
        JSONObject values = it.getJSONObject(valuesKey);
        for (Object o : p == null ? new JSONArray() : list(p, defsKey)) {
            JSONObject d = (JSONObject) o;
            String id = d.getString("attrId");
            JSONObject a = new JSONObject(true);
            a.put("reportItemAttrId", Integer.valueOf(id));
            a.put("projectAttrId", Integer.valueOf(id));
            a.put("reportItemId", it.getString("reportItemID"));
            a.put("projectId", p.getString("projectID"));
            a.put("attrName", d.getString("attriName"));
            a.put("attrType", ATTR_TYPES[d.getIntValue("attriType")]);
            a.put("attrOptionTitle", str(d, "attriValue").replace(";", "***"));
            a.put("isMust", "1".equals(d.getString("attriNeed")) ? "yes" : "no");
            a.put("attrValue", values == null ? "" : str(values, id));
            out.add(a);
        }
        return out;
    }

    // ---- OSS objects

    /** Stores an object. An uploaded zip under appxc/<id>/ is also unpacked into appfiles/reportItem/<id>/, from its
     *  case/ folder on, with the .amr recordings named .mp3: the paths the app reports for the files inside it. */
    void putObject(String key, byte[] data) {
        objects.put(key, data);
        String[] parts = key.split("/");
        if (parts.length < 3 || !parts[0].equals("appxc") || !key.endsWith(".zip")) {
            return;
        }
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                if (!e.isDirectory()) {
                    name = name.contains("case/") ? name.substring(name.indexOf("case/")) : name;
                    objects.put("appfiles/reportItem/" + parts[1] + "/" + name.replaceFirst("\\.amr$", ".mp3"), zip.readAllBytes());
                }
            }
        } catch (IOException e) {
            System.out.println("[stand-in OSS] not a zip: " + key);
        }
    }

    String initiate(String key) {
        String id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        uploadKeys.put(id, key);
        uploadParts.put(id, new TreeMap<>());
        return id;
    }

    /** The whole object made of the listed parts, or null when the upload or a part is unknown. */
    byte[] complete(String uploadId, String key, List<Integer> partNumbers) throws IOException {
        Map<Integer, byte[]> parts = uploadParts.get(uploadId);
        if (parts == null || !key.equals(uploadKeys.get(uploadId)) || !parts.keySet().containsAll(partNumbers)) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int n : partNumbers) {
            out.write(parts.get(n));
        }
        abort(uploadId);
        putObject(key, out.toByteArray());
        return out.toByteArray();
    }

    void abort(String uploadId) {
        uploadKeys.remove(uploadId);
        uploadParts.remove(uploadId);
    }

    // ---- small JSON helpers

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String str(JSONObject o, String key) {
        String s = o == null ? null : o.getString(key);
        return s == null ? "" : s;
    }

    /** The list under key, created empty when absent. */
    static JSONArray list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        return a;
    }

    // ---- test-facing reads (JDK types only)

    /** The last SMS code issued for a phone, or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The user record {userId, phone, password, name}, or null. */
    public synchronized Map<String, Object> findUser(String phone) {
        return user(phone);
    }

    public synchronized List<Map<String, Object>> tasks() {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : tasks) {
            out.add((JSONObject) o);
        }
        return out;
    }

    /** A stored report item (inspection report or evaluation answer) as the server keeps it, or null. */
    public synchronized Map<String, Object> reportItem(String reportItemID) {
        return items.get(reportItemID);
    }

    public synchronized List<Map<String, Object>> reportItems() {
        return new ArrayList<>(items.values());
    }

    /** A stored evaluation report, or null. */
    public synchronized Map<String, Object> taskReport(String taskReportID) {
        return reports.get(taskReportID);
    }

    /** The bytes of an OSS object, or null. */
    public synchronized byte[] object(String key) {
        return objects.get(key);
    }

    public synchronized Set<String> objectKeys() {
        return new TreeSet<>(objects.keySet());
    }
}
