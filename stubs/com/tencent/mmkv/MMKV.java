// Stand-in for com.tencent.mmkv.MMKV (Tencent's key-value store), whose native library does not load on the JVM.
// Each id keeps its values in memory and writes them to <root>/<id> (root set by initialize) after every change;
// the file is read back when the id is first opened, so values outlive a restart of the app.
package com.tencent.mmkv;

import android.content.Context;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MMKV {
    private static final byte STRING = 0, BOOL = 1, INT = 2, LONG = 3, STRING_SET = 4;

    private static String rootDir;
    // one instance per file, so two roots (two test runs) never share values
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final File file;
    private final Map<String, Object> values = new HashMap<>();

    private MMKV(File file) {
        this.file = file;
        load();
    }

    public static String initialize(Context context) {
        String root = new File(context.getFilesDir(), "mmkv").getAbsolutePath();
        synchronized (MMKV.class) {
            rootDir = root;
        }
        return root;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID("mmkv.default");
    }

    public static synchronized MMKV mmkvWithID(String mmapID) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        File f = new File(rootDir, mmapID);
        MMKV kv = instances.get(f.getAbsolutePath());
        if (kv == null) {
            kv = new MMKV(f);
            instances.put(f.getAbsolutePath(), kv);
        }
        return kv;
    }

    public synchronized String decodeString(String key) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : null;
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public synchronized int decodeInt(String key, int defaultValue) {
        Object v = values.get(key);
        return v instanceof Integer || v instanceof Long ? ((Number) v).intValue() : defaultValue;
    }

    public synchronized long decodeLong(String key, long defaultValue) {
        Object v = values.get(key);
        return v instanceof Integer || v instanceof Long ? ((Number) v).longValue() : defaultValue;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public synchronized Set<String> decodeStringSet(String key, Set<String> defaultValue, Class<? extends Set> cls) {
        Object v = values.get(key);
        if (!(v instanceof Set)) {
            return defaultValue;
        }
        try {
            Set<String> out = cls.getDeclaredConstructor().newInstance();
            out.addAll((Set<String>) v);
            return out;
        } catch (ReflectiveOperationException e) {
            return defaultValue;
        }
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, Set<String> value) {
        return put(key, value == null ? null : new LinkedHashSet<>(value));
    }

    public synchronized void removeValueForKey(String key) {
        if (values.remove(key) != null) {
            save();
        }
    }

    // a null value removes the key, as in MMKV
    private synchronized boolean put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return save();
    }

    /**
     * Reads this stub's own layout (an entry count, then each key with a one-byte type tag and its
     * value); MMKV's native library uses a different file format, so neither can read the other's
     * files.
     */
    private void load() {
        if (!file.isFile()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String key = in.readUTF();
                byte type = in.readByte();
                if (type == STRING) {
                    values.put(key, readString(in));
                } else if (type == BOOL) {
                    values.put(key, in.readBoolean());
                } else if (type == INT) {
                    values.put(key, in.readInt());
                } else if (type == LONG) {
                    values.put(key, in.readLong());
                } else {
                    Set<String> set = new LinkedHashSet<>();
                    for (int n = in.readInt(); n > 0; n--) {
                        set.add(readString(in));
                    }
                    values.put(key, set);
                }
            }
        } catch (IOException e) {
            Log.e("MMKV", "cannot read " + file, e);
        }
    }

    // the whole id is rewritten to a temporary file that then replaces the old one
    private boolean save() {
        File tmp = new File(file.getPath() + ".tmp");
        file.getParentFile().mkdirs();
        // Unlike MMKV, which appends each change to a memory-mapped file, every encode or removal
        // here rewrites all of the id's values, so each write takes time in proportion to the
        // whole store.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> e : values.entrySet()) {
                out.writeUTF(e.getKey());
                Object v = e.getValue();
                if (v instanceof String) {
                    out.writeByte(STRING);
                    writeString(out, (String) v);
                } else if (v instanceof Boolean) {
                    out.writeByte(BOOL);
                    out.writeBoolean((Boolean) v);
                } else if (v instanceof Integer) {
                    out.writeByte(INT);
                    out.writeInt((Integer) v);
                } else if (v instanceof Long) {
                    out.writeByte(LONG);
                    out.writeLong((Long) v);
                } else {
                    Set<?> set = (Set<?>) v;
                    out.writeByte(STRING_SET);
                    out.writeInt(set.size());
                    for (Object s : set) {
                        writeString(out, (String) s);
                    }
                }
            }
        } catch (IOException e) {
            Log.e("MMKV", "cannot write " + file, e);
            return false;
        }
        return tmp.renameTo(file);
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }
}
