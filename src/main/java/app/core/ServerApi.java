/*
 * Sends requests through NetworkClient and turns the JSON replies into JSON strings for
 * AdEventTracker. fetchByIds and fetchItems request lists, postData and postValue send a typed map
 * request and report the returned status, and handleSingleItem converts one product passed in by
 * EventRouter. Every reply is handled in a MessageListener callback, and an empty body is ignored
 * before any parsing. mapItem is the one conversion used for both batch and single products, so
 * changing it changes both onProductsLoaded and onProductUpdated output. No request state is kept
 * between calls.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

import app.eventbus.EventListener;
import app.eventbus.EventType;
import app.model2.Batch;
import app.model2.Feed;
import app.model2.Session;
import app.push.MessageListener;
import app.tracking.AdEventTracker;
import api.response.CategoryResponse;
import api.response.ProductListResponse;
import api.response.StatusResponse2;
import com.appsflyer.GsonHolder;
import event.EventPayload;
import network.NetworkClient;
import requests.ListRequest;
import requests.MapRequest;
import strings.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ServerApi implements EventListener {
    /**
     * Log tag for the server message written when a reply carries a nonzero code.
     */
    public final String TAG = StringDecoder.decode(new byte[]{}, "");

    private static ServerApi instance;

    public static ServerApi getInstance() {
        if (instance == null)
            instance = new ServerApi();

        return instance;
    }

    /**
     * Construction goes only through getInstance.
     */
    private ServerApi() {
    }

    public void init() {
    }

    /**
     * A nonzero code logs the server message and stops, a missing data block stops without
     * logging, and a null or empty items list sends nothing to AdEventTracker.
     */
    private void handleListResponse(String json) {

        Feed listResponse = GsonHolder.gson().fromJson(json, Feed.class);

        if (listResponse.code != 0) {

            Log.e(TAG, listResponse.message);
            return;
        } else if (listResponse.data == null)
            return;

        List<Feed.FeedItem> feedList = listResponse.data.items;

        if (feedList != null && feedList.size() > 0) {
            List<CategoryResponse.Category> outboundFeed = new ArrayList<>();
            int i = 0;

            // Each feed item is copied into a Category with only id, tags and meta; three feed
            // items give a JSON array of three categories in the same order.
            for (i = 0; i < feedList.size(); i++) {
                CategoryResponse.Category category = new CategoryResponse.Category();

                category.id = feedList.get(i).id;
                category.tags = feedList.get(i).tags;
                category.meta = feedList.get(i).meta;
                outboundFeed.add(category);
            }

            AdEventTracker.getInstance().onCategoriesLoaded(GsonHolder.gson().toJson(outboundFeed));
        }
    }

    /**
     * status is the reply code cast to int, type holds the key passed by the caller, and quantity
     * holds the request type number given to postData or postValue.
     */
    private void handleStatusResponse(int type, String json, String key) {
        Session statusResponse = GsonHolder.gson().fromJson(json, Session.class);
        StatusResponse2.StatusInfo statusInfo = new StatusResponse2.StatusInfo();

        statusInfo.status = (int) statusResponse.code;
        statusInfo.type = key;
        statusInfo.quantity = type;

        // label carries the server message only on failure; a zero status leaves label unset.
        if (statusInfo.status != 0)
            statusInfo.label = statusResponse.message;

        AdEventTracker.getInstance().onStatusReceived(GsonHolder.gson().toJson(statusInfo));
    }

    /**
     * quantity takes the nested feed item's id, and type is set only for feed item types 1 and 2,
     * otherwise it stays as constructed. code is chosen by status: 3 and 4 each map to their own
     * constant, and any other status, 0 included, maps to a third. description is copied only when
     * ref exists and its description is non-empty.
     */
    private void mapItem(Batch.BatchEntry inProduct, ProductListResponse.Product outProduct) {
        outProduct.id = inProduct.id;

        if (inProduct.feedItem != null) {
            outProduct.quantity = inProduct.feedItem.id;

            if (inProduct.feedItem.type == 1)
                outProduct.type = StringDecoder.decode(new byte[]{}, "");
            else if (inProduct.feedItem.type == 2)
                outProduct.type = StringDecoder.decode(new byte[]{}, "");
        }

        // score is stored as discount and label as imageUrl; the mapping follows this code, not
        // the field names.
        outProduct.discount = inProduct.score;
        outProduct.imageUrl = inProduct.label;

        if (inProduct.status == 3)
            outProduct.code = StringDecoder.decode(new byte[]{}, "");
        else if (inProduct.status == 4)
            outProduct.code = StringDecoder.decode(new byte[]{}, "");
        else
            outProduct.code = StringDecoder.decode(new byte[]{}, "");

        if (inProduct.ref != null && !TextUtils.isEmpty(inProduct.ref.description))
            outProduct.description = inProduct.ref.description;
    }

    /**
     * Applies the same code and data checks as handleListResponse; an empty data list sends
     * nothing.
     */
    private void handleItemList(String json) {
        Batch batch = GsonHolder.gson().fromJson(json, Batch.class);

        if (batch.code != 0) {
            Log.e(TAG, batch.message);
            return;
        } else if (batch.data == null) {
            return;
        }

        List<Batch.BatchEntry> entries = batch.data;

        if (entries.size() > 0) {
            // Products keep input order and each is converted by mapItem, so two entries give a
            // two-element JSON array.
            List<ProductListResponse.Product> outboundProducts = new LinkedList<>();
            int i = 0;

            for (i = 0; i < entries.size(); i++) {
                Batch.BatchEntry inProduct = entries.get(i);
                ProductListResponse.Product outProduct = new ProductListResponse.Product();

                mapItem(inProduct, outProduct);
                outboundProducts.add(outProduct);
            }

            AdEventTracker.getInstance().onProductsLoaded(GsonHolder.gson().toJson(outboundProducts));
        }
    }

    /**
     * Unlike the list handlers there is no code check; any parse or mapping exception is caught
     * and printed, and nothing is sent for that body.
     */
    public void handleSingleItem(String body) {
        try {
            Batch.BatchEntry inProduct = GsonHolder.gson().fromJson(body, Batch.BatchEntry.class);
            ProductListResponse.Product outProduct = new ProductListResponse.Product();

            mapItem(inProduct, outProduct);
            AdEventTracker.getInstance().onProductUpdated(GsonHolder.gson().toJson(outProduct));
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onEvent(EventType type, Object object) {
    }

    /**
     * The fields list starts with one constant followed by each id as a decimal string, so ids [4,
     * 17] give three fields: the constant, "4" and "17". A null ids list throws
     * NullPointerException before anything is sent.
     */
    public void fetchByIds(List<Integer> ids) {

        ListRequest payload = new ListRequest();
        List<String> fields = new LinkedList<>();

        fields.add(StringDecoder.decode(new byte[]{}, ""));
        for (Integer id : ids) fields.add(String.valueOf(id));
        payload.fields = fields;
        NetworkClient.getInstance().send(StringDecoder.decode(new byte[]{}, ""), payload, new MessageListener() {
            @Override
            public void onMessage(EventPayload payload) {

                if (!TextUtils.isEmpty(payload.body))
                    handleListResponse(payload.body);
            }
        });
    }

    /**
     * params go out as given, with the type and a fixed name; the reply reaches
     * handleStatusResponse with the same type and a fixed key.
     */
    public void postData(final int type, final Map<String, String> params) {

        MapRequest payload = new MapRequest();

        // type is final so the anonymous listener can pass it back to handleStatusResponse.
        payload.type = type;
        payload.params = params;
        payload.name = StringDecoder.decode(new byte[]{}, "");
        NetworkClient.getInstance().send(StringDecoder.decode(new byte[]{}, ""), payload, new MessageListener() {
            @Override
            public void onMessage(EventPayload payload) {

                if (!TextUtils.isEmpty(payload.body))
                    handleStatusResponse(type, payload.body, StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    /**
     * Wraps the single value in a one-entry map under a fixed key, then sends it like postData but
     * with the name and key constants written here.
     */
    public void postValue(final int type, String value) {

        Map<String, String> params = new HashMap<>();

        params.put(StringDecoder.decode(new byte[]{}, ""), value);

        MapRequest payload = new MapRequest();

        payload.type = type;
        payload.params = params;
        payload.name = StringDecoder.decode(new byte[]{}, "");
        NetworkClient.getInstance().send(StringDecoder.decode(new byte[]{}, ""), payload, new MessageListener() {
            @Override
            public void onMessage(EventPayload payload) {

                if (!TextUtils.isEmpty(payload.body))
                    handleStatusResponse(type, payload.body, StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    public void onStatusChanged(String status) {
    }

    /**
     * Sends an empty ListRequest; the reply is handled by handleItemList.
     */
    public void fetchItems() {

        ListRequest payload = new ListRequest();

        NetworkClient.getInstance().send(StringDecoder.decode(new byte[]{}, ""), payload, new MessageListener() {
            @Override
            public void onMessage(EventPayload payload) {

                if (!TextUtils.isEmpty(payload.body))
                    handleItemList(payload.body);
            }
        });
    }

    /**
     * Every call runs fetchItems, whatever reason holds.
     */
    public void refresh(String reason) {

        fetchItems();
    }
}
