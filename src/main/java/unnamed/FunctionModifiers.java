/*
 * Adds four boolean modifier queries to CallableMember and FunctionBase, and declares isSuspend
 * again.
 */
package unnamed;

public interface FunctionModifiers extends CallableMember, FunctionBase {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
