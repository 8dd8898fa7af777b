// Stand-in for Firebase Firestore (not served): an in-memory store for this FirebaseApp.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

public class FirebaseFirestore {
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static FirebaseApp app;
    private static FirebaseFirestore instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    private static class Listener {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        List<Map.Entry<String, Map<String, Object>>> last;

        Listener(Query query, EventListener<QuerySnapshot> listener) { this.query = query; this.listener = listener; }
    }

    public static synchronized FirebaseFirestore getInstance() {
        FirebaseApp a = FirebaseApp.getInstance();
        if (a != app) { app = a; instance = new FirebaseFirestore(); }
        return instance;
    }

    public CollectionReference collection(String path) { return new CollectionReference(this, path); }

    synchronized String newId() {
        char[] c = new char[20];
        for (int i = 0; i < c.length; i++) c[i] = ID_CHARS.charAt(random.nextInt(ID_CHARS.length()));
        return new String(c);
    }

    @SuppressWarnings("unchecked")
    synchronized Map<String, Object> read(String collection, String id) {
        return (Map<String, Object>) norm(docs(collection).get(id));
    }

    @SuppressWarnings("unchecked")
    synchronized List<Map.Entry<String, Map<String, Object>>> readAll(String collection) {
        List<Map.Entry<String, Map<String, Object>>> l = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : docs(collection).entrySet())
            l.add(new HashMap.SimpleEntry<>(e.getKey(), (Map<String, Object>) norm(e.getValue())));
        return l;
    }

    synchronized void write(String collection, String id, Map<String, Object> data) {
        if (data == null) docs(collection).remove(id); else docs(collection).put(id, data);
        for (Listener r : listeners) {
            if (!r.query.collection.equals(collection)) continue;
            List<Map.Entry<String, Map<String, Object>>> now = r.query.run();
            if (!now.equals(r.last)) { r.last = now; deliver(r); }
        }
    }

    synchronized ListenerRegistration listen(Query q, EventListener<QuerySnapshot> l) {
        Listener r = new Listener(q, l);
        r.last = q.run();
        listeners.add(r);
        deliver(r);
        return () -> { synchronized (this) { listeners.remove(r); } };
    }

    private synchronized boolean active(Listener r) { return listeners.contains(r); }

    private void deliver(Listener r) {
        QuerySnapshot s = new QuerySnapshot(this, r.query.collection, r.last);
        // The error argument is always null in this stub, whereas Firestore passes a
        // FirebaseFirestoreException to the listener when a query fails.
        main.post(() -> { if (active(r)) r.listener.onEvent(s, null); });
    }

    private Map<String, Map<String, Object>> docs(String collection) {
        return collections.computeIfAbsent(collection, k -> new LinkedHashMap<>());
    }

    static Object norm(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Number) return ((Number) v).doubleValue();
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) m.put(String.valueOf(e.getKey()), norm(e.getValue()));
            return m;
        }
        if (v instanceof Collection) {
            List<Object> l = new ArrayList<>();
            for (Object o : (Collection<?>) v) l.add(norm(o));
            return l;
        }
        // Other objects are converted through Gson, which reads fields directly, whereas Firestore
        // maps classes through their public fields, getters and annotations.
        return norm(GSON.fromJson(GSON.toJsonTree(v), Object.class));
    }

    static int compare(Object a, Object b) {
        int r = rank(a) - rank(b);
        if (r != 0 || a == null) return r;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Long && b instanceof Long) return ((Long) a).compareTo((Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return Objects.equals(a, b) ? 0 : 1;
    }

    static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : v instanceof List ? 4 : 5;
    }

    static Object field(Map<String, Object> data, String path) {
        Object v = data;
        for (String s : path.split("\\.")) v = v instanceof Map ? ((Map<?, ?>) v).get(s) : null;
        return v;
    }
}
