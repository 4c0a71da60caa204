package unnamed;

/**
 * Outcome of a login: a SuccessResult with the backend's answer or an ErrorResult with the cause.
 */
public abstract class Result {
}
