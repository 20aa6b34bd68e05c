/*
 * Shows a vertical list of sections, where each row holds a title and its own horizontal
 * RecyclerView. The outer adapter binds a SectionDataModel to a row by setting the title and
 * giving the nested list a new SectionListDataAdapter over that section's resources. The nested
 * adapter binds each Resource to a card. Neither adapter copies its list, so later changes to a
 * list appear only after a notify call.
 */
package oasis.bisa.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import oasis.bisa.R;
import oasis.bisa.model.Resource;
import oasis.bisa.model.SectionDataModel;

/**
 * One row per section: its header title above a horizontal list of the section's resources, each
 * card showing the resource's name and description.
 */
public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder> {
    /**
     * Kept by reference; its size is the row count.
     */
    private List<SectionDataModel> dataList;
    /**
     * Used only to build the horizontal layout managers.
     */
    private Context context;

    public RecyclerViewDataAdapter(Context context, List<SectionDataModel> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {
        SectionDataModel section = dataList.get(i);
        itemRowHolder.itemTitle.setText(section.getHeaderTitle());
        // A new manager and adapter are set on every bind because a recycled row may have shown
        // another section, so the nested list restarts at its first card.
        itemRowHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // For a section with three resources, the nested list gets three cards.
        itemRowHolder.recyclerView.setAdapter(new SectionListDataAdapter(section.getAllItemsInSection()));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * The title and nested list are looked up once per inflated row, not on every bind.
     */
    public static class ItemRowHolder extends RecyclerView.ViewHolder {
        TextView itemTitle;
        RecyclerView recyclerView;

        public ItemRowHolder(View view) {
            super(view);
            itemTitle = view.findViewById(R.id.itemTitle);
            recyclerView = view.findViewById(R.id.recycler_view_list);
        }
    }

    /**
     * The cards of one section's resources.
     */
    static class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {
        private List<Resource> itemsList;

        SectionListDataAdapter(List<Resource> itemsList) {
            this.itemsList = itemsList;
        }

        @Override
        public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_single_card, viewGroup, false);
            return new SingleItemRowHolder(v);
        }

        @Override
        public void onBindViewHolder(SingleItemRowHolder holder, int i) {
            Resource resource = itemsList.get(i);
            holder.tvTitle.setText(resource.getName());
            holder.tvDesc.setText(resource.getDescription());
        }

        @Override
        public int getItemCount() {
            return itemsList.size();
        }

        static class SingleItemRowHolder extends RecyclerView.ViewHolder {
            TextView tvTitle;
            TextView tvDesc;

            SingleItemRowHolder(View view) {
                super(view);
                tvTitle = view.findViewById(R.id.tvTitle);
                tvDesc = view.findViewById(R.id.tvDesc);
            }
        }
    }
}
