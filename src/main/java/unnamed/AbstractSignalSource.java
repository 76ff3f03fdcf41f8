/*
 * Empty abstract base for classes that implement SignalSource.
 */
package unnamed;

public abstract class AbstractSignalSource implements SignalSource {}
