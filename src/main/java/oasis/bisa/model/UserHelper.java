package oasis.bisa.model;

import android.support.annotation.NonNull;

import io.realm.Realm;

/**
 * Static Realm helper for the signed-in user.
 */
public class UserHelper {

    /**
     * Inserts the user, or replaces the stored user with the same id.
     */
    public static void save(@NonNull final User data) {
        ArticleHelper.executeTransaction(realm -> realm.copyToRealmOrUpdate(data));
    }
}
