/*
 * A Result that carries one Exception, fixed at construction.
 */
package unnamed;

public final class ErrorResult extends Result {
    public final Exception error;

    public ErrorResult(Exception error) {
        this.error = error;
    }
}
