/*
 * Lists the articles of the category named "AIDS" with pull-to-refresh. It shows what Realm holds
 * at once and always asks the server for fresh articles when the view is created. initializedata
 * resolves the category id into cat_id, which the refresh listener and the event handlers reuse.
 * If the category is not stored, it requests the category list and falls back to id 0. An
 * AllArticlesEvent1 success rereads Realm into a new adapter, and a CategoryEvent success resolves
 * the id and requests that category's articles. Realm and the EventBus registration live from
 * onViewCreated to onDestroyView.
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
import oasis.bisa.events.AllArticlesEvent1;
import oasis.bisa.events.CategoryEvent;
import oasis.bisa.model.Article;
import oasis.bisa.model.ArticleHelper;
import oasis.bisa.model.CategoryHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Tab2 extends Fragment implements RecyclerItemClickListener.OnItemClickListener{
    RecyclerView recyclerView;
    RecyclerRefreshLayout swipe;
    Realm realm;

    ApiCall apiCall;
    NewsAdapter adapter;
    EventBus eventBus;
    List<Article> articles= new ArrayList<>();
    /**
     * The initial 1 is never used: initializedata sets cat_id to 0 before any request reads it.
     */
    int cat_id=1;

    /**
     * Each instance starts with an empty list, which onViewCreated replaces with the Realm result.
     */
    public Tab2() {
        this.articles=new ArrayList<>();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab3, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipe=view.findViewById(R.id.refresh_layout);
        recyclerView=view.findViewById(R.id.recycler_view);
        apiCall=new ApiCall(getActivity());

        realm=Realm.getDefaultInstance();
        eventBus=EventBus.getDefault();
        eventBus.register(this);

        swipe.setOnRefreshListener(() -> {
            swipe.setRefreshing(true);
            apiCall.getCategoryArticles1(cat_id+"","0");
        });

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), this));
        recyclerView.setLayoutManager(linearLayoutManager);
        articles=initializedata();
        if(articles.size()<1){
            apiCall.getCategoryArticles1(cat_id+"","0");
        }
        else{
            adapter=new NewsAdapter(articles,getActivity());
            recyclerView.setAdapter(adapter);
        }
        // Whatever the cache held, the spinner is turned on and the articles are requested again.
        // Cached items show at once and are replaced when the AllArticlesEvent1 success arrives.
        // With an empty cache this sends a second request after the one above.
        swipe.setRefreshing(true);
        apiCall.getCategoryArticles1(cat_id+"","0");
    }

    public List<Article> initializedata() {
        // Resets cat_id to 0 and then looks up "AIDS" by name. If the lookup throws
        // IndexOutOfBoundsException, it requests the category list and keeps 0. Returns
        // ArticleHelper's list for the resolved id.
        cat_id=0;

        try{
            cat_id = CategoryHelper.getCategory(realm, "AIDS").getId();
        }
        catch(IndexOutOfBoundsException e){
            ApiCall apiCall=new ApiCall(getActivity());
            apiCall.getCategories();
            cat_id=0;
        }
      List<Article> items = ArticleHelper.getAllArticles(realm,cat_id);
        return items;
    }

    @Override
    public void onItemClick(View childView, int position) {
        // Articles with no resources open ArticleDetails, and all others open ArticleDetails1,
        // passing only the article id as "id".
        Article art=articles.get(position);
        if(art.getResource().size()<1){
            Intent intent=new Intent(getActivity(), ArticleDetails.class);
            intent.putExtra("id",art.getId());
            startActivity(intent);
        }
        else {
            Intent intent=new Intent(getActivity(), ArticleDetails1.class);
            intent.putExtra("id",art.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongPress(View childView, int position) {

    }


    @Subscribe
    public void onEvent(AllArticlesEvent1 allArticlesEvent) {
        assert allArticlesEvent.status != null;
        Log.e("message", allArticlesEvent.status);
        // The spinner stops for every status, including ones that are neither success nor error.
        swipe.setRefreshing(false);

        if(allArticlesEvent.status.trim().equals("success")){

                // The list is reread from Realm and a new adapter replaces the old one, so click
                // positions index the new list.
                articles =initializedata();
                adapter=new NewsAdapter(articles,getActivity());
                recyclerView.setAdapter(adapter);

        }
        else if(allArticlesEvent.status.trim().equals("error")){
            // An empty message falls back to a generic timeout text; otherwise the event's own
            // message is shown.
            if(allArticlesEvent.msg.isEmpty()) {
                Snackbar.make(recyclerView, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            }
            else
                Snackbar.make(recyclerView, allArticlesEvent.msg, Snackbar.LENGTH_SHORT).show();
        }
    }



    @Subscribe
    public void onEvent(CategoryEvent categoryEvent) {
        assert categoryEvent.status != null;
        Log.e("message", categoryEvent.status);
        if (categoryEvent.status.trim().equals("success")) {
            try{
            // If the lookup throws, the assignment never runs, so the catch requests articles for
            // whatever cat_id already held, for example 0 after a failed initializedata.
            cat_id = CategoryHelper.getCategory(realm, "AIDS").getId();
            apiCall.getCategoryArticles1(cat_id+"","0");
            // The adapter is rebuilt from the current articles list, which this handler does not
            // reload; fresh items appear only with the AllArticlesEvent1 reply.
            adapter=new NewsAdapter(articles,getActivity());
            recyclerView.setAdapter(adapter);
        } catch (java.lang.IndexOutOfBoundsException e1) {
        apiCall.getCategoryArticles1(cat_id+"","0");
    }

        } else if (categoryEvent.status.trim().equals("error")) {

        }

    }

    @Override
    public void onDestroyView() {
        // Unregistering comes before closing Realm so no late event handler queries a closed
        // instance.
        eventBus.unregister(this);
        realm.close();
        super.onDestroyView();
    }


}
