/*
 * Realm-stored record keyed by an integer id that holds a text body, a type string, a date string,
 * a read marker kept as an int, a resource string, and the creator's id, user type and name stored
 * directly on the row instead of as a link. Each field has a plain getter and setter.
 */
package oasis.bisa.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Comment extends RealmObject {

    /**
     * A copyToRealmOrUpdate call would match on this key, so a second save with the same id
     * replaces the first row.
     */
    @PrimaryKey
    private Integer id = 0;
    private String description = "";
    private String type = "";
    private String date = "";
    /**
     * Stored as an int rather than a boolean; its default is 0.
     */
    private int read = 0;
    /**
     * A single string, unlike the RealmList of Resource objects that Article holds.
     */
    private String resource = "";
    /**
     * The creator fields are copies kept on the row, so a later change to the creator's profile
     * does not show here unless these fields are rewritten.
     */
    private int creator_id = 0;
    private int creator_user_type = 0;
    private String creator_name = "";

    /**
     * Realm needs a public no-argument constructor to build objects when it reads them back; the
     * field initializers supply the defaults.
     */
    public Comment() {

    }

    /**
     * Sets every one of the nine fields at once.
     */
    public Comment(Integer id, String description, String type, String date, int read, String resource,
                   int creator_id, int creator_user_type, String creator_name) {
        this.id = id;
        this.description = description;
        this.type = type;
        this.date = date;
        this.read = read;
        this.resource = resource;
        this.creator_id = creator_id;
        this.creator_user_type = creator_user_type;
        this.creator_name = creator_name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public int getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(int creator_id) {
        this.creator_id = creator_id;
    }

    public int getCreator_user_type() {
        return creator_user_type;
    }

    public void setCreator_user_type(int creator_user_type) {
        this.creator_user_type = creator_user_type;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

}
