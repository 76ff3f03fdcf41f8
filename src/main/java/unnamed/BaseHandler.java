/*
 * Subclasses read the payloads; the target is fixed at construction.
 */
package unnamed;

/** A reader of payloads, for the target it hands what it reads to. */
public abstract class BaseHandler {
    public final Object target;

    protected BaseHandler(Object target) {
        this.target = target;
    }
}
