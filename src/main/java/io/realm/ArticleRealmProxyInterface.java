/*
 * Declares getter and setter pairs, in Realm's realmGet$/realmSet$ naming, for an article record:
 * title, description and date text, vote and view counts, a list of Resource entries and one
 * Category.
 */
package io.realm;

import oasis.bisa.model.Category;
import oasis.bisa.model.Resource;

public interface ArticleRealmProxyInterface {

    int realmGet$downvote();
    int realmGet$upvote();
    int realmGet$views();
    RealmList<Resource> realmGet$resource();
    String realmGet$title();
    String realmGet$date();
    void realmSet$downvote(int value);
    void realmSet$upvote(int value);
    void realmSet$views(int value);
    void realmSet$resource(RealmList<Resource> value);
    void realmSet$title(String value);
    void realmSet$date(String value);

    /**
     * The id is a boxed Integer, so it can be null, unlike the int counters.
     */
    Integer realmGet$id();
    void realmSet$id(Integer value);

    Category realmGet$category();
    void realmSet$category(Category value);

    String realmGet$description();
    void realmSet$description(String value);

}
