/*
 * Declares Realm's accessor pairs for a question type: a boxed Integer id and a name.
 */
package io.realm;

public interface QuestionTypeRealmProxyInterface {

    Integer realmGet$id();
    void realmSet$id(Integer value);

    String realmGet$name();
    void realmSet$name(String value);

}
