/*
 * Backend stand-in for the app's API server (not the product's server): a small JDK HttpServer on
 * 127.0.0.1 that keeps its data in memory. Every request goes to one URL; its `callback` param
 * (query string, form or multipart field) names the action, whose result is wrapped in
 * {errCode, errMessage, data}. Uploaded files are stored and served back under /files/<name>.
 * Tests and the start command run it in-process: Backend.start(0).url().
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

public class Backend {

    /** The dispatch table: each area's handler class. */
    static final List<Class<? extends Handler>> HANDLERS = Arrays.<Class<? extends Handler>>asList(
            CoreHandler.class, HomeHandler.class, CircleHandler.class, FishCircleHandler.class, ThreadHandler.class,
            HouseHandler.class, LiveHandler.class, CardHandler.class, MineHandler.class, IouHandler.class);

    public final Users users = new Users();
    /** every request served, oldest first */
    public final List<Request> log = Collections.synchronizedList(new ArrayList<Request>());

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Action> actions = new HashMap<>();
    private final Map<String, Action> paths = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Object> shared = new HashMap<>();
    private final KeyPair keys;
    private HttpServer server;
    private int fileCount;

    private Backend() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            keys = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts on 127.0.0.1:port (0: any free port). */
    public static Backend start(int port) {
        Backend b = new Backend();
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // the avatar of users who have not uploaded one: a plain grey disc on a light ground
        BufferedImage avatar = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) avatar.setRGB(x, y, (x - 32) * (x - 32) + (y - 32) * (y - 32) < 26 * 26 ? 0x9E9E9E : 0xEEEEEE);
        }
        b.users.defaultAvatar = b.savePng("avatar.png", avatar);
        // handlers register once the address is known: some store files served back as URLs
        for (Class<? extends Handler> c : HANDLERS) {
            try {
                c.getDeclaredConstructor().newInstance().register(b);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(c.getName(), e);
            }
        }
        b.server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                b.serve(ex);
            }
        });
        b.server.setExecutor(Executors.newFixedThreadPool(4));
        b.server.start();
        // the app's setting for the server that stands in for its fixed addresses (FishUrls.server)
        System.setProperty(SERVER_SETTING, b.url());
        return b;
    }

    public static final String SERVER_SETTING = "sydaria.server";

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("backend stand-in at " + b.url() + " (public key " + b.publicKeyHex() + ")");
    }

    public void stop() {
        server.stop(0);
        if (url().equals(System.getProperty(SERVER_SETTING))) System.clearProperty(SERVER_SETTING);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Registers the action of a callback name. */
    public void on(String callback, Action action) {
        actions.put(callback, action);
    }

    /** Registers an action for a path that is not a callback call (its answer is not enveloped unless it returns one). */
    public void onPath(String path, Action action) {
        paths.put(path, action);
    }

    /** One object per key, shared by the handlers (made on first use). */
    @SuppressWarnings("unchecked")
    public synchronized <T> T shared(String key, Class<T> type) {
        Object o = shared.get(key);
        if (o == null) {
            try {
                shared.put(key, o = type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return (T) o;
    }

    public Gson gson() {
        return gson;
    }

    /** Stores the bytes and gives the URL they are served at. */
    public synchronized String saveFile(String fileName, byte[] data) {
        String ext = fileName != null && fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String name = "f" + (++fileCount) + ext;
        files.put(name, data);
        return url() + "/files/" + name;
    }

    /** Stores the image as a PNG and gives the URL it is served at. */
    public String savePng(String fileName, BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return saveFile(fileName, out.toByteArray());
    }

    // the RSA pair whose public half the app is given (RsaKeyConstants.publicKeyHex) for its encrypted codes

    public String publicKeyHex() {
        return hex(keys.getPublic().getEncoded());
    }

    /** Decrypts a hex code made with publicKeyHex (PKCS#1 blocks); null when it is not one. */
    public String decrypt(String hex) {
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i + 256 <= hex.length(); i += 256) {
                byte[] block = new byte[128];
                for (int j = 0; j < 128; j++) block[j] = (byte) Integer.parseInt(hex.substring(i + 2 * j, i + 2 * j + 2), 16);
                out.write(c.doFinal(block));
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // serving

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            byte[] data;
            synchronized (this) {
                data = files.get(path.substring(7));
            }
            if (data == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type == null ? "application/octet-stream" : type, data);
            }
            return;
        }
        Request req = new Request(this, ex.getRequestMethod(), path);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseForm(req, query);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(req, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            parseForm(req, new String(body, StandardCharsets.UTF_8));
        }
        req.user = users.bySession(req.param("token"));
        log.add(req);

        Object answer;
        synchronized (this) {
            Action pathAction = paths.get(path);
            Action action = pathAction != null ? pathAction : actions.get(req.callback());
            if (action == null) {
                answer = envelope(404, "unknown callback: " + req.callback(), null);
            } else {
                try {
                    Object data = action.handle(req);
                    answer = data instanceof Raw ? ((Raw) data).body : envelope(0, "", data);
                } catch (ApiError e) {
                    answer = envelope(e.code, e.getMessage(), null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = envelope(500, String.valueOf(e), null);
                }
            }
        }
        byte[] out = (answer instanceof String ? (String) answer : gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json; charset=utf-8", out);
    }

    /** an error answer (code other than 0) carries no data: the callers test data == null to stop */
    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errCode", code);
        m.put("errMessage", msg == null ? "" : msg);
        if (code == 0) m.put("data", data == null ? new LinkedHashMap<String, Object>() : data);
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(Request req, String s) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                req.add(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException e) {
                req.add(k, v); // a raw value such as the stats hosts' unencoded ones
            }
        }
    }

    private void parseMultipart(Request req, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                String key = name;
                for (int n = 2; req.files.containsKey(key); n++) key = name + "#" + n;
                req.files.put(key, new Request.Upload(name, fileName, data, saveFile(fileName, data)));
            } else if (name != null) {
                req.add(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = "; " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) return null;
        int s = i + marker.length();
        return headers.substring(s, headers.indexOf('"', s));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
