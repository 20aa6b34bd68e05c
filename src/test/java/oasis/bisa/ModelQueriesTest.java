package oasis.bisa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import io.realm.Realm;
import oasis.bisa.model.Article;
import oasis.bisa.model.ArticleHelper;
import oasis.bisa.model.CategoryHelper;

import org.junit.Before;
import org.junit.Test;

/** The store queries the article tabs rest on, over data the app fetched from the server. */
public class ModelQueriesTest extends AppTest {
    private final Realm realm = Realm.getDefaultInstance();

    @Before
    public void signInAndLoadCategories() {
        signInWithCategories();
    }

    /** Tab2 asks for "AIDS" and finds "HIV/AIDS (ILO)"; a name no category contains throws, which the tabs catch. */
    @Test
    public void aCategoryIsFoundByPartOfItsName() {
        assertEquals("HIV/AIDS (ILO)", CategoryHelper.getCategory(realm, "AIDS").getName());
        assertEquals("Nutrition", CategoryHelper.getCategory(realm, "Nutrition").getName());
        assertThrows(IndexOutOfBoundsException.class, () -> CategoryHelper.getCategory(realm, "Cardiology"));
    }

    /** A category's articles come newest first; the general list holds the articles outside the three named categories. */
    @Test
    public void articlesOfACategoryNewestFirstAndTheGeneralOnes() {
        ApiCall api = new ApiCall(app());
        api.getArticle("7"); // stored first, so the store's own order is not newest first
        for (int category = 1; category <= 5; category++) {
            api.getCategoryArticles("" + category, "0");
        }
        waitFor("all articles", () -> realm.where(Article.class).findAll().size() == 10);

        int generalHealth = CategoryHelper.getCategory(realm, "General Health").getId();
        assertEquals(Arrays.asList("Washing hands", "Malaria prevention"), titles(ArticleHelper.getAllArticles(realm, generalHealth)));
        assertEquals(Arrays.asList("Breastfeeding basics", "Antenatal visits", "Washing hands", "Malaria prevention"),
                titles(ArticleHelper.getAllArticlesNot(realm)));
    }

    private static List<String> titles(List<Article> articles) {
        return articles.stream().map(Article::getTitle).collect(Collectors.toList());
    }
}
