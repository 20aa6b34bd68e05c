/*
 * A Realm record for a health facility with an Integer primary key and thirteen string fields,
 * starting at 0 and the empty string. The full constructor fills every field, and the getters
 * expose all but latitude, longitude and email2.
 */
package oasis.bisa.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Realm-stored health facility keyed by id. Strings default to empty; coordinates are kept as the
 * text the server sends.
 */
public class HealthEntity extends RealmObject {

    /**
     * Saving an entity whose id is already stored replaces the stored record, since the helper
     * saves with copyToRealmOrUpdate.
     */
    @PrimaryKey
    private Integer id = 0;
    private String latitude = "";
    private String longitude = "";
    private String name = "";
    private String description = "";
    private String country = "";
    private String address = "";
    private String speciality = "";
    private String picture = "";
    private String contact1 = "";
    private String contact2 = "";
    private String email = "";
    private String email2 = "";
    private String type = "";

    /**
     * Realm needs this no-argument constructor; it leaves the defaults in place.
     */
    public HealthEntity() {
    }

    /**
     * The argument order differs from the field order: email1 is stored as email, longitude comes
     * before latitude and country is last.
     */
    public HealthEntity(Integer id, String name, String type, String description, String address, String speciality,
                        String email1, String email2, String contact1, String contact2, String longitude,
                        String latitude, String picture, String country) {
        this.id = id;
        // A null argument replaces the field's empty-string default with null.
        this.name = name;
        this.type = type;
        this.description = description;
        this.address = address;
        this.speciality = speciality;
        this.email = email1;
        this.email2 = email2;
        this.contact1 = contact1;
        this.contact2 = contact2;
        // Both coordinates are stored as the received text, with no parsing or range check.
        this.longitude = longitude;
        this.latitude = latitude;
        this.picture = picture;
        this.country = country;
    }

    /**
     * The id is boxed, so an id set to null through the constructor comes back as null.
     */
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress() {
        return address;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getPicture() {
        return picture;
    }

    public String getContact1() {
        return contact1;
    }

    public String getContact2() {
        return contact2;
    }

    public String getEmail() {
        return email;
    }

    public String getType() {
        return type;
    }
}
