/*
 * Plain mutable holder with public fields and no logic; the arrays are stored as assigned.
 */
package unnamed;

/** One card command of the server-driven read and write (402/404): what to do, and how it went. */
public final class CardCommand {
    public int command;
    public int block;
    public int initialResult;
    public int result;
    public byte[] data;
    public byte[] response;
}
