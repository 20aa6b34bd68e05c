package oasis.bisa.model;

import android.support.annotation.NonNull;
import android.util.Log;

import io.realm.Realm;

/**
 * Static Realm helper for the signed-in user.
 */
public class UserHelper {

    /**
     * Inserts the user, or replaces the stored user with the same id.
     */
    public static void save(@NonNull final User data) {
        executeTransaction(realm -> realm.copyToRealmOrUpdate(data));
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
