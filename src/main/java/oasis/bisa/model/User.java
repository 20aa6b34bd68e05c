/*
 * Realm-persisted user record keyed by id, holding profile, contact and account fields as columns.
 * Two constructors fill the columns in one step and differ only in whether age is given. The
 * no-argument constructor is the one Realm uses when it builds instances itself. Every field has a
 * non-null default, and after construction each column is read and written only through its plain
 * getter and setter.
 */
package oasis.bisa.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject {

    /**
     * Primary key: Realm stores at most one User per id, and the default 0 counts as a real key,
     * so two users left at 0 map to the same row.
     */
    @PrimaryKey
    private Integer id = 0;
    /**
     * The empty-string defaults cover only the no-argument path; the constructors and setters
     * store whatever they are given, null included.
     */
    private String title = "";
    private String first_name = "";
    private String last_name = "";
    private String email = "";
    private String username = "";
    private String api_key = "";
    private String contact = "";
    private String location = "";
    private String picture = "";
    private String country = "";
    private String gender = "";
    /**
     * Kept as a primitive int, so it is never null and reads 0 when unset.
     */
    private int user_type_id = 0;
    /**
     * Age is kept as text, not a number, so no parsing or range check happens here.
     */
    private String age="";

    /**
     * Copies all fourteen arguments straight into the columns, with no validation or trimming.
     */
    public User(Integer id, String title, String first_name, String last_name, String email, String username, String api_key, String contact, String location, String picture, String country, String gender, int user_type_id, String age) {
        this.id = id;
        this.title = title;
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.username = username;
        this.api_key = api_key;
        this.contact = contact;
        this.location = location;
        this.picture = picture;
        this.country = country;
        this.gender = gender;
        this.user_type_id = user_type_id;
        this.age=age;
    }

    /**
     * Required by Realm, which creates managed objects through a public no-argument constructor;
     * every field keeps its default.
     */
    public User() {
    }

    /**
     * Same as the full constructor minus age, which therefore stays at its empty-string default.
     */
    public User(Integer id, String title, String first_name, String last_name, String email, String username, String api_key, String contact, String location, String picture, String country, String gender, int user_type_id) {
        this.id = id;
        this.title = title;
        this.first_name = first_name;
        this.last_name = last_name;
        this.email = email;
        this.username = username;
        this.api_key = api_key;
        this.contact = contact;
        this.location = location;
        this.picture = picture;
        this.country = country;
        this.gender = gender;
        this.user_type_id = user_type_id;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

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

    public String getApi_key() {
        return api_key;
    }

    public void setApi_key(String api_key) {
        this.api_key = api_key;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getUser_type_id() {
        return user_type_id;
    }

    public void setUser_type_id(int user_type_id) {
        this.user_type_id = user_type_id;
    }
}
