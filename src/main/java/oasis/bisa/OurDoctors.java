/*
 * Fragment that lists doctors stored in Realm and opens DoctorDetails with the tapped doctor's id.
 * When its view is created it reads the cached doctors, and if there are none it asks ApiCall for
 * them and shows the refresh spinner; pull-to-refresh asks again. Replies arrive as DoctorsEvent
 * on the default EventBus: on success Realm is read again and the adapter rebuilt, and on error a
 * message is shown. The bus subscription and the Realm instance are opened in onViewCreated and
 * released in onDestroyView, so they last exactly as long as the view.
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

import oasis.bisa.adapter.DoctorsAdapter;
import oasis.bisa.events.DoctorsEvent;
import oasis.bisa.model.Doctor;
import oasis.bisa.model.DoctorHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OurDoctors extends Fragment implements RecyclerItemClickListener.OnItemClickListener {

    EventBus eventBus;
    DoctorsAdapter adapter;
    List<Doctor> doctors = new ArrayList<>();
    /**
     * Opened in onViewCreated and closed in onDestroyView; every Realm read in this fragment goes
     * through it.
     */
    Realm realm;
    int cat_id;
    ApiCall apiCall;
    RecyclerView recyclerView;
    RecyclerRefreshLayout swipe;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle("Our Doctors");

        swipe = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);

        apiCall = new ApiCall(getActivity());

        realm = Realm.getDefaultInstance();

        eventBus = EventBus.getDefault();
        eventBus.register(this);


        swipe.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays on until onEvent turns it off.
                swipe.setRefreshing(true);
                // The result comes back as a DoctorsEvent handled by onEvent below.
                apiCall.getDoctors();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), this));
        recyclerView.setLayoutManager(linearLayoutManager);

        doctors = initializedata();

        // With an empty cache, such as on first launch, no adapter is set here; it is set when the
        // success event arrives.
        if (doctors.size() < 1){
            apiCall.getDoctors();
        }else {
            adapter = new DoctorsAdapter(doctors, getActivity());
            recyclerView.setAdapter(adapter);
        }
        // The spinner shows only while the fetch above runs.
        swipe.setRefreshing(doctors.size() < 1);
    }

    public List<Doctor> initializedata(){
        return DoctorHelper.getDoctors(realm);
    }

    @Override
    public void onItemClick(View childView, int position) {
        // The position indexes doctors, so doctors must always be the same list the adapter was
        // given.
        Doctor doctor = doctors.get(position);
        Intent intent = new Intent(getActivity(), DoctorDetails.class);
        intent.putExtra("id", doctor.getId());
        startActivity(intent);
    }

    @Override
    public void onItemLongPress(View childView, int position) {

    }

    @Subscribe
    public void onEvent(DoctorsEvent event) {
        String status = event.status;
        assert status != null;

        Log.e("message", status);
        // Stopped for every status, so the spinner never keeps turning after an error.
        swipe.setRefreshing(false);
        if (status.trim().equals("success")) {
            // The field and the adapter are replaced together so that tap positions keep matching
            // the rows.
            doctors = initializedata();
            adapter = new DoctorsAdapter(doctors, getActivity());
            recyclerView.setAdapter(adapter);

        }else if(status.trim().equals("error")){
            // An empty msg means no server text, so the timeout message is shown.
            if(event.msg.isEmpty()){
                Snackbar.make(recyclerView, "Connection timeout. Kindly check your internet and try again later.", Snackbar.LENGTH_SHORT).show();
            }else {
                Snackbar.make(recyclerView, event.msg, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onViewCreated, so a recreated view can register again without
        // a duplicate.
        eventBus.unregister(this);
        realm.close();
        super.onDestroyView();
    }
}
