package unnamed;

import java.io.IOException;

/** The token reader ShortArrayDeserializer reads from. */
public abstract class JsonParser {
    /** Whether the current token starts an array. */
    public abstract boolean K();

    /** The current token. */
    public abstract JsonToken k();

    /** The current token's text. */
    public abstract String y() throws IOException;

    /** Moves to the next token and returns it. */
    public abstract JsonToken O() throws IOException;
}
