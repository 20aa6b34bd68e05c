package oasis.bisa.model;

import android.support.annotation.NonNull;

import io.realm.Realm;

import java.util.List;

/**
 * Static Realm helpers for doctors. Writes open and close their own default instance, while reads
 * use the caller's instance.
 */
public class DoctorHelper {

    /**
     * Each doctor is inserted or replaced by id, all within one transaction.
     */
    public static void save(@NonNull final List<Doctor> data) {
        ArticleHelper.executeTransaction(realm -> realm.copyToRealmOrUpdate(data));
    }

    /**
     * In the order the doctors were first stored.
     */
    @NonNull
    public static List<Doctor> getDoctors(@NonNull Realm realm) {
        return realm.where(Doctor.class).findAll();
    }

    /**
     * Throws when no doctor has this id, so callers must pass an existing one.
     */
    @NonNull
    public static Doctor getDoctor(@NonNull Realm realm, int id) {
        return realm.where(Doctor.class).equalTo("id", id).findAll().first();
    }
}
