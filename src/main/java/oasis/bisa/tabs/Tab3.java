/*
 * Shows the article list that ArticleHelper.getAllArticlesNot reads from the default Realm, and
 * refreshes it by sending one ApiCall request per stored category. onViewCreated sets up the
 * refresh layout, the click listener and the layout manager, then shows the stored list and starts
 * a refresh round. getArticles sends the requests and records how many went out in numberSent.
 * onEvent counts AllArticlesEvent2 successes in numberAsync and rebuilds the adapter from Realm
 * when the two counts match. The Realm instance and the bus registration opened in onViewCreated
 * are released in onDestroyView.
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
import oasis.bisa.adapter.GeneralAdapter;
import oasis.bisa.events.AllArticlesEvent2;
import oasis.bisa.model.Article;
import oasis.bisa.model.ArticleHelper;
import oasis.bisa.model.Category;
import oasis.bisa.model.CategoryHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lists stored articles from Realm. A refresh requests the articles of every stored category
 * except those whose name contains "Doctors", "AIDS" or "Nutrition".
 */
public class Tab3 extends Fragment implements RecyclerItemClickListener.OnItemClickListener{

    RecyclerView recyclerView;
    RecyclerRefreshLayout swipe;
    ApiCall apiCall;
    Realm realm;
    GeneralAdapter adapter;
    EventBus eventBus;
    List<Article> articles = new ArrayList<>();
    /**
     * Counts success events received in the current refresh round; getArticles sets it back to 0,
     * and onEvent compares it with numberSent.
     */
    int numberAsync=0;
    /**
     * Counts the requests sent in the current refresh round. getArticles resets it.
     */
    int numberSent=0;
    /**
     * Working copy of the stored categories, cleared and refilled on each getArticles call so it
     * follows Realm's current list.
     */
    List<Category> categories = new ArrayList<>();


    public Tab3() {
        super();
        articles = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.tab2,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipe = view.findViewById(R.id.refresh_layout);
        recyclerView  = view.findViewById(R.id.recycler_view);
        apiCall = new ApiCall(getActivity());
        // Opened here and closed in onDestroyView; getArticles, initializedata and onEvent all
        // query through this instance, so they must run between those two calls.
        realm = Realm.getDefaultInstance();

        eventBus = EventBus.getDefault();
        // Without this registration onEvent receives nothing; onDestroyView undoes it.
        eventBus.register(this);


        swipe.setOnRefreshListener(() -> {
            // The spinner stays on until onEvent clears it, either on the round's last success or
            // on any error.
            swipe.setRefreshing(true);
                getArticles();

        });


        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), this));

        recyclerView.setLayoutManager(linearLayoutManager);

        // When the store is empty no adapter is set here, and the list first appears when onEvent
        // rebuilds it.
        articles = initializedata();
        if(articles.size()<1) {
            getArticles();

        }else {
            adapter = new GeneralAdapter(articles, getActivity());
            recyclerView.setAdapter(adapter);
        }
        getArticles();

    }


    /**
     * Resets both counters before sending, so only this round's responses are counted. Example:
     * with five stored categories, one of whose names contains "AIDS", four requests go out, each
     * with "0" as the second argument, and numberSent ends at 4.
     */
    public void getArticles(){
        numberAsync=0;
        numberSent=0;
        List<Category> stored = CategoryHelper.getAllCategories(realm);
        if (stored.size()>0){
            categories.clear();
            categories.addAll(stored);
            for (int i = 0; i < categories.size(); i++) {
                // String.contains is a case-sensitive substring test, so "Child Nutrition" is
                // skipped but "aids" is not.
                if(!categories.get(i).getName().contains("Doctors") && !categories.get(i).getName().contains("AIDS") &&   !categories.get(i).getName().contains("Nutrition")) {

                    apiCall.getCategoryArticles2("" + categories.get(i).getId(), "0");
                    numberSent++;
                }

            }

        }else {
            Snackbar.make(recyclerView, " Please try again later.", Snackbar.LENGTH_SHORT).show();

        }
    }

    public List<Article> initializedata() {

        return ArticleHelper.getAllArticlesNot(realm);
    }



    @Override
    public void onItemClick(View childView, int position) {
        // position indexes the articles field, which is always replaced together with the adapter,
        // so both hold the same list.
        Article art = articles.get(position);
        // Articles with an empty resource list open ArticleDetails and all others open
        // ArticleDetails1; both screens receive only the article id under the "id" extra.
        if(art.getResource().size()<1) {
            Intent articlesIntent = new Intent(getActivity(), ArticleDetails.class);
            articlesIntent.putExtra("id", art.getId());
            startActivity(articlesIntent);
        } else {
            Intent articlesIntent = new Intent(getActivity(), ArticleDetails1.class);
            articlesIntent.putExtra("id", art.getId());
            startActivity(articlesIntent);
        }
    }

    @Override
    public void onItemLongPress(View childView, int position) {
    }
    @Subscribe
    public void onEvent(AllArticlesEvent2 event) {
        //Reload the list once the responses are counted; show a snackbar on error
        String status = event.status;
        // Assertions are normally disabled on Android, so this check does not stop a null status
        // from reaching the calls below.
        assert status != null;
        Log.e("message", status);
        // trim tolerates surrounding whitespace; a status other than "success" or "error" changes
        // nothing.
        if (status.trim().equals("success")) {

            numberAsync++;
            // The list is rebuilt once the success count reaches the number of requests sent.
            // Error events never advance the count.
            if(numberAsync==numberSent){
                swipe.setRefreshing(false);
                articles = initializedata();
                // A new adapter is built rather than the old one being updated, and articles is
                // reassigned with it so that onItemClick positions stay valid.
                adapter = new GeneralAdapter(articles,getActivity());
                recyclerView.setAdapter(adapter);

            }else {
                Log.e("sh","sh"+numberAsync);
            }


        }
        else if(status.trim().equals("error")){
            // An error clears the spinner even while other requests of the same round are still
            // pending.
            swipe.setRefreshing(false);
            // An empty msg gets the generic timeout text; msg must be non-null here.
            if(event.msg.isEmpty()){
                Snackbar.make(recyclerView, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            }
            else {
                Snackbar.make(recyclerView, event.msg, Snackbar.LENGTH_SHORT).show();

            }

        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before closing Realm keeps onEvent from querying a closed instance.
        eventBus.unregister(this);
        realm.close();
        super.onDestroyView();
    }


}
