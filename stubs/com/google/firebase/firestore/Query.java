// Stand-in for Firebase Firestore (not served): filters and orders the documents of a collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * In-memory filtering and sorting over the stub's stored documents; get returns an
 * already-completed Task, unlike Firestore, which fetches from the server or cache asynchronously.
 */
public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String collection;
    private final List<Object[]> filters;
    private final List<Object[]> orders;

    Query(FirebaseFirestore db, String collection, List<Object[]> filters, List<Object[]> orders) {
        this.db = db;
        this.collection = collection;
        this.filters = filters;
        this.orders = orders;
    }

    public Query whereEqualTo(String field, Object value) { return where(field, "==", value); }

    public Query whereLessThanOrEqualTo(String field, Object value) { return where(field, "<=", value); }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> o = new ArrayList<>(orders);
        o.add(new Object[] {field, direction});
        return new Query(db, collection, filters, o);
    }

    public Task<QuerySnapshot> get() { return Tasks.forResult(new QuerySnapshot(db, collection, run())); }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) { return db.listen(this, listener); }

    private Query where(String field, String op, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[] {field, op, FirebaseFirestore.norm(value)});
        return new Query(db, collection, f, orders);
    }

    List<Map.Entry<String, Map<String, Object>>> run() {
        List<Map.Entry<String, Map<String, Object>>> docs = db.readAll(collection);
        for (Object[] f : filters) {
            docs.removeIf(d -> {
                Object v = FirebaseFirestore.field(d.getValue(), (String) f[0]);
                if (v == null || FirebaseFirestore.rank(v) != FirebaseFirestore.rank(f[2])) return true;
                int c = FirebaseFirestore.compare(v, f[2]);
                return "==".equals(f[1]) ? c != 0 : c > 0;
            });
        }
        Comparator<Map.Entry<String, Map<String, Object>>> cmp = (a, b) -> 0;
        for (Object[] o : orders) {
            docs.removeIf(d -> FirebaseFirestore.field(d.getValue(), (String) o[0]) == null);
            Comparator<Map.Entry<String, Map<String, Object>>> c = (a, b) -> FirebaseFirestore.compare(
                    FirebaseFirestore.field(a.getValue(), (String) o[0]), FirebaseFirestore.field(b.getValue(), (String) o[0]));
            cmp = cmp.thenComparing(o[1] == Direction.DESCENDING ? c.reversed() : c);
        }
        docs.sort(cmp.thenComparing(Map.Entry::getKey));
        return docs;
    }
}
