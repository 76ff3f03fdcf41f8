/*
 * Holds a final controller; stopping the session means calling controller.stop(), which the
 * implementation supplies.
 */
package unnamed;

/** An ad session, stopped through its controller. */
public class AdSession {
    public interface Controller {
        void stop();
    }

    public final Controller controller;

    public AdSession(Controller controller) {
        this.controller = controller;
    }
}
