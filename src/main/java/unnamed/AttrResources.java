/*
 * Static, non-final int constants, one per name, whose values rise with declaration order and all
 * lie below IdResources' smallest value, 2131230735, so the two sets never overlap.
 */
package unnamed;

public abstract class AttrResources {
  public static int alpha = 2130903086;
  public static int drawerLayoutStyle = 2130903478;
  public static int elevation = 2130903487;
  public static int font = 2130903583;
  public static int fontProviderAuthority = 2130903585;
  public static int fontProviderCerts = 2130903586;
  public static int fontProviderFetchStrategy = 2130903587;
  public static int fontProviderFetchTimeout = 2130903588;
  public static int fontProviderPackage = 2130903589;
  public static int fontProviderQuery = 2130903590;
  public static int fontStyle = 2130903592;
  public static int fontVariationSettings = 2130903593;
  public static int fontWeight = 2130903594;
  /**
   * ttcIndex holds the largest value here, 2130904307.
   */
  public static int ttcIndex = 2130904307;
}
