package oasis.bisa.events;

/**
 * Immutable status and message pair.
 */
public class SignupEvent {
    public final String status;
    public final String msg;

    public SignupEvent(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
