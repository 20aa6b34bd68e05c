package oasis.bisa.model;

import android.support.annotation.NonNull;
import android.util.Log;

import io.realm.Realm;

import java.util.List;

/**
 * Static Realm helpers for article categories. Writes open and close their own default instance,
 * while reads use the caller's instance.
 */
public class CategoryHelper {

    /**
     * Each category is inserted or replaced by id, all within one transaction.
     */
    public static void save(@NonNull final List<Category> data) {
        executeTransaction(realm -> realm.copyToRealmOrUpdate(data));
    }

    /**
     * The first category whose name contains the given text, so "AIDS" finds "HIV/AIDS (ILO)".
     * Throws IndexOutOfBoundsException when none does; callers catch it to fetch the categories.
     */
    @NonNull
    public static Category getCategory(@NonNull Realm realm, String name) {
        return realm.where(Category.class).contains("name", name).findAll().first();
    }

    @NonNull
    public static List<Category> getAllCategories(@NonNull Realm realm) {
        return realm.where(Category.class).findAll();
    }

    /**
     * Runs the writes on a default instance of its own; any failure is logged and swallowed, so
     * callers get no signal that a write did not happen.
     */
    private static void executeTransaction(@NonNull Realm.Transaction transaction) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(transaction);
        } catch (Throwable e) {
            Log.e("executeTransaction", e.toString());
        } finally {
            if (realm != null) realm.close();
        }
    }
}
