/*
 * Declares Realm's realmGet$/realmSet$ accessor pairs for a comment record: its text, date and
 * type, a resource held as a plain String, the creator's id, name and user type, and an int read
 * value.
 */
package io.realm;

public interface CommentRealmProxyInterface {

    String realmGet$resource();
    void realmSet$resource(String value);

    void realmSet$creator_id(int value);
    int realmGet$creator_id();

    void realmSet$creator_user_type(int value);
    int realmGet$creator_user_type();

    Integer realmGet$id();
    void realmSet$id(Integer value);

    String realmGet$description();
    void realmSet$description(String value);

    String realmGet$date();
    void realmSet$date(String value);

    String realmGet$type();
    void realmSet$type(String value);

    void realmSet$creator_name(String value);
    String realmGet$creator_name();
    void realmSet$read(int value);
    int realmGet$read();
}
