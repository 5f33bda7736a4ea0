/* Stand-in for the Bmob SDK's BmobQuery (see Bmob): the rows of one table that meet every condition. */
package cn.bmob.v3;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

public class BmobQuery<T> {
    private final List<Object[]> conditions = new ArrayList<>();
    private String order;

    /** "field" sorts ascending, "-field" descending. */
    public BmobQuery<T> order(String order) {
        this.order = order;
        return this;
    }

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, value, true});
        return this;
    }

    public BmobQuery<T> addWhereNotEqualTo(String key, Object value) {
        conditions.add(new Object[]{key, value, false});
        return this;
    }

    /** T is the type argument of the listener, as in new FindListener<Bean>() {...}. */
    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        List<T> found = null;
        BmobException error = null;
        try {
            Class<T> table = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
            List<JSONObject> rows = new ArrayList<>();
            for (Object row : Bmob.read(table)) {
                if (matches((JSONObject) row)) {
                    rows.add((JSONObject) row);
                }
            }
            // The whole string is taken as one key here. The real SDK also accepts a
            // comma-separated list of keys to sort by several fields.
            if (order != null) {
                final boolean descending = order.startsWith("-");
                final String key = descending ? order.substring(1) : order;
                Collections.sort(rows, (a, b) -> (descending ? -1 : 1) * compare(a.get(key), b.get(key)));
            }
            found = new ArrayList<>();
            for (JSONObject row : rows) {
                found.add(row.toJavaObject(table));
            }
        } catch (Exception e) {
            error = new BmobException(e);
        }
        final List<T> list = found;
        final BmobException e = error;
        Bmob.post(() -> listener.done(list, e));
    }

    private boolean matches(JSONObject row) {
        for (Object[] condition : conditions) {
            boolean equal = compare(row.get(condition[0]), condition[1]) == 0;
            if (equal != (Boolean) condition[2]) {
                return false;
            }
        }
        return true;
    }

    /** Numbers compare by value, anything else by its text; a missing value comes first. */
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
