// Stand-in for Firebase Realtime Database (not served): an in-memory tree for this FirebaseApp.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    static final Comparator<String> KEYS = (a, b) -> {
        boolean x = a.matches("-?[1-9]\\d{0,8}|0"), y = b.matches("-?[1-9]\\d{0,8}|0");
        return x && y ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : x ? -1 : y ? 1 : a.compareTo(b);
    };
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseApp app;
    private static FirebaseDatabase instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private Object data;
    private long lastPush;

    private static class Listener {
        final Query query;
        final ValueEventListener listener;
        Object last;

        Listener(Query query, ValueEventListener listener) { this.query = query; this.listener = listener; }
    }

    public static synchronized FirebaseDatabase getInstance() {
        FirebaseApp a = FirebaseApp.getInstance();
        if (a != app) { app = a; instance = new FirebaseDatabase(); }
        return instance;
    }

    public DatabaseReference getReference() { return new DatabaseReference(this, ""); }

    public DatabaseReference getReference(String path) { return getReference().child(path); }

    synchronized Object read(String path) { return norm(at(data, path)); }

    synchronized void write(String path, Map<String, Object> values) {
        for (Map.Entry<String, Object> e : values.entrySet())
            data = put(data, (path + "/" + e.getKey()).split("/"), 0, norm(e.getValue()));
        for (Listener r : listeners) {
            Object now = r.query.value();
            if (!Objects.equals(now, r.last)) { r.last = now; deliver(r, false); }
        }
    }

    synchronized void listen(Query q, ValueEventListener l, boolean once) {
        Listener r = new Listener(q, l);
        r.last = q.value();
        if (!once) listeners.add(r);
        deliver(r, once);
    }

    synchronized void unlisten(ValueEventListener l) { listeners.removeIf(r -> r.listener == l); }

    private synchronized boolean active(Listener r) { return listeners.contains(r); }

    private void deliver(Listener r, boolean once) {
        DataSnapshot s = new DataSnapshot(r.query.getRef(), r.last);
        main.post(() -> { if (once || active(r)) r.listener.onDataChange(s); });
    }

    /**
     * Keys here have 12 characters and no random part. Each comes from the clock in milliseconds
     * shifted left by 12 bits, or from the previous key plus one, whereas Firebase push ids have
     * 20 characters ending in random ones.
     */
    synchronized String pushKey() {
        long t = Math.max(System.currentTimeMillis() << 12, lastPush + 1);
        lastPush = t;
        char[] c = new char[12];
        for (int i = 11; i >= 0; i--, t >>>= 6) c[i] = PUSH_CHARS.charAt((int) (t & 63));
        return new String(c);
    }

    private static Object put(Object node, String[] p, int i, Object value) {
        while (i < p.length && p[i].isEmpty()) i++;
        if (i == p.length) return value;
        @SuppressWarnings("unchecked")
        Map<String, Object> m = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>(KEYS);
        Object c = put(m.get(p[i]), p, i + 1, value);
        if (c == null) m.remove(p[i]); else m.put(p[i], c);
        return m.isEmpty() ? null : m;
    }

    static Object at(Object v, String path) {
        for (String s : path.split("/")) {
            if (s.isEmpty()) continue;
            if (!(v instanceof Map)) return null;
            v = ((Map<?, ?>) v).get(s);
        }
        return v;
    }

    static Object norm(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Number) return ((Number) v).doubleValue();
        Map<String, Object> m = new TreeMap<>(KEYS);
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(String.valueOf(e.getKey()), norm(e.getValue()));
        } else if (v instanceof Collection) {
            // Lists are stored as maps keyed 0, 1, 2 and are always read back as maps, whereas
            // Firebase returns a List for data with such sequential integer keys.
            for (Object o : (Collection<?>) v) m.put(String.valueOf(m.size()), norm(o));
        } else {
            return norm(GSON.fromJson(GSON.toJsonTree(v), Object.class));
        }
        m.values().removeIf(Objects::isNull);
        return m.isEmpty() ? null : m;
    }

    static int compare(Object a, Object b) {
        int r = rank(a) - rank(b);
        if (r != 0 || a == null) return r;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }
}
