/*
 * Lists the articles of the category named "Our Doctors Say" with pull-to-refresh, showing what
 * Realm already holds and asking the server only when that is empty or the user pulls down.
 * initializedata resolves the category id into cat_id, which the refresh listener and the event
 * handlers then reuse. Server replies arrive as EventBus events: a CategoryEvent success resolves
 * the id and fetches its articles, and an AllArticlesEvent success rereads Realm into a new
 * adapter. Realm and the EventBus registration are opened in onViewCreated and released in
 * onDestroyView.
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
import oasis.bisa.events.AllArticlesEvent;
import oasis.bisa.events.CategoryEvent;
import oasis.bisa.model.Article;
import oasis.bisa.model.ArticleHelper;
import oasis.bisa.model.CategoryHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Tab1 extends Fragment implements RecyclerItemClickListener.OnItemClickListener{
    RecyclerView recyclerView;
    RecyclerRefreshLayout swipe;
    Realm realm;

    ApiCall apiCall;
    NewsAdapter adapter;
    EventBus eventBus;
    /**
     * The same list the adapter shows, so a click position indexes it directly; each reload
     * replaces it rather than changing it in place.
     */
    List<Article> articles= new ArrayList<>();
    int cat_id;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab2, container, false);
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
            // cat_id is whatever was last resolved. For example, id 5 is sent as "5", and it is 0
            // while the category is not stored.
            apiCall.getCategoryArticles(cat_id+"","0");
        });

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), this));
        recyclerView.setLayoutManager(linearLayoutManager);
        articles =initializedata();
        if(articles.size()<1){

            apiCall.getCategoryArticles(cat_id+"","0");
        }
        else{
            adapter=new NewsAdapter(articles,getActivity());
            recyclerView.setAdapter(adapter);
        }
        // The spinner is on only while the request above runs; the reply turns it off.
        swipe.setRefreshing(articles.size()<1);

    }

    /**
     * Resets cat_id to 0 and then looks the category up by name. If the lookup throws
     * IndexOutOfBoundsException, the category list is requested and id 0 is kept. The
     * CategoryEvent reply then resolves the real id. Returns what ArticleHelper gives for the
     * resolved id.
     */
    public List<Article> initializedata() {

       cat_id=0;
        try{
            cat_id = CategoryHelper.getCategory(realm, "Our Doctors Say").getId();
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
        // Articles with no resources open ArticleDetails, and all others open ArticleDetails1;
        // both get only the article id as the "id" extra.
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
    public void onEvent(AllArticlesEvent event){
        assert event.status != null;
        Log.e("message", event.status);
        // The spinner stops on every status, even one that is neither success nor error and
        // changes nothing else.
        swipe.setRefreshing(false);
        if(event.status.trim().equals("success")){

            // The list is reread from Realm, not taken from the event, and a new adapter replaces
            // the old one so click positions match the new list.
            articles =initializedata();
            adapter=new NewsAdapter(articles,getActivity());
            recyclerView.setAdapter(adapter);
        }
        else if(event.status.trim().equals("error")){
            // An empty message gets a generic timeout text; otherwise the event's own message is
            // shown.
            if(event.msg.isEmpty()) {
                Snackbar.make(recyclerView, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            }
            else
                Snackbar.make(recyclerView, event.msg, Snackbar.LENGTH_SHORT).show();
        }
    }




    @Subscribe
    public void onEvent(CategoryEvent categoryEvent) {
        assert categoryEvent.status != null;
        Log.e("message", categoryEvent.status);
        if (categoryEvent.status.trim().equals("success")) {
            // Once categories are stored, the id is resolved again and its articles are requested;
            // the list itself updates when the AllArticlesEvent success arrives.
            cat_id = CategoryHelper.getCategory(realm, "Our Doctors Say").getId();
            apiCall.getCategoryArticles(cat_id+"","0");

        } else if (categoryEvent.status.trim().equals("error")) {

        }

    }

    @Override
    public void onDestroyView() {
        // Unregistering comes before closing Realm so no handler queries a closed instance.
        eventBus.unregister(this);
        realm.close();
        super.onDestroyView();
    }


}
