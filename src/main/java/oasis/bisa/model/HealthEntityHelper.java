package oasis.bisa.model;

import android.support.annotation.NonNull;

import io.realm.Realm;

import java.util.List;

/**
 * Static Realm helpers for health entities. Writes open and close their own default instance,
 * while reads use the caller's instance.
 */
public class HealthEntityHelper {

    /**
     * Each entity is inserted or replaced by id, all within one transaction.
     */
    public static void save(@NonNull final List<HealthEntity> data) {
        ArticleHelper.executeTransaction(realm -> realm.copyToRealmOrUpdate(data));
    }

    /**
     * In the order the entities were first stored.
     */
    @NonNull
    public static List<HealthEntity> getHealthEntities(@NonNull Realm realm) {
        return realm.where(HealthEntity.class).findAll();
    }

    /**
     * Throws when no entity has this id, so callers must pass an existing one.
     */
    @NonNull
    public static HealthEntity getHealthEntity(@NonNull Realm realm, int id) {
        return realm.where(HealthEntity.class).equalTo("id", id).findAll().first();
    }
}
