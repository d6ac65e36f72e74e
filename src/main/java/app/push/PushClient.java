/*
 * Runs a framed request/response push protocol over the shared ConnectionClient connection.
 * connect sends a type 1 handshake frame, and dispatch routes each incoming frame by type to the
 * auth, response, raw-message or ping handler, then refreshes the expiry time. The auth reply
 * supplies heartbeat timing, operation aliases and per-operation encryption schemas, which
 * buildPacket and decodeBody use when encoding requests and decoding replies. sendRequest numbers
 * each request and stores its operation and callback by id, so handleResponse can match the reply;
 * pushed type 3 packets go to per-operation callbacks registered through registerCallback. The
 * heartbeat reposts itself on the main-thread Handler until close or recycle removes it.
 */
package app.push;

import encoding.MessageCodec;

import app.connection.ConnectionClient;
import app.net.AppLogger;
import app.net.ErrorListener;
import app.net.EventListener;
import app.net.ProtocolConstants;
import app.net.RawMessageListener;
import app.net.ResultListener;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import wire.FrameCodec;
import wire.FrameCodec.Frame;
import wire.PacketCodec;
import wire.PacketCodec.Packet;
import protocol.ProtocolException;
import strings.StringDecoder;

public class PushClient {

    /**
     * Key used to read the integer status from the auth reply; because it is public and not final,
     * other code can reassign it.
     */
    public static String statusKey = StringDecoder.decode(new byte[]{}, "");

    public static final String PRIMARY_CONSTANT = StringDecoder.decode(new byte[]{}, "");

    public static final String SECONDARY_CONSTANT = StringDecoder.decode(new byte[]{}, "");

    private final String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * Heartbeat period in milliseconds; zero means no heartbeat is scheduled and handleRawMessage
     * drops incoming raw messages.
     */
    private long heartbeatInterval = 0;
    /**
     * Milliseconds added to the current time to compute expireTime; zero disables the refresh at
     * the end of dispatch.
     */
    private long timeoutInterval = 0;
    /**
     * Absolute epoch-millisecond deadline, pushed forward whenever frames arrive.
     */
    private long expireTime = 0;
    /**
     * Set to true only after a successful auth reply has been acknowledged; close clears it.
     */
    private boolean connected;

    /**
     * Encryption type read from the server config, or 0 when the config omits it.
     */
    private int encryptType;


    /**
     * Inverse of aliasMap, from alias code to operation name; applyServerConfig rebuilds it and
     * decodeBody uses it to restore names on aliased packets.
     */
    private JSONObject reverseAliasMap;
    /**
     * An operation present as a key here has its reply body decoded by the cipher; encryptConfig
     * plays the same role for outgoing request bodies.
     */
    private JSONObject decryptConfig;
    private JSONObject encryptConfig;
    /**
     * Maps an operation name to the shorter alias code sent by the server; used to shorten
     * outgoing operations and to key topic callbacks.
     */
    private JSONObject aliasMap;

    private JSONObject config;

    /**
     * Both maps are keyed by request id and hold the operation name and callback of each
     * outstanding request; handleResponse removes both entries when the reply arrives.
     */
    private Map<Integer, String> pendingKeys = new HashMap<Integer, String>();
    private Map<Integer, ResultListener> pendingCallbacks = new HashMap<Integer, ResultListener>();
    /**
     * Callbacks for server-pushed packets, keyed by operation name or by its alias code.
     */
    private Map<String, ResultListener> topicCallbacks = new HashMap<>();

    /**
     * Incremented before use, so the first request gets id 1 and buildPacket marks it as expecting
     * a reply.
     */
    private int requestCounter = 0;

    private boolean verboseLogging = false;

    /**
     * Bound to the main looper, so the heartbeat runnable runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Reposted by scheduleHeartbeat itself, which forms the repeating heartbeat loop.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleHeartbeat();
        }
    };

    /**
     * Created by connect and kept across reconnects; applyServerConfig pushes new schemas into it.
     */
    private MessageCodec cipher;

    /**
     * Once set, onConnected is not called again, even if a new connect listener is assigned.
     */
    private boolean recycled = false;


    private ErrorListener errorListener;

