package oasis.bisa.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored article category keyed by id. Articles link to it, so saving an article stores or
 * replaces its category too.
 */
public class Category extends RealmObject {

    @PrimaryKey
    private Integer id = 0;
    private String name = "";
    private String description = "";

    public Category() {
    }

    public Category(Integer id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
