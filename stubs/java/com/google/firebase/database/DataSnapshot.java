// Stand-in for Firebase Realtime Database (com.google.firebase.database.DataSnapshot), which no
// registry reachable here serves. A copy of the data at one path of the stand-in database.
// Values are kept as Firebase keeps them: String, Long, Double, Boolean, and maps of children;
// getValue(Class) fills a class with a no-argument constructor through its setters or fields.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Reads here are looser than the real snapshot's: any value can be read as a String, so 5L gives
 * "5", where the real one refuses a value that is not a string.
 */
public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public Object getValue() {
        return value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        String last = key;
        for (String k : FirebaseDatabase.split(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
            last = k;
        }
        return new DataSnapshot(last, node);
    }

    /** The children, ordered by key. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map) {
            // Plain string order, so key "10" comes before "2", whereas the real snapshot puts
            // keys that parse as integers first, in numeric order.
            for (Map.Entry<?, ?> e : new TreeMap<>((Map<?, ?>) value).entrySet()) {
                out.add(new DataSnapshot(String.valueOf(e.getKey()), e.getValue()));
            }
        }
        return out;
    }

    public <T> T getValue(Class<T> valueType) {
        return convert(value, valueType);
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Object v, Class<T> type) {
        if (v == null) return null;
        if (type == Object.class || type.isInstance(v)) return (T) v;
        if (type == String.class) return (T) String.valueOf(v);
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == Long.class || type == long.class) return (T) Long.valueOf(n.longValue());
            if (type == Integer.class || type == int.class) return (T) Integer.valueOf(n.intValue());
            if (type == Double.class || type == double.class) return (T) Double.valueOf(n.doubleValue());
            if (type == Float.class || type == float.class) return (T) Float.valueOf(n.floatValue());
        }
        if (v instanceof Boolean && (type == boolean.class)) return (T) v;
        if (v instanceof Map) {
            try {
                T bean = type.getDeclaredConstructor().newInstance();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) setProperty(bean, String.valueOf(e.getKey()), e.getValue());
                return bean;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot convert to " + type.getName(), e);
            }
        }
        throw new IllegalArgumentException("Cannot convert " + v.getClass().getName() + " to " + type.getName());
    }

    private static void setProperty(Object bean, String name, Object v) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().equals(setter) && m.getParameterTypes().length == 1) {
                m.invoke(bean, convert(v, m.getParameterTypes()[0]));
                return;
            }
        }
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                if (Modifier.isStatic(f.getModifiers())) return;
                f.setAccessible(true);
                f.set(bean, convert(v, f.getType()));
                return;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
    }

    /** A deep copy, so later writes do not change a snapshot already taken. */
    static Object copy(Object v) {
        if (!(v instanceof Map)) return v;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put(String.valueOf(e.getKey()), copy(e.getValue()));
        return out;
    }

    /** The form Firebase keeps a written value in: whole numbers as Long, others as Double. */
    static Object toStored(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Double || v instanceof Float) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
        }
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object c = toStored(e.getValue());
                if (c != null) out.put(String.valueOf(e.getKey()), c);
            }
            return out.isEmpty() ? null : out;
        }
        // Kept as a map keyed "0", "1" and so on; getValue() returns that map, where the real
        // snapshot gives such keys back as a List.
        if (v instanceof List) {
            Map<String, Object> out = new LinkedHashMap<>();
            List<?> l = (List<?>) v;
            for (int i = 0; i < l.size(); i++) {
                Object c = toStored(l.get(i));
                if (c != null) out.put(String.valueOf(i), c);
            }
            return out.isEmpty() ? null : out;
        }
        throw new IllegalArgumentException("The stand-in database keeps strings, numbers, booleans, maps and lists, not " + v.getClass().getName());
    }
}