    private RawMessageListener messageListener;

    private ConnectListener connectListener;

    private EventListener eventListener;

    private AppLogger pingListener;

    /**
     * Permanent teardown: stops the heartbeat, drops the message and connect listeners, and flags
     * the instance so later auth replies skip onConnected; unlike close, it leaves connected
     * unchanged.
     */
    public void recycle() {
        this.recycled = true;
        this.messageListener = null;
        this.connectListener = null;
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Marks the client disconnected and cancels the pending heartbeat; listeners, pending requests
     * and config all stay in place.
     */
    public void close() {
        this.connected = false;
        mHandler.removeCallbacks(mRunnable);
    }

    public boolean isConnected() {
        return connected;
    }

    // BUSINESS LOGIC

    private boolean sendBytes(byte[] bytes) {
        // Delegates to the process-wide ConnectionClient singleton and returns its send result.
        return ConnectionClient.getInstance().sendRaw(bytes);
    }

    /**
     * Sends the handshake as a type 1 frame; the reply arrives later through dispatch and
     * handleAuthResponse. Errors while building or sending are printed and swallowed.
     */
    public void connect() {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        if (cipher == null) {
            // only once
            cipher = new MessageCodec();
        }

        try {
            sendBytes(FrameCodec.encode(1, FrameCodec.toBytes(ProtocolConstants.buildHandshake().toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dispatch(ByteBuffer payload) {
        // Decodes the buffer's entire backing array, regardless of its position and limit.
        Frame frame = FrameCodec.decode(payload.array());

        // Type 1 goes to the auth handler, 3 to raw messages, 4 to packet replies and 5 to ping;
        // any other type is ignored but still refreshes the expiry. Each handler's exceptions are
        // caught, so one bad frame does not stop dispatch.
        switch (frame.getType()) {
            case 3:
                try {
                    handleRawMessage(frame);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                try {
                    handleResponse(frame);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    handleAuthResponse(frame);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 5:
                // handlePing declares no checked exceptions, so it is not wrapped in a try block.
                handlePing(frame);
                break;
        }

        // For example, with timeoutInterval 60000 a frame arriving at time T sets expireTime to
        // T+60000.
        if (timeoutInterval > 0) {
            // reset timeout interval if it was set
            expireTime = new Date().getTime() + timeoutInterval;
        }
    }

    public void notifyEvent(int type, String body) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // The listener is copied to a local first, so a concurrent setter cannot clear it between
        // the null check and the call.
        EventListener listener = eventListener;
        if (listener != null) {
            listener.onEvent(type, body);
        }
    }

    public void notifyError(String message) {
        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

        // Same local-copy pattern as notifyEvent, for the error listener.
        ErrorListener listener = errorListener;
        if (listener != null) {
            listener.onError(message);
        }
    }

    /**
     * 发送请求
     *
     * @param operation 操作内容
     * @param body      body内容
     * @param callback  回调
     */
    public synchronized boolean sendRequest(String operation, String body, ResultListener callback) {
        // Synchronized so that concurrent callers get distinct ids and consistent map entries; the
        // log line is written only when verbose logging is on.
        logVerbose(StringDecoder.decode(new byte[]{}, "") + operation + StringDecoder.decode(new byte[]{}, "") + body);

        boolean sendResult = false;
        try {
            // increase the global request counter
            requestCounter++;

            // If sendPacket throws, neither map is updated and false is returned; a false send
            // result still registers the id.
            sendResult = sendPacket(requestCounter, operation, body);

            // keep track of the pending message
            pendingKeys.put(requestCounter, operation);

            // register the callback handler
            pendingCallbacks.put(requestCounter, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sendResult;
    }

    public void registerCallback(String operation, ResultListener callback) {
        try {
            // Stores the callback under the alias code when one is known, otherwise under the name
            // itself; dispatchPush checks both keys, so either registration is found. Exceptions
            // are swallowed.
            String key = operation;
            if (aliasMap != null && aliasMap.has(operation)) {
                key = aliasMap.get(operation).toString();
            }

            topicCallbacks.put(key, callback);
        } catch (Exception e) {
        }
    }

    /**
     * 发送一个包
     */
    public boolean sendPacket(int id, String operation, String body) throws ProtocolException, JSONException, InterruptedException {
        // Wraps the encoded packet in a type 4 frame; inside buildPacket the id decides between
        // one-way and reply-expected.
        return sendBytes(FrameCodec.encode(4, buildPacket(id, operation, body)));
    }

    /**
     * 处理消息
     */
    private void handleRawMessage(Frame frame) throws InterruptedException {
        if (heartbeatInterval == 0) {
            // ignore messages while no heartbeat interval is set
            return;
        }

        // 刷新超时时间
        expireTime = new Date().getTime() + timeoutInterval;

        try {
            // The listener receives the body as undecoded text, not as parsed JSON.
            String rawBody = FrameCodec.toText(frame.getBody());
            if (messageListener != null) {
                messageListener.onMessage(rawBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // SCHEDULE HEARTBEAT
    private void scheduleHeartbeat() {
        try {
            // Sends an empty type 3 frame, then replaces any pending post with a fresh one due
            // heartbeatInterval later, so a repeat call restarts the loop rather than doubling it.
            // If sending throws, the repost is skipped and the loop stops.
            sendBytes(FrameCodec.encode(3, null));
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, heartbeatInterval);
        } catch (Exception e) {
        }
    }


    private void handleResponse(Frame frame) throws ProtocolException, JSONException {
        // Matches the reply to its pending request by id and runs that callback; a type 3 packet
        // is additionally routed to the topic callbacks, so one with a matching id reaches both.
        Packet packet = parsePacket(frame.getBody());

        Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + packet.describe());
        logVerbose(StringDecoder.decode(new byte[]{}, "") + packet.describeData());

        int packetId = packet.getId();
        int packetType = packet.getType();

        // 执行回调
        ResultListener listener = pendingCallbacks.get(packetId);
        if (listener != null) {
            listener.onResult(packet);
        } else if (packetType != 3) {
            logVerbose(StringDecoder.decode(new byte[]{}, ""));
        }

        // Entries are removed even when no callback existed, so a duplicate reply for the same id
        // finds nothing.
        pendingCallbacks.remove(packetId);
        pendingKeys.remove(packetId);

        if (packetType == 3) {
            dispatchPush(packet);
        }
    }

    /**
     * 分发推送的包
     *
     * @param pack
     */
    private void dispatchPush(Packet pack) {
        // Looks up by the restored operation name first and then by its alias code, matching
        // either key registerCallback may have used; packets without an operation are logged and
        // dropped.
        String operation = pack.getOperation();
        if (TextUtils.isEmpty(operation)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        ResultListener cb = topicCallbacks.get(operation);
        if (cb == null && aliasMap != null && aliasMap.has(operation)) {
            // registered under the operation's alias code
            cb = topicCallbacks.get(aliasMap.optString(operation));
        }
        if (cb != null) {
            cb.onResult(pack);
        } else {
            logVerbose(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * 获取收到服务器数据包的内容
     */
    private Packet parsePacket(byte[] payload) throws ProtocolException, JSONException {
        Packet pack;
        String operation;

        pack = PacketCodec.decode(payload);

        // For a positive id found in pendingKeys, the operation stored at send time replaces the
        // decoded one, so decodeBody picks the schema of the original request.
        if (pack.getId() > 0) {
            int packetId = pack.getId();
            if (pendingKeys != null && pendingKeys.containsKey(packetId)) {
                operation = pendingKeys.get(packetId);
                pack.setOperation(operation);

                // HashMap accepts null values, so a request sent with a null operation is rejected
                // here.
                if (pack.getOperation() == null) {
                    throw new ProtocolException(StringDecoder.decode(new byte[]{}, ""));
                }
            }
        }

        // Runs after the operation is settled, because decodeBody chooses decryption by operation
        // name.
        pack.setData(decodeBody(pack));

        return pack;
    }

    /**
     * 构建一个 pack
     * 1.根据是否有id，判定此包是否需要返回值；
     * 2.判断此操作码的包是否需要加密，需要加密的调用 MessageCodec 编码，否则调用 FrameCodec.toBytes 转换成 byte[];
     * 3.对别名进行处理；
     * 4。生成自定义包格式的 byte[]；
     */
    private byte[] buildPacket(int id, String operation, String body) throws ProtocolException, JSONException {
        int oneway;
        byte[] pack;
        boolean hasAlias = false;

        // a packet is oneway when the reply id is not specified
        oneway = id > 0 ? 0 : 1;

        // check if the body has to be encrypted
        if (encryptConfig != null && encryptConfig.has(operation)) {
            // Encryption is keyed by the full operation name before aliasing, which matches
            // decodeBody, where the name is restored before decrypting.
            pack = cipher.encode(operation, body);
        } else {
            pack = FrameCodec.toBytes(body);
        }

        if (aliasMap != null && aliasMap.has(operation)) {
            // check if the operation has an alias
            operation = aliasMap.get(operation).toString();
            hasAlias = true;
        }

        // The third argument is the alias flag that decodeBody reads back through getAliasFlag;
        // for example, id 5 with an aliased operation encodes oneway 0 and flag 1.
        return PacketCodec.encode(id, oneway, hasAlias ? 1 : 0, operation, pack);
    }

    /**
     * 通过 pack 生成 JSONObject
     */
    private JSONObject decodeBody(Packet pack) throws ProtocolException, JSONException {
        String body;
        String operation = pack.getOperation();

        // A positive flag means the operation field holds an alias code. JSONObject.isNull is also
        // true for a missing key, so a code absent from reverseAliasMap yields an empty object and
        // the body is never parsed.
        if (pack.getAliasFlag() > 0) {
            // rebuild optimized operation name
            if (reverseAliasMap.isNull(operation)) {
                // no known alias for this code
                return new JSONObject();
            } else if (reverseAliasMap.has(operation)) {
                // rebuilt operation name
                operation = reverseAliasMap.getString(operation);
            } else {
                // unknown operation code
                operation = null;
            }
            pack.setOperation(operation);
        }

        // Both branches parse the body as a JSON object, so a body that is not an object throws
        // JSONException, which dispatch catches and prints.
        if (decryptConfig != null && decryptConfig.has(operation)) {
            body = cipher.decode(operation, pack.getBody());
            return new JSONObject(body);
        } else {
            body = FrameCodec.toText(pack.getBody());
            return new JSONObject(body);
        }
    }

    /**
     * ping 回调处理
     */
    private void handlePing(Frame frame) {
        // The frame content is ignored; the only effect is notifying the ping listener.
        System.out.println(
                StringDecoder.decode(new byte[]{}, "")
        );

        if (pingListener != null) {
            pingListener.onPing();
        }
    }

    /****
     * 认证回复
     ****/
    private void handleAuthResponse(Frame frame) throws JSONException, InterruptedException {
        // A missing status, or status 500 or 501, ends here without connecting; otherwise timings
        // and config are applied, a type 2 ACK is sent, connected is set and onConnected fires
        // unless the client is recycled.
        JSONObject resObj;
        int status;

        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
        String rawData = FrameCodec.toText(frame.getBody());
        resObj = new JSONObject(rawData);
        logVerbose(StringDecoder.decode(new byte[]{}, "") + rawData);

        // isNull covers both an absent key and an explicit JSON null.
        if (resObj.isNull(statusKey)) {
            System.out.println(
                    StringDecoder.decode(new byte[]{}, "")
            );
            return;
        }

        status = resObj.getInt(statusKey);
        if (501 == status) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (500 == status) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        // Applied before the ACK, so the heartbeat and the alias and encryption schemas are in
        // place before connected turns true and the connect listener runs.
        applyTimings(resObj);

        // ACK response
        sendBytes(FrameCodec.encode(2, null));

        connected = true;

        if (connectListener != null && !recycled) {
            connectListener.onConnected(this, resObj);
        }
    }

    /**
     * The server gives the heartbeat in seconds: a value of 30 becomes heartbeatInterval 30000 and
     * timeoutInterval 60000. A timings object without that entry sets both to 0, so no heartbeat
     * starts; with no timings object at all, both become 15000.
     */
    private void applyTimings(JSONObject resObj) throws JSONException {
        JSONObject timings;
        // getTimings logic
        if (!resObj.isNull(StringDecoder.decode(new byte[]{}, ""))) {
            timings = resObj.getJSONObject(StringDecoder.decode(new byte[]{}, ""));

            if (!timings.isNull(StringDecoder.decode(new byte[]{}, ""))) {
                // set the heartbeatInterval
                heartbeatInterval = timings.getLong(StringDecoder.decode(new byte[]{}, "")) * 1000;
                // set the custom timeout interval
                timeoutInterval = heartbeatInterval * 2;
            } else {
                // nullify timeout fields
                heartbeatInterval = timeoutInterval = 0;
            }
        } else {
            // defaults when the server sends no timings
            heartbeatInterval = 15 * 1000;
            timeoutInterval = 15 * 1000;
        }

        // getConfig
        applyServerConfig(resObj);

        // start the heartbeat, if there is one
        if (heartbeatInterval > 0) {
            scheduleHeartbeat();
        }
    }

    /**
     * Reads a nested config object whose alias section replaces aliasMap and rebuilds
     * reverseAliasMap, and whose config section sets encryptType and both schemas. An absent
     * section leaves earlier values untouched, but inside a present config section a missing
     * schema key resets that schema to null.
     */
    private void applyServerConfig(JSONObject resObj) throws JSONException {
        JSONObject lc, aliases, config;

        if (resObj == null || resObj.isNull(StringDecoder.decode(new byte[]{}, ""))) {
            System.out.println(StringDecoder.decode(new byte[]{}, ""));
            return;
        }

        lc = resObj.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        if (!lc.isNull(StringDecoder.decode(new byte[]{}, ""))) {
            aliases = lc.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
            aliasMap = aliases;

            logVerbose(StringDecoder.decode(new byte[]{}, "") + aliasMap.toString());

            reverseAliasMap = new JSONObject();
            Iterator<String> aliasKeys = aliasMap.keys();

            // Example: alias entry a to 7 yields reverse entry "7" to a; values are stringified,
            // and when two names share a code, the one iterated last wins.
            while (aliasKeys.hasNext()) {
                String aliasKey = aliasKeys.next();
                String aliasValue = aliasMap.get(aliasKey).toString();

                // map from alias code to its real operation name
                reverseAliasMap.put(aliasValue, aliasKey);
            }
        }

        if (!lc.isNull(StringDecoder.decode(new byte[]{}, ""))) {
            logVerbose(StringDecoder.decode(new byte[]{}, ""));

            config = lc.getJSONObject(StringDecoder.decode(new byte[]{}, ""));

            this.config = config;
            this.encryptType = config.has(StringDecoder.decode(new byte[]{}, ""))
                    ? this.config.getInt(StringDecoder.decode(new byte[]{}, "")) : 0;


            this.decryptConfig = config.has(StringDecoder.decode(new byte[]{}, ""))
                    ? this.config.getJSONObject(StringDecoder.decode(new byte[]{}, "")) : null;
            this.encryptConfig = config.has(StringDecoder.decode(new byte[]{}, ""))
                    ? this.config.getJSONObject(StringDecoder.decode(new byte[]{}, "")) : null;


            logVerbose(StringDecoder.decode(new byte[]{}, "") + encryptType);
            logVerbose(StringDecoder.decode(new byte[]{}, "") + String.valueOf(decryptConfig));
            logVerbose(StringDecoder.decode(new byte[]{}, "") + String.valueOf(encryptConfig));

            // Schemas reach the cipher here only if connect has already created it.
            if (cipher != null) {
                // replace schemas
                cipher.setSchemas(encryptConfig, decryptConfig);
            }
        }
    }

    public ErrorListener getErrorListener() {
        return errorListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public ConnectListener getConnectListener() {
        return connectListener;
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setMessageListener(RawMessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public AppLogger getPingListener() {
        return pingListener;
    }

    public void setPingListener(AppLogger pingListener) {
        this.pingListener = pingListener;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    /**
     * Callers build the message string even when verbose logging is off; only the Log.v call is
     * skipped.
     */
    public void logVerbose(String message) {
        if (!verboseLogging) {
            return;
        }
        Log.v(TAG, message);
    }
}
