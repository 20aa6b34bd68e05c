/*
 * Realm-persisted record of a resource tied to an article through article_id, with a public
 * no-argument constructor for Realm to build instances and a plain getter and setter per column.
 */
package oasis.bisa.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Resource extends RealmObject {

    /**
     * Primary key: Realm keeps one stored Resource per id, and the default 0 is itself a key
     * value, so unsaved instances left at 0 share key 0.
     */
    @PrimaryKey
    private Integer id = 0;
    private String name="";
    private String description="";

    private String type="";
    private String url="";
    /**
     * Plain int holding the owning article's id; it reads 0 when never set, and the class gives 0
     * no special meaning.
     */
    private int article_id=0;

    public Resource(Integer id, String name, String description, String type, String url, int article_id) {
        this.id = id;
        this.name = name;
        this.description = description;

        this.type = type;
        this.url = url;
        this.article_id = article_id;
    }

    public Resource() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getArticle_id() {
        return article_id;
    }

    public void setArticle_id(int article_id) {
        this.article_id = article_id;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
