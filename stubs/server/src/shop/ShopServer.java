// Shop server stand-in: a small HTTP server on 127.0.0.1 that replaces the shop's REST backend for the app.
package shop;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import shop.ShopState.*;

/**
 * Runs the shop backend stand-in: the app's REST API (ShopApi), the pages and images its replies link to,
 * the payment notify routes, a camera device, and test routes.
 * <p>
 * Run it: {@code mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=shop.ShopServer}
 * (an argument sets another port). Tests call {@link #start()} / {@link #stop()} in-process; a start in a
 * JVM where the server already runs (also from another class loader, as Robolectric's) reuses it.
 */
public class ShopServer {

    public static final int DEFAULT_PORT = 8089;
    /** Set while this JVM runs the server: its port. Shared by every class loader of the JVM. */
    static final String RUNNING = "shop.server.port";

    private static HttpServer server;
    private static ExecutorService pool;
    private static volatile ShopApi api;
    private static File seedFile;
    private static String base;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("[shop] shop server stand-in at " + base + " (seed " + seedFile + "); Ctrl-C stops it");
    }

    /** Starts the server on 127.0.0.1:8089 unless this JVM already runs it; returns its base URL. */
    public static String start() {
        return start(DEFAULT_PORT);
    }

    public static synchronized String start(int port) {
        String running = System.getProperty(RUNNING);
        if (running != null) {
            return "http://127.0.0.1:" + running;
        }
        try {
            base = "http://127.0.0.1:" + port;
            seedFile = findSeed();
            api = new ShopApi(ShopState.load(seedFile, base));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        } catch (BindException e) {
            throw new IllegalStateException("port " + port + " on 127.0.0.1 is taken by another process", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", ShopServer::exchange);
        server.start();
        System.setProperty(RUNNING, String.valueOf(port));
        return base;
    }

    /** Stops the server this JVM runs, from whichever class loader started it. */
    public static void stop() {
        synchronized (ShopServer.class) {
            if (server != null) {
                shutdown();
                return;
            }
        }
        String running = System.getProperty(RUNNING);
        if (running != null) {
            call("POST", "/_test/stop");
            for (int i = 0; i < 100 && System.getProperty(RUNNING) != null; i++) {
                sleep(50);
            }
        }
    }

    /** Puts the state back to the seed: no customers but the seeded ones, no carts, no new orders. */
    public static void reset() {
        call("POST", "/_test/reset");
    }

    /** The last SMS code sent to the phone for the purpose (REGISTER / FIND_PASS), or null. */
    public static String smsCode(String phoneNo, String purpose) {
        JsonObject o = JsonParser.parseString(call("GET", "/_test/sms?phoneNo=" + phoneNo + "&purpose=" + purpose)).getAsJsonObject();
        return o.has("data") && !o.get("data").isJsonNull() ? o.get("data").getAsString() : null;
    }

    private static synchronized void shutdown() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
            api = null;
            System.clearProperty(RUNNING);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static String call(String method, String path) {
        String port = System.getProperty(RUNNING, String.valueOf(DEFAULT_PORT));
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
            c.setRequestMethod(method);
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            try (InputStream in = c.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("shop server stand-in not reachable on port " + port, e);
        }
    }

    /** stubs/server/seed.json: -Dshop.seed, else from the working directory or above the compiled classes. */
    private static File findSeed() throws IOException {
        String prop = System.getProperty("shop.seed");
        if (prop != null) {
            return new File(prop);
        }
        File f = new File("stubs/server/seed.json");
        if (f.isFile()) {
            return f;
        }
        try {
            File dir = new File(ShopServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                f = new File(dir, "stubs/server/seed.json");
                if (f.isFile()) {
                    return f;
                }
            }
        } catch (Exception e) {
            // no code source
        }
        throw new IOException("stubs/server/seed.json not found (set -Dshop.seed)");
    }

    // ---- requests ----

    static class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    /** A request: query and form fields in params, multipart parts in parts. */
    static class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();

        String opt(String name) {
            return params.get(name);
        }

        String req(String name) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                throw new ShopApi.Fail("缺少参数 " + name);
            }
            return v;
        }

        long lng(String name) {
            try {
                return Long.parseLong(req(name).trim());
            } catch (NumberFormatException e) {
                throw new ShopApi.Fail("参数 " + name + " 不正确");
            }
        }

        int num(String name, int def) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) {
                return def;
            }
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                throw new ShopApi.Fail("参数 " + name + " 不正确");
            }
        }

        /** A text part (or field); a JSON string part loses its quotes. */
        String partText(String name) {
            Part p = parts.get(name);
            String s = p == null ? params.get(name) : new String(p.data, StandardCharsets.UTF_8).trim();
            if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
                s = s.substring(1, s.length() - 1);
            }
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void form(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static Req request(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                multipart(body, m.group(1), r);
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                break;
            }
            Part p = new Part();
            for (String h : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = h.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher n = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(h);
                    if (n.find()) {
                        p.name = n.group(1);
                    }
                    Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(h);
                    if (fn.find()) {
                        p.filename = fn.group(1);
                    }
                } else if (lower.startsWith("content-type:")) {
                    p.contentType = h.substring(13).trim();
                }
            }
            int dataStart = headersEnd + 4;
            p.data = new byte[next - dataStart];
            System.arraycopy(body, dataStart, p.data, 0, p.data.length);
            if (p.name != null) {
                r.parts.put(p.name, p);
            }
            at = next + 2;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- replies ----

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    private static void json(HttpExchange ex, ShopApi.Env env) throws IOException {
        send(ex, 200, "application/json; charset=UTF-8", ShopState.WIRE.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    private static void html(HttpExchange ex, int status, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
        send(ex, status, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static void text(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "text/plain; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- routing ----

    private static final Pattern ENTITY_PAGE = Pattern.compile("/(goods|article|activity|shop)/(\\d+)\\.html");
    private static final Pattern CAMERA = Pattern.compile("/camera/([^/]+)/login");

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            ShopApi a = api;
            if (a == null) {
                text(ex, 503, "stopping");
                return;
            }
            String path = ex.getRequestURI().getPath();
            Req r = request(ex);
            if (a.routes.containsKey(path)) {
                json(ex, a.call(path, r));
            } else if (path.equals("/pay/notify")) {
                json(ex, a.payNotify(r));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path.substring(5), r.num("w", 320), r.num("h", 240)));
            } else if (path.startsWith("/files/")) {
                Upload u;
                synchronized (a.st) {
                    u = a.st.uploads.get(path.substring(7));
                }
                if (u == null) {
                    text(ex, 404, "no such file");
                } else {
                    send(ex, 200, u.contentType, u.bytes);
                }
            } else if (path.startsWith("/page/")) {
                String name = path.substring(6).replace(".html", "");
                String body = a.st.pages.get(name);
                if (body == null) {
                    text(ex, 404, "no such page");
                } else {
                    html(ex, 200, a.st.pages.get(name + "Title"), body);
                }
            } else if (ENTITY_PAGE.matcher(path).matches()) {
                Matcher m = ENTITY_PAGE.matcher(path);
                m.matches();
                entityPage(ex, a.st, m.group(1), Long.parseLong(m.group(2)), r);
            } else if (CAMERA.matcher(path).matches()) {
                Matcher m = CAMERA.matcher(path);
                m.matches();
                camera(ex, a.st, m.group(1), r);
            } else if (path.startsWith("/_test/")) {
                test(ex, a, path.substring(7), r);
            } else {
                text(ex, 404, "not found");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            text(ex, 500, String.valueOf(t));
        }
    }

    /**
     * Test routes: GET /_test/sms?phoneNo=&purpose= (data = the last code sent), POST /_test/reset (back to
     * the seed), GET /_test/state (the whole state), POST /_test/stop.
     */
    private static void test(HttpExchange ex, ShopApi a, String what, Req r) throws IOException {
        switch (what) {
            case "sms":
                String code = null;
                synchronized (a.st) {
                    for (SmsCode c : a.st.smsCodes) {
                        if (c.phoneNo.equals(r.opt("phoneNo")) && c.purpose.equals(r.opt("purpose"))) {
                            code = c.code;
                        }
                    }
                }
                json(ex, code == null ? new ShopApi.Env("FAILED", "no code", null) : ShopApi.ok(null, code));
                break;
            case "reset":
                api = new ShopApi(ShopState.load(seedFile, base));
                json(ex, ShopApi.ok("reset", null));
                break;
            case "state":
                Map<String, Object> dump = new LinkedHashMap<>();
                synchronized (a.st) {
                    dump.put("customers", a.st.customers);
                    dump.put("smsCodes", a.st.smsCodes);
                    dump.put("carts", a.st.carts);
                    dump.put("collects", a.st.collects);
                    dump.put("orders", a.st.orders);
                    dump.put("appraisals", a.st.appraisals);
                    dump.put("complaints", a.st.complaints);
                    dump.put("uploads", a.st.uploads.values());
                    dump.put("hotWords", a.st.hotWords);
                    dump.put("articles", a.st.articles);
                    dump.put("activities", a.st.activities);
                    dump.put("goods", a.st.goods);
                    send(ex, 200, "application/json; charset=UTF-8", ShopState.FULL.toJson(dump).getBytes(StandardCharsets.UTF_8));
                }
                break;
            case "stop":
                json(ex, ShopApi.ok("stopping", null));
                new Thread(ShopServer::shutdown, "shop-stop").start();
                break;
            default:
                text(ex, 404, "not found");
        }
    }

    /** The web pages the replies link to: goodsUrl, articleUrl (counts a reading), activityUrl, shopUrl. */
    private static void entityPage(HttpExchange ex, ShopState st, String kind, long id, Req r) throws IOException {
        String title;
        StringBuilder b = new StringBuilder();
        synchronized (st) {
            if (kind.equals("goods") && st.goods(id) != null) {
                Goods g = st.goods(id);
                title = g.name;
                b.append("<img src=\"").append(g.imgUrl).append("\" width=\"100%\">")
                        .append("<p>¥").append(ShopApi.yuan(g.price)).append(" <s>¥").append(ShopApi.yuan(g.marketPrice)).append("</s></p>")
                        .append("<p>").append(esc(g.summary)).append("</p>").append(g.description == null ? "" : g.description)
                        .append("<p>").append(esc(g.tags)).append("</p>");
            } else if (kind.equals("article") && st.article(id) != null) {
                Article a = st.article(id);
                a.readingVolume++;
                title = a.title;
                b.append("<p>").append(a.createDate).append(" · 阅读 ").append(a.readingVolume).append("</p>")
                        .append("<img src=\"").append(a.imgUrl).append("\" width=\"100%\">")
                        .append("<p>").append(esc(a.summary)).append("</p>").append(a.content == null ? "" : a.content);
            } else if (kind.equals("activity") && st.activity(id) != null) {
                Activity a = st.refresh(st.activity(id));
                title = a.title;
                b.append("<img src=\"").append(a.imgUrl).append("\" width=\"100%\">")
                        .append("<p>").append(esc(a.categoryName)).append(" · ").append(a.activityDateStart).append(" · ")
                        .append(esc(a.activityAddress)).append("</p><p>").append(esc(a.summary)).append("</p>")
                        .append("<p>已报名 ").append(a.applyNumber).append(" / ").append(a.activityNumber).append("</p>");
                if ("END".equals(a.state)) {
                    b.append("<p>活动已结束</p>");
                }
            } else if (kind.equals("shop") && st.shop(id) != null) {
                Shop s = st.shop(id);
                title = s.name;
                b.append("<img src=\"").append(s.imgUrl).append("\" width=\"100%\">")
                        .append("<p>").append(esc(s.address)).append("</p><p>").append(esc(s.phoneNo)).append("</p>")
                        .append("<p>").append(esc(s.summary)).append("</p>");
            } else {
                title = null;
            }
        }
        if (title == null) {
            html(ex, 404, "页面不存在", "");
        } else {
            html(ex, 200, title, b.toString());
        }
    }

    /**
     * The camera device stand-in at a camera's sourceUrl: GET /camera/&lt;cameraId&gt;/login?user=&amp;pwd=
     * answers "ok" for the device's account, "refused" otherwise.
     */
    private static void camera(HttpExchange ex, ShopState st, String cameraId, Req r) throws IOException {
        Camera c;
        synchronized (st) {
            c = st.camera(cameraId);
        }
        if (c == null) {
            text(ex, 404, "no such camera");
        } else {
            boolean ok = c.deviceUser.equals(r.opt("user")) && c.devicePassword.equals(r.opt("pwd"));
            text(ex, 200, ok ? "ok" : "refused");
        }
    }

    // ---- images ----

    /** A solid-colour PNG; the colour follows from the image name. */
    static byte[] png(String name, int w, int h) throws IOException {
        w = Math.max(1, Math.min(w, 1024));
        h = Math.max(1, Math.min(h, 1024));
        int hash = name.replace(".png", "").hashCode() & 0x7fffffff;
        int rgb = hsv(hash % 360, 0.35f + (hash / 360 % 4) * 0.1f, 0.85f);
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0; y < h; y++) {
            int row = y * (1 + w * 3);
            for (int x = 0; x < w; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = new byte[13];
        int32(ihdr, 0, w);
        int32(ihdr, 4, h);
        ihdr[8] = 8;
        ihdr[9] = 2;
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static int hsv(int hue, float s, float v) {
        float c = v * s, x = c * (1 - Math.abs(hue / 60f % 2 - 1)), m = v - c;
        float r, g, b;
        if (hue < 60) { r = c; g = x; b = 0; }
        else if (hue < 120) { r = x; g = c; b = 0; }
        else if (hue < 180) { r = 0; g = c; b = x; }
        else if (hue < 240) { r = 0; g = x; b = c; }
        else if (hue < 300) { r = x; g = 0; b = c; }
        else { r = c; g = 0; b = x; }
        return Math.round((r + m) * 255) << 16 | Math.round((g + m) * 255) << 8 | Math.round((b + m) * 255);
    }

    private static void int32(byte[] a, int at, int v) {
        a[at] = (byte) (v >>> 24);
        a[at + 1] = (byte) (v >>> 16);
        a[at + 2] = (byte) (v >>> 8);
        a[at + 3] = (byte) v;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        int32(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        int32(c, 0, (int) crc.getValue());
        out.write(c);
    }
}
