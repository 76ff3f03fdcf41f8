/*
 * Holds one shared EntryMetadata built from STRING and MESSAGE field kinds and DefaultMessage's
 * default instance.
 */
package unnamed;

public abstract class MessageSchema {
    public static final EntryMetadata schema = new EntryMetadata(FieldKind.STRING, FieldKind.MESSAGE, DefaultMessage.getDefaultInstance());
}
