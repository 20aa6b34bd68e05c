package oasis.bisa.model;

import android.support.annotation.NonNull;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.Sort;

import java.util.List;

/**
 * Static Realm helpers for questions and their comments. Saves open and close their own default
 * instance; reads and the updates that take a Realm use the caller's instance. No write throws:
 * failures are logged and swallowed, and updates of a question that is not stored do nothing.
 */
public class QuestionHelper {

    public static void removeAll() {
        ArticleHelper.executeTransaction(realm -> realm.delete(Question.class));
    }

    /**
     * Inserts the question, or replaces the stored question with the same id; its comments and
     * type are stored too.
     */
    public static void save(@NonNull final Question data) {
        ArticleHelper.executeTransaction(realm -> realm.copyToRealmOrUpdate(data));
    }

    /**
     * Each question is inserted or replaced by id, all within one transaction.
     */
    public static void save(@NonNull final List<Question> data) {
        ArticleHelper.executeTransaction(realm -> realm.copyToRealmOrUpdate(data));
    }

    /**
     * Throws when no question has this id, so callers must pass an existing one.
     */
    @NonNull
    public static Question getQuestion(@NonNull Realm realm, int id) {
        return realm.where(Question.class).equalTo("id", id).findAll().first();
    }

    /**
     * The question with the highest id, which is the one asked last.
     */
    @NonNull
    public static Question getLastQuestion(@NonNull Realm realm) {
        return realm.where(Question.class).findAll().sort("id", Sort.DESCENDING).first();
    }

    /**
     * Highest id first, so the newest question leads the list.
     */
    @NonNull
    public static List<Question> getAllQuestions(@NonNull Realm realm) {
        return realm.where(Question.class).findAll().sort("id", Sort.DESCENDING);
    }

    /**
     * Stores the comment and appends it to the question's comments, or puts it in place of the
     * comment with the same id already there.
     */
    public static void updateQuestionComment(final int questionId, @NonNull final Comment comment, @NonNull Realm realm) {
        executeTransaction(realm, r -> {
            r.copyToRealmOrUpdate(comment);
            Question question = r.where(Question.class).equalTo("id", questionId).findFirst();
            if (question == null) return;
            List<Comment> comments = question.getComments();
            for (int i = 0; i < comments.size(); i++) {
                if (comment.getId().equals(comments.get(i).getId())) {
                    comments.set(i, comment);
                    return;
                }
            }
            comments.add(comment);
        });
    }

    /**
     * Overwrites these fields of the stored question; its type is left as it is.
     */
    public static void updateQuestionComments(@NonNull Realm realm, final int questionId, final RealmList<Comment> comments,
                                              final String description, final int rate, final String date,
                                              final int closed, final String comment, final int doctorId) {
        executeTransaction(realm, r -> {
            Question question = r.where(Question.class).equalTo("id", questionId).findFirst();
            if (question == null) return;
            r.copyToRealmOrUpdate(comments);
            question.setComments(comments);
            question.setDescription(description);
            question.setRate(rate);
            question.setDate(date);
            question.setClosed(closed);
            question.setComment(comment);
            question.setDoctor_id(doctorId);
        });
    }

    /**
     * Sets read to 1 on the comment with this id among the question's comments.
     */
    public static void markAsRead(@NonNull Realm realm, final int questionId, final int commentId) {
        executeTransaction(realm, r -> {
            Question question = r.where(Question.class).equalTo("id", questionId).findFirst();
            if (question == null) return;
            for (Comment comment : question.getComments()) {
                if (comment.getId() == commentId) comment.setRead(1);
            }
        });
    }

    /**
     * Stores the given value as the question's rate.
     */
    public static void updateQuestionRate(final int questionId, final int rate, @NonNull Realm realm) {
        executeTransaction(realm, r -> {
            Question question = r.where(Question.class).equalTo("id", questionId).findFirst();
            if (question != null) question.setRate(rate);
        });
    }


    /**
     * Runs the writes on the caller's instance; any failure is logged and swallowed.
     */
    private static void executeTransaction(@NonNull Realm realm, @NonNull Realm.Transaction transaction) {
        try {
            realm.executeTransaction(transaction);
        } catch (Throwable e) {
            Log.e("executeTransaction", e.toString());
        }
    }
}
