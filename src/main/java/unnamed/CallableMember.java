/*
 * Reports whether a callable member is declared as a suspend function.
 */
package unnamed;

public interface CallableMember {
    boolean isSuspend();
}
