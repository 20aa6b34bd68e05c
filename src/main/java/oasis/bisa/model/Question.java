package oasis.bisa.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

/**
 * Realm-stored question keyed by id. comments holds the conversation, while comment is a single
 * String sent by the server. closed is 1 for a closed question, which may then be rated.
 */
public class Question extends RealmObject {

    @PrimaryKey
    private Integer id = 0;
    private String date = "";
    private RealmList<Comment> comments = new RealmList<>();
    private String description = "";
    private QuestionType type = new QuestionType();
    private String comment = "";
    private int rate = 0;
    private int closed = 0;
    private int doctor_id = 0;

    public Question() {
    }

    /**
     * A null type is stored as null; the question list reads the type's name without a check.
     */
    public Question(Integer id, String description, int rate, String date, int closed, String comment,
                    int doctor_id, RealmList<Comment> comments, QuestionType type) {
        this.id = id;
        this.description = description;
        this.rate = rate;
        this.date = date;
        this.closed = closed;
        this.comment = comment;
        this.doctor_id = doctor_id;
        this.comments = comments;
        this.type = type;
    }

    public Integer getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Oldest first, as the server sends them; new comments are appended at the end.
     */
    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(RealmList<Comment> comments) {
        this.comments = comments;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public QuestionType getType() {
        return type;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getClosed() {
        return closed;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    public void setDoctor_id(int doctor_id) {
        this.doctor_id = doctor_id;
    }
}
