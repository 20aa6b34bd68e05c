/*
 * Realm-stored profile record keyed by an integer id, holding name parts, contact and location
 * text, a picture string, country, gender, a numeric user type, and an age kept as text. Two full
 * constructors differ only in whether they set age, and every field has a plain getter and setter.
 */
package oasis.bisa.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Doctor extends RealmObject {

    /**
     * Primary key; a copyToRealmOrUpdate call would replace any stored profile that has the same
     * id.
     */
    @PrimaryKey
    private Integer id = 0;
    private String title = "";
    /**
     * The first and last names are kept apart; joining them for display is left to callers.
     */
    private String first_name = "";
    private String last_name = "";
    private String email = "";
    private String username = "";
    private String about = "";
    private String contact = "";
    private String location = "";
    /**
     * Kept as a plain string; the code here does not read or check its content.
     */
    private String picture = "";
    private String country = "";
    private String gender = "";
    /**
     * The only numeric field besides the id; its default is 0.
     */
    private int user_type_id = 0;
    /**
     * Kept as a string, so no numeric range is enforced, and the default is an empty string.
     */
    private String age = "";

    /**
     * Realm needs this public no-argument constructor to create objects when reading them back;
     * the field initializers give every field its default.
     */
    public Doctor() {
    }

    /**
     * Leaves age at its initializer value of an empty string, because this constructor takes no
     * age argument.
     */
    public Doctor(Integer id, String title, String first_name, String last_name, String email, String username,
                  String about, String contact, String location, String picture, String country, String gender,
                  int user_type_id) {
        this.id = id;
        this.title = title;
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.username = username;
        this.about = about;
        this.contact = contact;
        this.location = location;
        this.picture = picture;
        this.country = country;
        this.gender = gender;
        this.user_type_id = user_type_id;
    }

    /**
     * Same as the thirteen-argument constructor, plus the age string as its last parameter.
     */
    public Doctor(Integer id, String title, String first_name, String last_name, String email, String username, String about, String contact, String location, String picture, String country, String gender, int user_type_id, String age) {
        this.id = id;
        this.title = title;
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.username = username;
        this.about = about;
        this.contact = contact;
        this.location = location;
        this.picture = picture;
        this.country = country;
        this.gender = gender;
        this.user_type_id = user_type_id;
        this.age = age;
    }

    /**
     * Returns an empty string for profiles built with the constructor that takes no age.
     */
    public String getAge() {
        return age;
    }

    /**
     * Accepts any string; nothing here checks its format.
     */
    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Returns the boxed Integer key.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Gender is a free-form string; the code does not limit its values.
     */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Returns the numeric user type exactly as it is stored.
     */
    public int getUser_type_id() {
        return user_type_id;
    }

    public void setUser_type_id(int user_type_id) {
        this.user_type_id = user_type_id;
    }
}
