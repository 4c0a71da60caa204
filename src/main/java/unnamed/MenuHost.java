/*
 * Declares how MenuProvider instances are added to and removed from a host.
 */
package unnamed;

public interface MenuHost {
    void addMenuProvider(MenuProvider provider);

    void removeMenuProvider(MenuProvider provider);
}
