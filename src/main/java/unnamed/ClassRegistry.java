package unnamed;

/** ServerSettings' policy. */
public class ClassRegistry {
}
