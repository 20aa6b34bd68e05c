/*
 * Static helpers that write and read Article rows in the default Realm. Every write builds a
 * Realm.Transaction and hands it to executeTransaction, which opens the default instance, runs the
 * transaction, logs any Throwable instead of rethrowing it, and closes the instance. Reads instead
 * take a Realm from the caller and return query results tied to that instance, so the caller must
 * keep it open for as long as it uses the returned objects.
 */
package oasis.bisa.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import io.realm.Realm;
import io.realm.Sort;

import java.util.List;

public class ArticleHelper {

    public static void removeAll() {
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Deletes every Article row in the default Realm in a single transaction.
                realm.delete(Article.class);
            }
        });
    }

    public static void save(@NonNull final Article data) {
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Inserts the record, or replaces the stored one that has the same primary key id.
                realm.copyToRealmOrUpdate(data);
            }
        });
    }

    public static void save(@NonNull final List<Article> data) {
        executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Log.e("realm save", "exec");
                // Upserts the whole list inside one transaction, so all entries are written
                // together or the failure is only logged.
                realm.copyToRealmOrUpdate(data);
            }
        });
    }

    @NonNull
    public static Article getArticle(@NonNull Realm realm, int id) {
        // first() throws when no row has this id, so a missing id surfaces as an exception to the
        // caller rather than as null.
        return realm.where(Article.class).equalTo("id", id).findAll().first();

    }

    @NonNull
    public static List<Article> getFilteredArticles(@NonNull Realm realm, String year, String term, String student_id) {
        return realm.where(Article.class)
                .equalTo("year", year)
                .equalTo("student_id", student_id)
                .equalTo("term", term)
                .findAll();
    }

    @NonNull
    public static List<Article> getAllArticles(@NonNull Realm realm, int cat_id) {
        // Filters on the id of the linked category and orders by id from highest to lowest, so a
        // row with id 12 comes before one with id 7.
        return realm.where(Article.class).equalTo("category.id", cat_id).findAll()
                .sort("id", Sort.DESCENDING);
    }

    @NonNull
    public static List<Article> getAllArticlesNot(@NonNull Realm realm) {
        // Excludes rows whose linked category name is any of the three listed names; the other
        // rows are returned with the highest id first.
        return realm.where(Article.class).notEqualTo("category.name", "Our Doctors Say").
                notEqualTo("category.name", "HIV/AIDS (ILO)").notEqualTo("category.name", "Nutrition").
                findAll()
                .sort("id", Sort.DESCENDING);
    }

    /**
     * Package-visible so that other model helpers can run their own transactions the same way.
     */
    static void executeTransaction(@NonNull Realm.Transaction transaction) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.executeTransaction(transaction);
        } catch (Throwable e) {
            Log.e("executeTransaction", e.getLocalizedMessage());
        } finally {
            // Runs on both the success and the failure path, so each Realm opened here is closed
            // again.
            close(realm);
        }
    }

    private static void close(@Nullable Realm realm) {
        // Guards against the case where getDefaultInstance itself threw and realm is still null.
        if (realm != null) realm.close();

    }

    /**
     * Writes the given number as the new upvote total of the row with article_id; it does not add
     * to the stored value.
     */
    public static void upvoteArticle(final int article_id, final int upvote) {
        executeTransaction(realm -> {
            Log.e("realm save", "exec");
            // findFirst gives null when no row matches; the setter call after it would then throw,
            // and that exception is caught and logged by executeTransaction.
            Article result = realm.where(Article.class).equalTo("id", article_id).findFirst();
            result.setUpvote(upvote);
        });
    }

    /**
     * Writes the given number as the new downvote total of the row with article_id, in the same
     * way as upvoteArticle.
     */
    public static void downvoteArticle(final int article_id, final int downvote) {
        executeTransaction(realm -> {
            Log.e("realm save", "exec");
            Article result = realm.where(Article.class).equalTo("id", article_id).findFirst();
            result.setDownvote(downvote);
        });
    }

}
