/*
 * Shows health entities as cards in a RecyclerView: the list is copied in the constructor,
 * hospital_item is inflated for each holder, and onBindViewHolder writes each entity's name and
 * description and loads its picture into the views the holder cached.
 */
package oasis.bisa.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import oasis.bisa.R;
import oasis.bisa.model.HealthEntity;

public class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.HealthEntityViewHolder> {
    List<HealthEntity> entities = new ArrayList<>();
    Context context;
    public static final String DEFAULT = "N/A";

    public HospitalAdapter(List<HealthEntity> entities,Context context){
        // Copies the references into this adapter's own list, so later changes to the caller's
        // list are not seen by the adapter.
        this.entities.addAll(entities);
        this.context=context;
    }
    @Override
    public HealthEntityViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.hospital_item, viewGroup, false);
        return new HealthEntityViewHolder(v);

    }

    @Override
    public void onBindViewHolder(HealthEntityViewHolder entityViewHolder, int i) {
        final HealthEntity entity = entities.get(i);
        entityViewHolder.title.setText(entity.getName());
        entityViewHolder.description.setText(entity.getDescription());
        entityViewHolder.cardView.setRadius(10);

        Picasso.with(context).load("http://"+entity.getPicture()).error(R.drawable.logo).into(entityViewHolder.img);

        entityViewHolder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Looks up the card, image, title, description and share views once per inflated item, so
     * binding does not search the view tree again.
     */
    public static class HealthEntityViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView img;
        TextView title,description,share,email,address;
        public HealthEntityViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardWard);
            img = itemView.findViewById(R.id.imageView12);
            title = itemView.findViewById(R.id.wardname);
            description = itemView.findViewById(R.id.textViewClass);
            share = itemView.findViewById(R.id.share);
        }
    }
}
