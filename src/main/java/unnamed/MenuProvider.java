package unnamed;

/** What a MenuHost adds and removes. */
public interface MenuProvider {
}
