// Stand-in for the SectionedRecyclerViewAdapter library (io.github.luizgrp): a section with a
// header, items and a footer, written from the app's callers.
package io.github.luizgrp.sectionedrecyclerviewadapter;

/**
 * A {@link Section} whose three rows come from the given layout resources.
 */
public abstract class StatelessSection extends Section {

    public StatelessSection(int headerResourceId, int footerResourceId, int itemResourceId) {
        super(headerResourceId, footerResourceId, itemResourceId);
    }
}
