/*
 * Immutable value pair; data is limited to a signed byte, -128 to 127.
 */
package unnamed;

/** An event for the listeners: its kind, and one byte of data. */
public final class EventAction {
    public final int kind;
    public final byte data;

    public EventAction(int kind, byte data) {
        this.kind = kind;
        this.data = data;
    }
}
