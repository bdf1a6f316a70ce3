/*
 * Stand-in for the app's three network peers, in one HTTPS server on 127.0.0.1:443:
 *  - its own server, https://app-server.example (Contant.BASE_URL): the endpoints in AppApi;
 *  - its STS token URL, https://app-server.example/sts/token (aliyun.Config.STS_SERVER_URL): temporary credentials;
 *  - the Aliyun OSS bucket diaochami-pic (https://diaochami-pic.oss-cn-beijing.aliyuncs.com, virtual-host style):
 *    PutObject, HeadObject, multipart upload (initiate, part, complete, abort) and public GET.
 * The app's hosts reach it through the JVM hosts file stubs/server/hosts (-Djdk.net.hosts.file), and trust its
 * certificate (made by keytool at build time into target/tls) through javax.net.ssl.trustStore; it refuses to start
 * without that setting. State: Store. Tests start it through AppTestRunner; alone: the main method.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    static final String APP_HOST = "app-server.example";
    static final String STS_PATH = "/sts/token";
    static final String OSS_HOST_SUFFIX = ".oss-cn-beijing.aliyuncs.com";
    private static final long[] CRC_TABLE = new long[256];
    private static HttpsServer server;
    private static Store store;
    private static Field headerMap;
    /** the security token that STS hands out and OSS requires */
    private static final String TOKEN = UUID.randomUUID().toString();

    static {
        for (int i = 0; i < 256; i++) {
            long c = i;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? (c >>> 1) ^ 0xC96C5795D7870F42L : c >>> 1;
            }
            CRC_TABLE[i] = c;
        }
    }

    /**
     * Starts the server once per JVM and returns its state. Needs the JVM settings of surefire's argLine:
     * -Djdk.net.hosts.file=stubs/server/hosts, the trust store and --add-opens jdk.httpserver/com.sun.net.httpserver.
     * The key store is -Dstandin.keystore (default target/tls/server.p12), password -Dstandin.pass (changeit).
     */
    public static synchronized Store startOnce() throws Exception {
        if (server != null) {
            return store;
        }
        String hosts = System.getProperty("jdk.net.hosts.file");
        if (hosts == null || !InetAddress.getByName(APP_HOST).isLoopbackAddress()) {
            throw new IllegalStateException("stand-in server: start the JVM with -Djdk.net.hosts.file=stubs/server/hosts");
        }
        headerMap = Headers.class.getDeclaredField("map");
        headerMap.setAccessible(true);
        store = new Store(Paths.get(hosts).resolveSibling("seed.json"));
        char[] pass = System.getProperty("standin.pass", "changeit").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore", "target/tls/server.p12"))) {
            keys.load(in, pass);
        }
        // Conscrypt, not SunJSSE: SunJSSE fails its handshakes once Robolectric made Conscrypt the first provider.
        Provider conscrypt = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX", conscrypt);
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS", conscrypt);
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 50);
        s.setHttpsConfigurator(new HttpsConfigurator(tls));
        s.createContext("/", StandInServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        server = s;
        return store;
    }

    /** The running server's state, or null before startOnce. */
    public static Store store() {
        return store;
    }

    /** Runs the server alone until the process is stopped; same JVM settings as the tests. */
    public static void main(String[] args) throws Exception {
        startOnce();
        System.out.println("stand-in server on https://127.0.0.1:443 for " + APP_HOST + " and diaochami-pic" + OSS_HOST_SUFFIX);
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            synchronized (store) {
                if (host.endsWith(OSS_HOST_SUFFIX)) {
                    oss(ex, body);
                } else if (host.equals(APP_HOST)) {
                    app(ex, body);
                } else {
                    reply(ex, 404, null, new byte[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- app server and STS

    private static void app(HttpExchange ex, byte[] body) throws IOException {
        String raw = ex.getRequestURI().getRawPath();
        String path = raw.contains(";") ? raw.substring(0, raw.indexOf(';')) : raw;
        if (path.equals(STS_PATH) && ex.getRequestMethod().equals("GET")) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("StatusCode", 200);
            c.put("AccessKeyId", "STS.standin");
            c.put("AccessKeySecret", "standin-secret");
            c.put("SecurityToken", TOKEN);
            c.put("Expiration", "2099-12-31T23:59:59Z");
            reply(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(c).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Matcher m = Pattern.compile(";jsessionid=([^;]*)").matcher(raw);
        String sid = m.find() ? m.group(1) : cookie(ex.getRequestHeaders().getFirst("Cookie"));
        Map<String, String> form = form(ex.getRequestURI().getRawQuery());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        Object json = null;
        if (text.startsWith("{") || text.startsWith("[")) {
            json = JSON.parse(text);
        } else {
            form.putAll(form(text));
        }
        AppApi api = new AppApi(store, path, form, json, sid);
        Object answer = ex.getRequestMethod().equals("POST") ? api.answer() : null;
        if (answer == null) {
            reply(ex, 404, null, new byte[0]);
            return;
        }
        if (api.cookie != null) {
            exact(ex, "Set-Cookie", "JSESSIONID=" + api.cookie + "; Path=/; HttpOnly");
        }
        reply(ex, 200, "application/json;charset=UTF-8",
                JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static String cookie(String header) {
        Matcher m = Pattern.compile("JSESSIONID=([^;]*)").matcher(String.valueOf(header));
        return m.find() ? m.group(1) : "";
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> out = new HashMap<>();
        for (String pair : encoded == null || encoded.isEmpty() ? new String[0] : encoded.split("&")) {
            int eq = pair.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    // ---- OSS

    private static void oss(HttpExchange ex, byte[] body) throws Exception {
        String method = ex.getRequestMethod();
        String key = URLDecoder.decode(ex.getRequestURI().getRawPath().substring(1).replace("+", "%2B"), StandardCharsets.UTF_8);
        Map<String, String> q = form(ex.getRequestURI().getRawQuery());
        String uploadId = q.get("uploadId");
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        exact(ex, "x-oss-request-id", requestId);
        ex.setAttribute("x-oss-request-id", requestId);
        if (method.equals("GET") && uploadId == null) {
            byte[] o = store.object(key);
            if (o == null) {
                error(ex, 404, "NoSuchKey", key);
            } else {
                reply(ex, 200, "application/octet-stream", o);
            }
            return;
        }
        // Only the x-oss-security-token header is compared with the token STS handed out, and the
        // Authorization signature is never checked, whereas real OSS rejects a request whose
        // signature does not match the access key secret.
        if (!TOKEN.equals(ex.getRequestHeaders().getFirst("x-oss-security-token"))) {
            error(ex, 403, "InvalidAccessKeyId", "no security token from the STS URL");
            return;
        }
        if (method.equals("HEAD")) {
            byte[] o = store.object(key);
            if (o == null) {
                reply(ex, 404, null, new byte[0]);
                return;
            }
            exact(ex, "ETag", "\"" + md5(o) + "\"");
            // Last-Modified is the time of this HEAD request, not the time the object was stored
            // as real OSS reports, so it changes between two HEADs of the same object.
            exact(ex, "Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)));
            exact(ex, "x-oss-hash-crc64ecma", crc64(o));
            exact(ex, "x-oss-object-type", "Normal");
            exact(ex, "x-oss-storage-class", "Standard");
            // The empty reply sends no Content-Length for the object, unlike real OSS, whose HEAD
            // gives the stored object's size in Content-Length.
            reply(ex, 200, "application/octet-stream", new byte[0]);
        } else if (method.equals("PUT") && uploadId != null) {
            Map<Integer, byte[]> parts = store.uploadParts.get(uploadId);
            if (parts == null) {
                error(ex, 404, "NoSuchUpload", uploadId);
                return;
            }
            parts.put(Integer.valueOf(q.get("partNumber")), body);
            stored(ex, body);
        } else if (method.equals("PUT")) {
            store.putObject(key, body);
            stored(ex, body);
        } else if (method.equals("POST") && q.containsKey("uploads")) {
            // Any bucket name in front of the OSS host suffix is accepted and echoed back here,
            // whereas real OSS answers NoSuchBucket for a bucket that does not exist.
            xml(ex, "<InitiateMultipartUploadResult><Bucket>" + bucket(ex) + "</Bucket><Key>" + key + "</Key><UploadId>"
                    + store.initiate(key) + "</UploadId></InitiateMultipartUploadResult>");
        } else if (method.equals("POST") && uploadId != null) {
            List<Integer> numbers = new ArrayList<>();
            // Only the part numbers are read from the completion body; the ETag given for each
            // part is ignored, while real OSS rejects a part whose ETag does not match the
            // uploaded part.
            Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(new String(body, StandardCharsets.UTF_8));
            while (m.find()) {
                numbers.add(Integer.valueOf(m.group(1)));
            }
            byte[] whole = store.complete(uploadId, key, numbers);
            if (whole == null) {
                error(ex, 404, "NoSuchUpload", uploadId);
                return;
            }
            // The multipart ETag here is the MD5 of the whole joined object plus "-" and the part
            // count, whereas real OSS does not derive a multipart ETag from the MD5 of the
            // object's full content.
            String etag = "\"" + md5(whole) + "-" + numbers.size() + "\"";
            exact(ex, "ETag", etag);
            exact(ex, "x-oss-hash-crc64ecma", crc64(whole));
            xml(ex, "<CompleteMultipartUploadResult><Location>" + Store.OSS_URL + key + "</Location><Bucket>" + bucket(ex)
                    + "</Bucket><Key>" + key + "</Key><ETag>" + etag.replace("\"", "&quot;") + "</ETag></CompleteMultipartUploadResult>");
        } else if (method.equals("DELETE") && uploadId != null) {
            store.abort(uploadId);
            reply(ex, 204, null, new byte[0]);
        } else {
            error(ex, 405, "MethodNotAllowed", method);
        }
    }

    private static String bucket(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host.substring(0, host.indexOf(OSS_HOST_SUFFIX));
    }

    /** 200 for a stored object or part, with the ETag and the CRC-64 the SDK checks its upload against. */
    private static void stored(HttpExchange ex, byte[] data) throws Exception {
        exact(ex, "ETag", "\"" + md5(data) + "\"");
        exact(ex, "x-oss-hash-crc64ecma", crc64(data));
        reply(ex, 200, null, new byte[0]);
    }

    private static void xml(HttpExchange ex, String xml) throws IOException {
        reply(ex, 200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + xml).getBytes(StandardCharsets.UTF_8));
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>" + ex.getAttribute("x-oss-request-id") + "</RequestId><HostId>"
                + ex.getRequestHeaders().getFirst("Host") + "</HostId></Error>").getBytes(StandardCharsets.UTF_8);
        reply(ex, status, "application/xml", ex.getRequestMethod().equals("HEAD") ? new byte[0] : xml);
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /** CRC-64/ECMA-182 as OSS computes it (reflected, initial and final value ~0), as an unsigned decimal. */
    static String crc64(byte[] data) {
        long c = ~0L;
        for (byte b : data) {
            c = CRC_TABLE[(int) ((c ^ b) & 0xff)] ^ (c >>> 8);
        }
        return Long.toUnsignedString(~c);
    }

    // ---- writing the answer

    /** Writes a response header with its name exactly as given: the OSS SDK looks ETag, x-oss-* and Content-Type up
     *  by exact or lower-case name, and HttpServer's own Headers would turn them into "Etag" and "X-oss-...". */
    @SuppressWarnings("unchecked")
    private static void exact(HttpExchange ex, String name, String value) {
        try {
            ((Map<String, List<String>>) headerMap.get(ex.getResponseHeaders())).computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange ex, int status, String contentType, byte[] data) throws IOException {
        if (contentType != null) {
            exact(ex, "Content-Type", contentType);
        }
        boolean empty = data.length == 0 || ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, empty ? -1 : data.length);
        if (!empty) {
            ex.getResponseBody().write(data);
        }
    }
}
