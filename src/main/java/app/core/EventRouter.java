/*
 * Receives ACTION events from the shared EventBus and routes each payload by its action string,
 * either to TrackingManager as user info or to ServerApi as a single referral item. init must run
 * before any ACTION event is published, because subscribing is the only way this router receives
 * events.
 */
package app.core;

import app.config2.TrackingManager;
import app.eventbus.EventBus;
import app.eventbus.EventListener;
import app.eventbus.EventType;
import app.model2.Endpoint;
import com.appsflyer.GsonHolder;
import event.EventPayload;
import org.json.JSONObject;
import strings.StringDecoder;

public class EventRouter implements EventListener {

    private static EventRouter instance;

    public static EventRouter getInstance() {
        if (instance == null)
            instance = new EventRouter();

        return instance;
    }

    public void init() {

        // EventBus adds a listener only once per type, so calling init again does not deliver each
        // event twice.
        EventBus.getInstance().subscribe(this, EventType.ACTION);
    }

    @Override
    public void onEvent(EventType type, Object object) {

        try {
            switch (type) {

                case ACTION:
                    // The cast assumes every ACTION publisher passes an EventPayload; any other
                    // object throws ClassCastException, which is caught below and only printed.
                    EventPayload payload = (EventPayload) object;
                    String action = payload.action;

                    // An action that matches neither constant is dropped without any log.
                    if (action.equals(StringDecoder.decode(new byte[]{}, "")))
                        sendToTracker(payload.body);
                    else if (action.equals(StringDecoder.decode(new byte[]{}, "")))
                        sendReferralData(payload.body);
                    break;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private void sendToTracker(String body) {
        try {
            // The same body is parsed twice, by Gson into typed options and as a raw JSONObject,
            // and both go to updateUserInfo; malformed JSON throws and is caught here.
            Endpoint.Options opts = GsonHolder.gson().fromJson(body, Endpoint.Options.class);
            TrackingManager.getInstance().updateUserInfo(opts, new JSONObject(body));
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    private void sendReferralData(String body) {

        ServerApi.getInstance().handleSingleItem(body);
    }
}
