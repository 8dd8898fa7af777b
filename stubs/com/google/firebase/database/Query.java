// Stand-in for Firebase Realtime Database (not served): an ordered, filtered view of a path.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private final String orderBy;
    private final boolean filtered;
    private final Object equal;

    Query(FirebaseDatabase db, String path, String orderBy, boolean filtered, Object equal) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.filtered = filtered;
        this.equal = equal;
    }

    public Query orderByChild(String child) { return new Query(db, path, child, filtered, equal); }

    public Query equalTo(String value) { return new Query(db, path, orderBy, true, value); }

    public DatabaseReference getRef() { return new DatabaseReference(db, path); }

    public void addListenerForSingleValueEvent(ValueEventListener listener) { db.listen(this, listener, true); }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.listen(this, listener, false);
        return listener;
    }

    /**
     * The listener is dropped from every query it was added to, whereas Firebase removes it only
     * from the query or reference this is called on.
     */
    public void removeEventListener(ValueEventListener listener) { db.unlisten(listener); }

    @SuppressWarnings("unchecked")
    Object value() {
        Object v = db.read(path);
        if (orderBy == null && !filtered) return v;
        if (!(v instanceof Map)) return null;
        List<Map.Entry<String, Object>> es = new ArrayList<>(((Map<String, Object>) v).entrySet());
        if (filtered) es.removeIf(e -> FirebaseDatabase.compare(sortValue(e), equal) != 0);
        if (orderBy != null) es.sort((a, b) -> FirebaseDatabase.compare(sortValue(a), sortValue(b)));
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : es) m.put(e.getKey(), e.getValue());
        return m.isEmpty() ? null : m;
    }

    private Object sortValue(Map.Entry<String, Object> e) {
        return orderBy == null ? e.getKey() : FirebaseDatabase.at(e.getValue(), orderBy);
    }
}
