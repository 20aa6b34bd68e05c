/*
 * Feeds a RecyclerView with doctor cards: the constructor copies the given doctors into the
 * adapter's own list, onCreateViewHolder inflates doctor_one and DoctorViewHolder caches its card,
 * image and name views, and onBindViewHolder fills the name and loads the picture for the row at
 * the given position.
 */
package oasis.bisa.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import oasis.bisa.R;
import oasis.bisa.model.Doctor;

public class DoctorsAdapter extends RecyclerView.Adapter<DoctorsAdapter.DoctorViewHolder> {
    List<Doctor> doctors = new ArrayList<>();
    Context context;
    public static final String DEFAULT = "N/A";

    public DoctorsAdapter(List<Doctor> doctors,Context context){
        // addAll copies the element references into this adapter's own list, so later adds or
        // removes on the caller's list do not change what is shown.
        this.doctors.addAll(doctors);
        this.context=context;
    }
    @Override
    public DoctorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.doctor_one, viewGroup, false);
        return new DoctorViewHolder(v);

    }

    @Override
    public void onBindViewHolder(DoctorViewHolder doctorViewHolder, int i) {
        Doctor doctor = doctors.get(i);
        // Parts are joined with single spaces, so title "Dr", first name "A" and last name "B"
        // give "Dr A B".
        doctorViewHolder.name.setText(doctor.getTitle()+" "+doctor.getFirst_name()+" "+doctor.getLast_name());
        doctorViewHolder.cardView.setRadius(10);
        Log.e("Bisa", doctor.getPicture() );


        Picasso.with(context.getApplicationContext()).load("http://"+doctor.getPicture()).error(R.drawable.logo).into(doctorViewHolder.img);


    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }

    public static class DoctorViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView img;
        TextView name;
        public DoctorViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardNotify);
            img = itemView.findViewById(R.id.item_img);
            name = itemView.findViewById(R.id.title);
        }
    }
}
