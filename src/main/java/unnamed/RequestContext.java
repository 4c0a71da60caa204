package unnamed;

/** Context of a BaseRequest. */
public class RequestContext {
}
