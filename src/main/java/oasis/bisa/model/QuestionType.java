/*
 * A Realm record for a question category: an Integer primary-key id and a name, starting at 0 and
 * the empty string, which the two-argument constructor replaces.
 */
package oasis.bisa.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored question category, chosen when a question is asked.
 */
public class QuestionType extends RealmObject {

    @PrimaryKey
    private Integer id = 0;
    private String name = "";

    public QuestionType() {
    }

    public QuestionType(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
