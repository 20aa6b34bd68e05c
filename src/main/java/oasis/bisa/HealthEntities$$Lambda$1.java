package oasis.bisa;

import com.dinuscxj.refresh.RecyclerRefreshLayout;

/**
 * Turns a pull-to-refresh gesture into refreshHealthEntities on the captured fragment. That shows
 * the spinner again and fetches the list from the network.
 */
final class HealthEntities$$Lambda$1 implements RecyclerRefreshLayout.OnRefreshListener {
    private final HealthEntities entities;

    private HealthEntities$$Lambda$1(HealthEntities entities) {
        this.entities = entities;
    }

    private static RecyclerRefreshLayout.OnRefreshListener get$Lambda(HealthEntities entities) {
        return new HealthEntities$$Lambda$1(entities);
    }

    public static RecyclerRefreshLayout.OnRefreshListener lambdaFactory$(HealthEntities entities) {
        return new HealthEntities$$Lambda$1(entities);
    }

    @Override
    public void onRefresh() {
        entities.refreshHealthEntities();
    }
}
