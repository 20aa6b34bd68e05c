package oasis.bisa.model;

import android.support.annotation.NonNull;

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
        ArticleHelper.executeTransaction(realm -> realm.copyToRealmOrUpdate(data));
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
}
