/*
 * Stand-in for OkGo 2.x CacheManager: response bodies by cache key, kept in the app's cache
 * folder (in memory only before OkGo.init).
 */
package com.lzy.okgo.cache;

import android.content.Context;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entries are stored one file per key here, with the body as text; OkGo 2.x keeps CacheEntity rows
 * in a SQLite database.
 */
public enum CacheManager {
    INSTANCE;

    private final Map<String, String[]> memory = new ConcurrentHashMap<>();

    private File dir() {
        Context context = OkGo.getInstance().getContext();
        if (context == null) return null;
        File dir = new File(context.getCacheDir(), "okgo_cache");
        dir.mkdirs();
        return dir;
    }

    private static String name(String key) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }

    /** The body stored under the key, or null when there is none or it is older than cacheTime (-1: never expires). */
    public String get(String key, long cacheTime) {
        String[] entry = memory.get(key);
        File dir = dir();
        if (entry == null && dir != null) {
            File f = new File(dir, name(key));
            if (f.exists()) {
                try (FileInputStream in = new FileInputStream(f)) {
                    byte[] b = new byte[(int) f.length()];
                    int n = 0;
                    while (n < b.length) n += in.read(b, n, b.length - n);
                    String s = new String(b, "UTF-8");
                    int nl = s.indexOf('\n');
                    entry = new String[]{s.substring(0, nl), s.substring(nl + 1)};
                    memory.put(key, entry);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        if (entry == null) return null;
        if (cacheTime >= 0 && System.currentTimeMillis() - Long.parseLong(entry[0]) > cacheTime) return null;
        return entry[1];
    }

    public void replace(String key, String body) {
        String[] entry = {String.valueOf(System.currentTimeMillis()), body};
        memory.put(key, entry);
        File dir = dir();
        if (dir != null) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name(key)))) {
                out.write((entry[0] + "\n" + body).getBytes("UTF-8"));
            } catch (Exception ignored) {
            }
        }
    }

    public boolean remove(String key) {
        memory.remove(key);
        File dir = dir();
        return dir != null && new File(dir, name(key)).delete();
    }

    public boolean clear() {
        memory.clear();
        File dir = dir();
        if (dir != null) {
            File[] files = dir.listFiles();
            if (files != null) for (File f : files) f.delete();
        }
        return true;
    }
}
