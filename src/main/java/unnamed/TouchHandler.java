/*
 * Receives MotionEvents through onTouch.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchHandler {
    void onTouch(MotionEvent event);
}
