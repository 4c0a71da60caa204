/*
 * execute starts the wait, and subclasses such as ReadTask check running at each step.
 */
package unnamed;

/** A wait for the card, which stops once running is cleared. */
public abstract class ResponseParser {
    public boolean running;

    public abstract void execute();
}
