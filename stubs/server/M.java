// Stand-in shop server: one record (a JSON object) with typed getters.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class M extends LinkedHashMap<String, Object> {
    static M of(Object... kv) {
        return new M().with(kv);
    }

    /** Puts key/value pairs, or all entries of a single map argument. */
    @SuppressWarnings("unchecked")
    M with(Object... kv) {
        if (kv.length == 1) putAll((Map<String, Object>) kv[0]);
        else for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]);
        return this;
    }

    /** A copy of the given keys (missing ones as ""). */
    M pick(String... keys) {
        M m = new M();
        for (String k : keys) m.put(k, containsKey(k) ? get(k) : "");
        return m;
    }

    String s(String k) {
        Object v = get(k);
        return v == null ? "" : v.toString();
    }

    int i(String k) {
        try {
            return (int) Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    double d(String k) {
        try {
            return Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    boolean is(String k, String v) {
        return s(k).equals(v);
    }

    @SuppressWarnings("unchecked")
    <T> List<T> list(String k) {
        Object v = get(k);
        if (!(v instanceof List)) put(k, v = new ArrayList<>());
        return (List<T>) v;
    }
}
