/*
 * Lets a pull-to-refresh gesture on a RecyclerRefreshLayout call refreshHealthEntities on the
 * HealthEntities given to create. The listener keeps no other state and does nothing else.
 */
package oasis.bisa;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

final class HealthEntitiesRefreshListener implements RecyclerRefreshLayout.OnRefreshListener {
    private final HealthEntities entities;

    private HealthEntitiesRefreshListener(HealthEntities entities) {
        this.entities = entities;
    }

    private static RecyclerRefreshLayout.OnRefreshListener newInstance(HealthEntities entities) {
        return new HealthEntitiesRefreshListener(entities);
    }

    public static RecyclerRefreshLayout.OnRefreshListener create(HealthEntities entities) {
        return newInstance(entities);
    }

    @Override
    public void onRefresh() {
        entities.refreshHealthEntities();
    }
}
