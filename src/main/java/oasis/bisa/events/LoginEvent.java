package oasis.bisa.events;

/**
 * Immutable status and message pair.
 */
public class LoginEvent {
    public final String status;
    public final String msg;

    public LoginEvent(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
