/*
 * Lists health entities cached in the local Realm and opens HospitalProfile for the tapped row.
 * When the view is created it reads the cache. If the cache is empty it asks ApiCall for entities
 * and shows the refresh spinner; otherwise it shows the cached list right away. Results come back
 * as HealthEntityEvent through EventBus: on success the list is reloaded from Realm and a new
 * adapter is set, and on error a snackbar appears. The EventBus registration and the Realm are
 * opened in onViewCreated and released in onDestroyView.
 */
package oasis.bisa;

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

import oasis.bisa.adapter.HospitalAdapter;
import oasis.bisa.events.HealthEntityEvent;
import oasis.bisa.model.HealthEntity;
import oasis.bisa.model.HealthEntityHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HealthEntities extends Fragment implements RecyclerItemClickListener.OnItemClickListener {

    ApiCall apiCall;
    RecyclerRefreshLayout  swipe;
    Realm realm;
    /**
     * This list is replaced as a whole, never changed in place, so that item positions match the
     * adapter built from it.
     */
    List<HealthEntity> entities = new ArrayList<>();
    RecyclerView recyclerView;
    HospitalAdapter adapter;
    EventBus eventBus;
    int cat_id;

    public HealthEntities() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Health Resources");
        swipe = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        apiCall = new ApiCall(getActivity());
        realm = Realm.getDefaultInstance();
        eventBus = EventBus.getDefault();
        // Registration comes before the apiCall.getHealthEntities request below, so this fragment
        // is already subscribed when that request starts.
        eventBus.register(this);


        swipe.setOnRefreshListener(HealthEntitiesRefreshListener.create(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), this));
        recyclerView.setLayoutManager(linearLayoutManager);

        // When the cache is empty no adapter is set here; the list stays blank until a success
        // event arrives.
        entities = initializedata();
        if (entities.size() < 1) {
            apiCall.getHealthEntities();
            Log.e("", "ss");
        } else {
            adapter = new HospitalAdapter(entities, getActivity());
            recyclerView.setAdapter(adapter);
        }
        // The spinner shows only when a first fetch was started above.
        swipe.setRefreshing(entities.size() < 1);
    }

    /**
     * Turns the spinner on before the request, and onEvent turns it off for any status.
     */
    final void refreshHealthEntities() {
        swipe.setRefreshing(true);
        apiCall.getHealthEntities();
    }

    public List<HealthEntity> initializedata() {
        return HealthEntityHelper.getHealthEntities(realm);
    }

    @Override
    public void onItemClick(View childView, int position) {
        // position indexes entities, so that list must be the one backing the current
        // adapter. Both places that set an adapter assign the list just before.
        HealthEntity entity = entities.get(position);
        Intent intent = new Intent(getActivity(), HospitalProfile.class);
        intent.putExtra("id", entity.getId());
        startActivity(intent);
    }

    @Override
    public void onItemLongPress(View childView, int position) {

    }

    @Subscribe
    public void onEvent(HealthEntityEvent event) {
        String s = event.status;
        assert s != null;
        Log.e("message", s);
        swipe.setRefreshing(false);
        // The status is trimmed before it is compared. A status other than "success" or "error"
        // only stops the spinner.
        if (s.trim().equals("success")) {
            entities = initializedata();
            adapter = new HospitalAdapter(entities, getActivity());
            recyclerView.setAdapter(adapter);
        } else if (s.trim().equals("error")) {
            // An empty error message falls back to a generic connection-timeout text.
            if (event.msg.isEmpty()) {
                Snackbar.make(recyclerView, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(recyclerView, event.msg, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from onViewCreated so later events do not reach the views of a
        // destroyed layout.
        eventBus.unregister(this);
        realm.close();
        super.onDestroyView();
    }
}
