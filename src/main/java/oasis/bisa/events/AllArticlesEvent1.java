package oasis.bisa.events;

/**
 * Immutable status and message pair; the constructor's status argument is stored in field s.
 */
public class AllArticlesEvent1 {
    public final String s;
    public final String msg;

    public AllArticlesEvent1(String status, String msg) {
        this.s = status;
        this.msg = msg;
    }
}
