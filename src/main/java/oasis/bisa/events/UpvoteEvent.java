package oasis.bisa.events;

/**
 * Immutable status and message pair.
 */
public class UpvoteEvent {
    public final String status;
    public final String msg;

    public UpvoteEvent(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
