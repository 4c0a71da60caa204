package unnamed;

/** Settings a ParserContextBase is made with. */
public class ParserConfig {
}
