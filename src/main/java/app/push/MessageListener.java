/*
 * Callback that receives one event payload for each message delivered to it.
 */
package app.push;

import event.EventPayload;

public interface MessageListener {
    void onMessage(EventPayload messagePayload);
}
