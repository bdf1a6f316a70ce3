/*
 * Stores values as files in one directory, each file named by the MD5 hex of its key, through a
 * single process-wide instance. Every typed put turns its value into bytes and ends in the private
 * byte put. Every getter reads bytes through getAsBinary before decoding them. A null value at any
 * put removes the entry instead of storing it. The byte-level read and write are synchronized on
 * the instance, so within this process a read never overlaps a write.
 */
package com.dorrano.panwei.xunchabao.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 磁盘缓存: one file per key in the app's cache dir ("ACache"). Strings and JSON are kept as
 * UTF-8 text, other objects with Java serialization. Values never expire; remove and clear drop
 * them. A miss or an unreadable entry reads as null.
 */
public class ACache {
    /**
     * Created lazily by get and kept for the life of the process. The first Context's cache
     * directory fixes the location.
     */
    private static ACache mInstance;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        // The directory is created up front, and the byte put creates it again if it has gone.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * Synchronized so that two first callers cannot build two instances. The Context of any later
     * call is ignored.
     */
    public static synchronized ACache get(Context ctx) {
        if (mInstance == null) {
            mInstance = new ACache(new File(ctx.getCacheDir(), "ACache"));
        }
        return mInstance;
    }

    // =======================================
    // ============ String数据 读写 ==============
    // =======================================

    /**
     * A null value removes the key.
     */
    public void put(String key, String value) {
        // Encoded as UTF-8, which getAsString decodes with the same charset, so text comes back
        // unchanged.
        put(key, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    public String getAsString(String key) {
        byte[] data = getAsBinary(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    // =======================================
    // ============= JSONObject 数据 读写 ==============
    // =======================================
    public void put(String key, JSONObject value) {
        // Stored as JSON text. A null JSONObject becomes a null String, so the entry is removed.
        put(key, value == null ? null : value.toString());
    }

    public JSONObject getAsJSONObject(String key) {
        String json = getAsString(key);
        if (json == null) {
            return null;
        }
        try {
            // Text that is not a JSON object, such as an entry written as a JSONArray, is printed
            // as an error and read as null.
            return new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // =======================================
    // ============ JSONArray 数据 读写 =============
    // =======================================
    public void put(String key, JSONArray value) {
        put(key, value == null ? null : value.toString());
    }

    public JSONArray getAsJSONArray(String key) {
        String json = getAsString(key);
        if (json == null) {
            return null;
        }
        try {
            // Likewise, an entry that holds a JSON object instead of an array reads as null.
            return new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // =======================================
    // ============= 序列化 数据 读写 ===============
    // =======================================

    /**
     * The whole object graph must be Serializable; otherwise the error is printed and nothing is
     * stored.
     */
    public void put(String key, Serializable value) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(value);
            // Closing before toByteArray flushes the stream's buffered block data into baos, so
            // the bytes are complete.
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure nothing is written, and any earlier value under the key stays in place.
            return;
        }
        put(key, baos.toByteArray());
    }

    /**
     * The caller casts the result. A stored class that can no longer be deserialized gives an
     * exception here, which yields null.
     */
    public Object getAsObject(String key) {
        byte[] data = getAsBinary(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return ois.readObject();
            } finally {
                // Closed in finally even when readObject throws. The outer catch then turns the
                // error into null.
                ois.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when no entry existed or the file could not be deleted.
        return file(key).delete();
    }

    /**
     * 清除所有数据
     */
    public synchronized void clear() {
        // Deletes every file in the directory, including leftover .tmp files. listFiles returns
        // null when the directory is missing or unreadable.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private synchronized void put(String key, byte[] value) {
        if (value == null) {
            remove(key);
            return;
        }
        // Created again here in case the directory was removed after construction.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Written to a temporary file first, so a reader never sees half an entry.
        File tmp = new File(cacheDir, file(key).getName() + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            out.write(value);
            out.close();
            // out is set to null after a successful close, so the finally block does not delete
            // tmp as if the write had failed.
            out = null;
            // If the rename fails, the temporary file is deleted and the old entry is left as it
            // was.
            if (!tmp.renameTo(file(key))) {
                tmp.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // out is still non-null only when writing or closing failed. The partial temporary
            // file is then deleted.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                tmp.delete();
            }
        }
    }

    /**
     * Reads the whole file into memory. A missing file counts as a miss and returns null.
     */
    private synchronized byte[] getAsBinary(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads in 8 KB chunks until read returns -1, so the entry size is limited only by
            // memory.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Keys may hold "/" and other characters a file name cannot, so the file is named by the
     * key's MD5.
     */
    private File file(String key) {
        String name;
        try {
            // String.valueOf turns a null key into "null", so a null key maps to the same file as
            // the key "null".
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            // %032x pads the 128-bit digest to 32 hex digits and keeps the leading zeros that
            // BigInteger drops. For example, a digest starting with byte 0x0a still gives a
            // 32-character name starting "0a".
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is not available, the name falls back to the key's decimal hashCode, which
            // different keys can share.
            name = String.valueOf(String.valueOf(key).hashCode());
        }
        return new File(cacheDir, name);
    }
}
