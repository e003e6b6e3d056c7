/*
 * Callback that hands one text message to its receiver.
 */
package in.ralmerio.mohit.hindistories.listener;

public interface MessageListener {

    void onMessage(String message);
}
