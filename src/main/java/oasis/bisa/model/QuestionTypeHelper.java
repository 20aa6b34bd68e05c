package oasis.bisa.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.realm.Realm;

import java.util.List;

/**
 * Static Realm helpers for question types. Writes open and close their own default instance, while
 * reads use the caller's instance.
 */
public class QuestionTypeHelper {

    /**
     * Each type is inserted or replaced by id, all within one transaction.
     */
    public static void save(@NonNull final List<QuestionType> data) {
        ArticleHelper.executeTransaction(realm -> realm.copyToRealmOrUpdate(data));
    }

    /**
     * In the order the types were first stored, which stays the same until types are saved anew.
     */
    @NonNull
    public static List<QuestionType> getAllTypes(@NonNull Realm realm) {
        return realm.where(QuestionType.class).findAll();
    }

    /**
     * Null when no type with this id is stored (for example before the types were fetched).
     */
    @Nullable
    public static QuestionType getQuestionType(@NonNull Realm realm, int id) {
        return realm.where(QuestionType.class).equalTo("id", id).findFirst();
    }
}
