/*
 * A Callable that returns the PackageInfo of the context's own package, so it can be submitted to
 * an executor such as FutureUtil.submit.
 */
package unnamed;

import android.content.Context;

/** Kind 0: reads the app's package information off the caller's thread. */
public final class ContextTask implements java.util.concurrent.Callable<Object> {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public Object call() throws Exception {
        // Flags 0 request no extra data, and a lookup failure surfaces from call as an exception.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
}
