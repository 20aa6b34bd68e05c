// Stand-in for the Realm library (io.realm.Realm), whose published AAR needs Android-only native
// libraries that do not load on the JVM. This one is an in-memory object store: objects are kept
// per class by their @PrimaryKey field, and queries read model fields by reflection.
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One store is shared by every instance in the process, so nothing needs configuring and an
 * instance holds nothing of its own. Objects are stored as they are, not copied: changing an
 * object read from the store changes the stored data, with or without a transaction.
 */
public class Realm {

    /**
     * Class -> primary key -> object, each class in the order its keys were first stored.
     */
    private static final Map<Class<?>, Map<Object, RealmObject>> STORE = new HashMap<>();

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /**
     * Nothing is held per instance, so there is nothing to release.
     */
    public void close() {
    }

    /**
     * Runs the transaction while holding the store, so no other thread reads or writes meanwhile.
     * Changes made before an exception are kept (there is no rollback), and the exception is
     * passed on.
     */
    public void executeTransaction(Transaction transaction) {
        synchronized (STORE) {
            transaction.execute(this);
        }
    }

    /**
     * Writes reach the store at once, so beginning and committing mark the write only.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /**
     * Removes every stored object of the class; objects of other classes that link to them keep
     * their references.
     */
    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (STORE) {
            STORE.remove(clazz);
        }
    }

    /**
     * Inserts the object, or replaces the stored one with the same primary key. Linked objects
     * and the elements of its RealmList fields are stored the same way. Returns the object itself.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        synchronized (STORE) {
            store(object);
        }
        return object;
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object));
        }
        return stored;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * A snapshot of the stored objects of the class.
     */
    @SuppressWarnings("unchecked")
    static <E> List<E> objects(Class<E> clazz) {
        synchronized (STORE) {
            Map<Object, RealmObject> table = STORE.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>((Collection<E>) table.values());
        }
    }

    private static void store(RealmObject object) {
        Field key = null;
        for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                Object value = read(field, object);
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    key = field;
                } else if (value instanceof RealmObject) {
                    store((RealmObject) value);
                } else if (value instanceof RealmList) {
                    for (Object element : (RealmList<?>) value) {
                        if (element instanceof RealmObject) store((RealmObject) element);
                    }
                }
            }
        }
        if (key == null) {
            throw new IllegalArgumentException(object.getClass().getName() + " has no @PrimaryKey field");
        }
        STORE.computeIfAbsent(object.getClass(), c -> new LinkedHashMap<>()).put(read(key, object), object);
    }

    /**
     * Reads a field, or a dotted path of fields through linked objects; a null link on the way
     * gives null. Throws IllegalArgumentException for a name the class does not have.
     */
    static Object value(Object object, String path) {
        Object value = object;
        for (String name : path.split("\\.")) {
            if (value == null) return null;
            value = read(field(value.getClass(), name), value);
        }
        return value;
    }

    private static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // declared higher up, if anywhere
            }
        }
        throw new IllegalArgumentException("Invalid field name '" + name + "' in " + clazz.getName());
    }

    private static Object read(Field field, Object object) {
        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
