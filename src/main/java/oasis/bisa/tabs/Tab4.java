/*
 * Shows the articles stored in Realm for the category named "Nutrition", and refreshes them by
 * requesting that category's articles through ApiCall. initializedata resolves the category id
 * into cat_id, which every later request reuses; when the lookup throws, it asks for the category
 * list and falls back to id 0. Responses arrive on the EventBus. An AllArticlesEvent3 either
 * reloads the list from Realm or shows an error snackbar, and a successful CategoryEvent looks the
 * category up again and requests its articles. The Realm instance and the bus registration live
 * from onViewCreated until onDestroyView.
 */
package oasis.bisa.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import oasis.bisa.ApiCall;
import oasis.bisa.ArticleDetails;
import oasis.bisa.ArticleDetails1;
import oasis.bisa.R;
import oasis.bisa.RecyclerItemClickListener;
import oasis.bisa.adapter.NewsAdapter;
import oasis.bisa.events.AllArticlesEvent3;
import oasis.bisa.events.CategoryEvent;
import oasis.bisa.model.Article;
import oasis.bisa.model.ArticleHelper;
import oasis.bisa.model.CategoryHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Tab4 extends Fragment implements RecyclerItemClickListener.OnItemClickListener{

    RecyclerView recyclerView;
    RecyclerRefreshLayout swipe;
    ApiCall apiCall;
    Realm realm;
    NewsAdapter adapter;
    EventBus eventBus;
    List<Article> articles = new ArrayList<>();
    /**
     * Set by initializedata and by the CategoryEvent handler, then sent as a string to
     * getCategoryArticles3; it holds 0 whenever the "Nutrition" lookup has failed.
     */
    int cat_id;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("tue1","adfadf");
        return inflater.inflate(R.layout.tab2,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipe = view.findViewById(R.id.refresh_layout);
        recyclerView  = view.findViewById(R.id.recycler_view);
        apiCall = new ApiCall(getActivity());
        // Every Realm query in this class uses this instance, which onDestroyView closes.
        realm = Realm.getDefaultInstance();

        eventBus = EventBus.getDefault();
        // One registration serves both onEvent overloads; onDestroyView undoes it.
        eventBus.register(this);


        swipe.setOnRefreshListener(() -> {
                swipe.setRefreshing(true);
                // The refresh reuses the cat_id from the last lookup instead of resolving the
                // category again.
                apiCall.getCategoryArticles3(""+cat_id,"0");

        });


        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), this));

        recyclerView.setLayoutManager(linearLayoutManager);

        // Must run before the requests below, because it sets the cat_id they send.
        articles = initializedata();
        Log.e("tue",articles.toString());
        if(articles.size()<1) {
            apiCall.getCategoryArticles3("" + cat_id, "0");

        }else {
            // An empty store leaves the list without an adapter until onEvent sets one.
            adapter = new NewsAdapter(articles, getActivity());
            recyclerView.setAdapter(adapter);
        }

        // The spinner is shown on every view creation and is cleared by the first
        // AllArticlesEvent3 of either status.
        swipe.setRefreshing(true);
        apiCall.getCategoryArticles3(""+cat_id,"0");

    }


    //Load the stored articles of the "Nutrition" category, requesting the categories if it is missing.
    public List<Article> initializedata() {

        // Reset first so that a failed lookup yields 0 rather than the id from an earlier call.
        cat_id = 0;
            try {
                cat_id = CategoryHelper.getCategory(realm, "Nutrition").getId();

            } catch (IndexOutOfBoundsException e) {
                // The category request goes through a new ApiCall built from the current activity,
                // and cat_id stays 0, so the returned list is whatever getAllArticles gives for id
                // 0.
                ApiCall apiCall = new ApiCall(getActivity());
                apiCall.getCategories();
                cat_id = 0;
            }

        return ArticleHelper.getAllArticles(realm, cat_id);
    }



    @Override
    public void onItemClick(View childView, int position) {
        // position indexes the articles field, which is reassigned together with the adapter.
        Article art = articles.get(position);
        // An empty resource list opens ArticleDetails and anything else opens ArticleDetails1;
        // only the id is passed.
        if(art.getResource().size() < 1) {
            Intent articlesIntent = new Intent(getActivity(), ArticleDetails.class);
            articlesIntent.putExtra("id", art.getId());
            startActivity(articlesIntent);
        }else {
            Intent articlesIntent = new Intent(getActivity(), ArticleDetails1.class);
            articlesIntent.putExtra("id", art.getId());
            startActivity(articlesIntent);
        }
    }

    @Override
    public void onItemLongPress(View childView, int position) {
    }

    @Subscribe
    public void onEvent(AllArticlesEvent3 event) {
        //Reload the list on success and show a snackbar on error
        String status = event.status;
        assert status != null;
        Log.e("message", status);
        // Cleared before the status is checked, so every event, including one with an unknown
        // status, stops the spinner.
        swipe.setRefreshing(false);
        if (status.trim().equals("success")) {

                // initializedata resolves cat_id again, so a reload can also start a category
                // request when "Nutrition" is missing.
                articles = initializedata();
                adapter = new NewsAdapter(articles,getActivity());
                recyclerView.setAdapter(adapter);


        }
        else if(status.trim().equals("error")){
            // An empty msg gets the generic timeout text; msg must be non-null here.
            if(event.msg.isEmpty()){
                Snackbar.make(recyclerView, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();

            }
            else {
                Snackbar.make(recyclerView, event.msg, Snackbar.LENGTH_SHORT).show();

            }

        }
    }

    /**
     * On success, looks up "Nutrition" again and requests its articles through
     * getCategoryArticles3. Error status is ignored.
     */
    @Subscribe
    public void onEvent(CategoryEvent event) {
        String status = event.status;
        assert status != null;
        Log.e("message", status);
        if (status.trim().equals("success")) {

            try {
                cat_id = CategoryHelper.getCategory(realm,"Nutrition").getId();

                apiCall.getCategoryArticles3(""+cat_id,"0");

                // This adapter is built from the articles list already loaded, not from a new
                // Realm query; AllArticlesEvent3 rebuilds it later.
                adapter = new NewsAdapter(articles,getActivity());
                recyclerView.setAdapter(adapter);
            }catch (IndexOutOfBoundsException e1){
                // If the category is still missing, cat_id keeps its previous value and that id is
                // requested anyway.
                apiCall.getCategoryArticles3(""+cat_id,"0");
            }



        }
        else if(event.status.trim().equals("error")){
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before closing Realm keeps both handlers from querying a closed instance.
        eventBus.unregister(this);
        realm.close();
        super.onDestroyView();
    }


}
