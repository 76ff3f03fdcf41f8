/*
 * Takes an AdResponse through onResponse.
 */
package unnamed;

public interface ResponseListener {
    void onResponse(AdResponse response);
}
