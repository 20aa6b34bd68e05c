/*
 * Realm-stored record keyed by an integer id, with text fields, vote and view counters, a date
 * kept as a string, one linked Category and a list of Resource objects. ArticleHelper saves these
 * records by id and queries them by the linked category's id or name.
 */
package oasis.bisa.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

public class Article extends RealmObject {

    /**
     * ArticleHelper's copyToRealmOrUpdate matches on this key, so saving a record whose id already
     * exists replaces that row instead of adding a second one.
     */
    @PrimaryKey
    private Integer id = 0;
    private String title = "";
    private String description = "";
    /**
     * Plain counters; ArticleHelper's vote methods overwrite them with the totals they are given
     * rather than adding to them.
     */
    private int upvote = 0;
    private int downvote = 0;
    private int views = 0;
    private String date = "";
    /**
     * A linked object, not an id; ArticleHelper queries reach into it through the paths
     * "category.id" and "category.name".
     */
    private Category category = new Category();
    private RealmList<Resource> resource = new RealmList<>();

    public Article() {
    }

    public Article(Integer id, String title, String description, int upvote, int downvote, int views,
                   String date, Category category, RealmList<Resource> resource) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.upvote = upvote;
        this.downvote = downvote;
        this.views = views;
        this.date = date;
        this.category = category;
        this.resource = resource;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUpvote() {
        return upvote;
    }

    public void setUpvote(int upvote) {
        this.upvote = upvote;
    }

    public int getDownvote() {
        return downvote;
    }

    public void setDownvote(int downvote) {
        this.downvote = downvote;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * Returns the RealmList under the broader List type, while the setter still requires a
     * RealmList, so a plain List cannot be passed back in.
     */
    public List<Resource> getResource() {
        return resource;
    }

    public void setResource(RealmList<Resource> resource) {
        this.resource = resource;
    }
}
