/*
 * Declares Realm's realmGet$/realmSet$ accessor pairs for a doctor profile: a boxed Integer id,
 * name parts, email, username, picture, contact, title, country, location, about text, gender and
 * age, plus an int user type id.
 */
package io.realm;

public interface DoctorRealmProxyInterface {

    Integer realmGet$id();
    void realmSet$id(Integer value);

    String realmGet$last_name();
    void realmSet$last_name(String value);

    String realmGet$first_name();
    void realmSet$first_name(String value);

    String realmGet$email();
    void realmSet$email(String value);

    String realmGet$picture();
    void realmSet$picture(String value);

    int realmGet$user_type_id();
    void realmSet$user_type_id(int value);

    String realmGet$username();
    void realmSet$username(String value);

    String realmGet$contact();
    void realmSet$contact(String value);

    String realmGet$title();
    void realmSet$title(String value);

    String realmGet$country();
    void realmSet$country(String value);

    String realmGet$about();
    void realmSet$about(String value);

    String realmGet$gender();
    void realmSet$gender(String value);

    /**
     * Age is kept as a String, so any numeric comparison has to parse it first.
     */
    String realmGet$age();
    void realmSet$age(String value);

    String realmGet$location();
    void realmSet$location(String value);

}
