/*
 * Has one method for the result object and one for the failure.
 */
package unnamed;

/** Told of a task's result or failure. */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
