package oasis.bisa.events;

/**
 * Immutable status and message pair.
 */
public class ViewEvent {
    public final String status;
    public final String msg;

    public ViewEvent(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
