/*
 * Declares Realm's realmGet$/realmSet$ accessor pairs for a health entity record: a boxed Integer
 * id, name, type, speciality, description, picture, address and country, two contact fields and
 * two email fields.
 */
package io.realm;

public interface HealthEntityRealmProxyInterface {

    Integer realmGet$id();
    void realmSet$id(Integer value);

    /**
     * Latitude and longitude are Strings, so they have to be parsed before any numeric or map use.
     */
    String realmGet$latitude();
    void realmSet$latitude(String value);

    String realmGet$longitude();
    void realmSet$longitude(String value);

    String realmGet$name();
    void realmSet$name(String value);

    String realmGet$description();
    void realmSet$description(String value);

    String realmGet$country();
    void realmSet$country(String value);

    String realmGet$address();
    void realmSet$address(String value);

    String realmGet$speciality();
    void realmSet$speciality(String value);

    String realmGet$picture();
    void realmSet$picture(String value);

    String realmGet$contact1();
    void realmSet$contact1(String value);

    String realmGet$contact2();
    void realmSet$contact2(String value);

    String realmGet$email();
    void realmSet$email(String value);

    String realmGet$email2();
    void realmSet$email2(String value);

    String realmGet$type();
    void realmSet$type(String value);

}
