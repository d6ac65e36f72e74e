/*
 * Singleton that turns each game call into a request object and sends it over the Session
 * singleton; none of these methods waits for or reads a reply.
 */
package app.billing2;

import com.appsflyer.GsonHolder;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.model.DetailRequest;
import app.model.EmptyRequest;
import app.model.IntegerListRequest;
import app.model.ItemListRequest;
import app.model.StringListRequest;
import app.session.Session;

/**
 * The alt stack's game data requests, over Session: the twin of ServerApi.
 */
public class SyncManager {

    private static final SyncManager INSTANCE = new SyncManager();

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public void submitIds(List<Integer> ids) {
        IntegerListRequest request = new IntegerListRequest();
        request.data.values = ids;
        Session.getInstance().sendMessage(request);
    }

    public void sendEvent(int id, Map<String, String> params) {
        // The map is serialised into one JSON string and sent as the request's label, so a map of
        // a to 1 becomes the label {"a":"1"}.
        sendEventValue(id, GsonHolder.gson().toJson(params));
    }

    public void sendEventValue(int id, String value) {
        DetailRequest request = new DetailRequest();
        request.data.id = id;
        request.data.label = value;
        Session.getInstance().sendMessage(request);
    }

    public void requestRefresh() {
        Session.getInstance().sendMessage(new EmptyRequest());
    }

    public void sendRequest(String reason) {
        StringListRequest request = new StringListRequest();
        // The single reason is wrapped in a one-item immutable list.
        request.data.values = Collections.singletonList(reason);
        Session.getInstance().sendMessage(request);
    }

    // the game's item list, as JSON
    public void importItems(String json) {
        ItemListRequest request = new ItemListRequest();
        // The JSON is parsed with the shared Gson into an ItemList, which replaces the request's
        // data before sending.
        request.data = GsonHolder.gson().fromJson(json, ItemListRequest.ItemList.class);
        Session.getInstance().sendMessage(request);
    }
}
