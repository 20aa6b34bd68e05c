// Stand-in for the SectionedRecyclerViewAdapter library (io.github.luizgrp): one RecyclerView
// adapter showing several sections, written from the app's callers.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the added sections one after the other. Within a section, position 0 is the header,
 * 1..n the items and n+1 the footer.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEADER = 0;
    private static final int ITEM = 1;
    private static final int FOOTER = 2;

    private final List<Section> sections = new ArrayList<>();

    public void addSection(Section section) {
        sections.add(section);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections) {
            // Each section always adds a header row and a footer row and is never skipped, unlike
            // the library, whose sections can be hidden or have no header or footer.
            count += section.getContentItemsTotal() + 2;
        }
        return count;
    }

    /** View type = section index * 3 + row kind, so each section inflates its own layouts. */
    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < sections.size(); i++) {
            int items = sections.get(i).getContentItemsTotal();
            if (position < items + 2) {
                int kind = position == 0 ? HEADER : position <= items ? ITEM : FOOTER;
                return i * 3 + kind;
            }
            position -= items + 2;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Section section = sections.get(viewType / 3);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType % 3) {
            case HEADER:
                return section.getHeaderViewHolder(inflate(inflater, section.headerResourceId, parent));
            case FOOTER:
                return section.getFooterViewHolder(inflate(inflater, section.footerResourceId, parent));
            default:
                return section.getItemViewHolder(inflate(inflater, section.itemResourceId, parent));
        }
    }

    private static View inflate(LayoutInflater inflater, int layout, ViewGroup parent) {
        return inflater.inflate(layout, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (Section section : sections) {
            int items = section.getContentItemsTotal();
            if (position < items + 2) {
                if (position == 0) {
                    section.onBindHeaderViewHolder(holder);
                } else if (position <= items) {
                    section.onBindItemViewHolder(holder, position - 1);
                } else {
                    section.onBindFooterViewHolder(holder);
                }
                return;
            }
            position -= items + 2;
        }
    }
}
