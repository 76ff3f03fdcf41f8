/*
 * Wraps a response body that holds its content as an untyped object; both references are final
 * once built.
 */
package unnamed;

/** An ad server's response; its body's content. */
public class AdResponse {
    public static class Body {
        public final Object content;

        public Body(Object content) {
            this.content = content;
        }
    }

    public final Body body;

    public AdResponse(Body body) {
        this.body = body;
    }
}
