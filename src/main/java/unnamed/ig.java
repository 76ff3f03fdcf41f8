package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

/** A coroutine dispatcher (kotlinx-coroutines' own). */
public abstract class ig extends CoroutineDispatcher {
}
