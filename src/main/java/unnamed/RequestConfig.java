package unnamed;

/** Settings an ObjectResultList is made with. */
public class RequestConfig {
}
