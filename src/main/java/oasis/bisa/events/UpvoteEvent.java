package oasis.bisa.events;

/**
 * Immutable status and message pair; the constructor's status argument is stored in field s.
 */
public class UpvoteEvent {
    public final String s;
    public final String msg;

    public UpvoteEvent(String status, String msg) {
        this.s = status;
        this.msg = msg;
    }
}
