/*
 * Callers get an AdEvent from newEvent, fill it with put, and then send it.
 */
package unnamed;

/** Makes the events that report ad state. */
public interface AdEventFactory {
    AdEvent newEvent();
}
