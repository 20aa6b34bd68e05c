/*
 * Holds a status string and a message string in two public final fields, set once by the
 * constructor.
 */
package oasis.bisa.events;

/**
 * Immutable status and message pair.
 */
public class CommentEvent {
    public final String status;
    public final String msg;

    public CommentEvent(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
