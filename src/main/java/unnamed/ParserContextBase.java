/*
 * Holds a parser's fixed config, a depth counter starting at zero, and its own settings buffer.
 */
package unnamed;

public abstract class ParserContextBase {

  public final ParserConfig config;
  public int depth = 0;
  public final ConfigSettings buffer = new ConfigSettings();

  public ParserContextBase(ParserConfig config) {
    this.config = config;
  }
}
