package unnamed;

/** ParserContextBase's buffer. */
public class ConfigSettings {
}
