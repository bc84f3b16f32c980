/*
 * Backend stand-in: one request as the actions see it: params (query string, form or multipart
 * fields), uploaded files (already stored and given URLs) and the session user.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Request {
    public final Backend backend;
    public final String method;
    public final String path;
    /** every value of each param, in order (for repeated fields such as imgs[]) */
    public final Map<String, List<String>> params = new LinkedHashMap<>();
    /** field name -> stored upload */
    public final Map<String, Upload> files = new LinkedHashMap<>();
    /** the user of the session named by the token param, or null */
    public Users.User user;

    public static class Upload {
        public final String field, fileName, url;
        public final byte[] data;

        Upload(String field, String fileName, byte[] data, String url) {
            this.field = field;
            this.fileName = fileName;
            this.data = data;
            this.url = url;
        }
    }

    Request(Backend backend, String method, String path) {
        this.backend = backend;
        this.method = method;
        this.path = path;
    }

    void add(String key, String value) {
        List<String> list = params.get(key);
        if (list == null) params.put(key, list = new ArrayList<>());
        list.add(value);
    }

    public String callback() {
        return param("callback");
    }

    /** the param's first value, or null */
    public String param(String key) {
        List<String> list = params.get(key);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public String param(String key, String def) {
        String v = param(key);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String key, int def) {
        try {
            return Integer.parseInt(param(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    public boolean has(String key) {
        String v = param(key);
        return v != null && !v.isEmpty();
    }

    /** the session user; answers 1001 when there is none */
    public Users.User requireUser() throws ApiError {
        if (user == null) throw new ApiError(ApiError.LOGIN_NEEDED, "请先登录");
        return user;
    }

    /** URLs of the uploads whose field names start with the prefix, in upload order */
    public List<String> fileUrls(String prefix) {
        List<String> urls = new ArrayList<>();
        for (Upload u : files.values()) if (u.field.startsWith(prefix)) urls.add(u.url);
        return urls;
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params + (files.isEmpty() ? "" : " files=" + files.keySet());
    }
}
