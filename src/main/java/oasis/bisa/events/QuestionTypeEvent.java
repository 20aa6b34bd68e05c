package oasis.bisa.events;

/**
 * Immutable status and message pair; the constructor's status argument is stored in field s.
 */
public class QuestionTypeEvent {
    public final String s;
    public final String msg;

    public QuestionTypeEvent(String status, String msg) {
        this.s = status;
        this.msg = msg;
    }
}
