/*
 * Holds the array of outputs, fixed at construction and shared, not copied.
 */
package unnamed;

/** Reads a stream's packets into its outputs. */
public class StreamReader {
    public final Output[] outputs;

    public StreamReader(Output[] outputs) {
        this.outputs = outputs;
    }
}
