/*
 * Declares Realm's realmGet$/realmSet$ accessor pairs for a question: a boxed Integer id, date and
 * description text, a QuestionType link and a RealmList of Comment records. It also holds a single
 * comment String and int rate, closed and doctor id values.
 */
package io.realm;

import oasis.bisa.model.Comment;
import oasis.bisa.model.QuestionType;

public interface QuestionRealmProxyInterface {

    Integer realmGet$id();
    void realmSet$id(Integer value);

    String realmGet$date();
    void realmSet$date(String s);

    RealmList<Comment> realmGet$comments();
    void realmSet$comments(RealmList<Comment> value);

    String realmGet$description();
    void realmSet$description(String value);

    QuestionType realmGet$type();
    void realmSet$type(QuestionType value);

    String realmGet$comment();
    void realmSet$comment(String value);

    int realmGet$rate();
    void realmSet$rate(int value);

    int realmGet$closed();
    void realmSet$closed(int value);

    void realmSet$doctor_id(int value);
    int realmGet$doctor_id();
}
