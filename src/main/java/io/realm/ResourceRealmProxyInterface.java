/*
 * Declares Realm's realmGet$/realmSet$ accessor pairs for a resource: a boxed Integer id, type,
 * name, url and description text, and an int article id.
 */
package io.realm;

public interface ResourceRealmProxyInterface {

    Integer realmGet$id();
    void realmSet$id(Integer value);

    String realmGet$type();
    void realmSet$type(String s);

    String realmGet$name();
    void realmSet$name(String s);

    String realmGet$url();
    void realmSet$url(String url);

    String realmGet$description();
    void realmSet$description(String name);

    void realmSet$article_id(int value);
    int realmGet$article_id();
}
