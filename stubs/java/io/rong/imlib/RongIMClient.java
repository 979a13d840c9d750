// Stands in for io.rong.imlib.RongIMClient of the Rong Cloud IM SDK: chat rooms through the stand-in server's im/* paths.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class RongIMClient {
    // the same setting as the app's ApiUrls.BASE
    static final String BASE = base(System.getProperty("cube.server", "http://127.0.0.1:8080/"));
    private static RongIMClient instance;
    private static OnReceiveMessageListener receiver;

    final Handler main = new Handler(Looper.getMainLooper());
    // one request at a time, in the order the app made them
    final ExecutorService worker = Executors.newSingleThreadExecutor();
    volatile String conn;
    volatile String userId;

    /**
     * Only these codes occur here; the SDK's ErrorCode has many more, each carrying its numeric
     * value.
     */
    public enum ErrorCode {
        UNKNOWN, RC_NET_UNAVAILABLE, RC_CONN_USER_OR_PASSWD_ERROR, RC_CHATROOM_NOT_EXIST, NOT_IN_CHATROOM
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    /** A request run on the worker thread whose outcome is then handed to the main looper. */
    abstract class Call implements Runnable {
        final String path;
        final JSONObject body = new JSONObject();
        JSONObject reply;
        ErrorCode error;
        boolean answered;

        Call(String path, Object... keyValues) {
            this.path = path;
            for (int i = 0; i < keyValues.length; i += 2) body.put((String) keyValues[i], keyValues[i + 1]);
        }

        final void start() {
            worker.execute(this);
        }

        @Override
        public void run() {
            if (!answered) {
                answered = true;
                try {
                    reply = post(path, body, 10000);
                    error = error(reply);
                } catch (IOException e) {
                    error = ErrorCode.RC_NET_UNAVAILABLE;
                }
                main.post(this);
            } else if (error == null) {
                ok(reply);
            } else {
                failed(error);
            }
        }

        abstract void ok(JSONObject reply);

        abstract void failed(ErrorCode error);
    }

    static String base(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    static JSONObject post(String path, JSONObject body, int timeout) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(timeout);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        OutputStream out = c.getOutputStream();
        out.write(body.toJSONString().getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        in.close();
        return JSON.parseObject(new String(bytes.toByteArray(), "UTF-8"));
    }

    static ErrorCode error(JSONObject reply) {
        switch (reply.getJSONObject("status").getIntValue("code")) {
            case 0:
                return null;
            case 31004:
                return ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR;
            case 20001:
                return ErrorCode.RC_CHATROOM_NOT_EXIST;
            case 20002:
                return ErrorCode.NOT_IN_CHATROOM;
            default:
                return ErrorCode.UNKNOWN;
        }
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new RongIMClient();
        }
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiver = listener;
    }

    public static RongIMClient connect(String token, final ConnectCallback callback) {
        final RongIMClient client = instance;
        client.new Call("im/connect", "token", token) {
            @Override
            void ok(JSONObject reply) {
                JSONObject data = reply.getJSONObject("data");
                client.userId = data.getString("user_id");
                client.conn = data.getString("conn");
                client.poll(client.conn);
                callback.onSuccess(client.userId);
            }

            @Override
            void failed(ErrorCode error) {
                if (error == ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR) {
                    callback.onTokenIncorrect();
                } else {
                    callback.onError(error);
                }
            }
        }.start();
        return client;
    }

    /** Long-polls the server on its own thread while this connection lives; each message goes to the listener on the main looper. */
    void poll(final String id) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (id.equals(conn)) {
                    try {
                        JSONObject reply = post("im/poll", new JSONObject().fluentPut("conn", id).fluentPut("wait", 25000), 35000);
                        if (error(reply) != null) {
                            // the server no longer knows this connection
                            if (id.equals(conn)) conn = null;
                            return;
                        }
                        for (Object o : reply.getJSONArray("data")) receive((JSONObject) o);
                    } catch (IOException e) {
                        try {
                            // Unlike the SDK's own reconnecting, a network failure just retries
                            // this poll after a second while conn still names this connection.
                            Thread.sleep(1000);
                        } catch (InterruptedException ignored) {
                            return;
                        }
                    }
                }
            }
        }, "rong-poll");
        thread.setDaemon(true);
        thread.start();
    }

    void receive(JSONObject m) {
        TextMessage text = TextMessage.obtain(m.getString("content"));
        text.setExtra(m.getString("extra"));
        final Message message = Message.obtain(m.getString("room"), Conversation.ConversationType.CHATROOM, text);
        message.setSenderUserId(m.getString("sender"));
        // The listener runs on the main looper here, where the SDK calls onReceived on a
        // background thread.
        main.post(new Runnable() {
            @Override
            public void run() {
                // left is always 0 here, where the SDK passes how many messages of the batch are
                // still to come.
                if (receiver != null) receiver.onReceived(message, 0);
            }
        });
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        // Only CONNECTED and DISCONNECTED are reported, where the SDK also has states such as
        // CONNECTING and NETWORK_UNAVAILABLE.
        return conn != null ? ConnectionStatusListener.ConnectionStatus.CONNECTED : ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public void disconnect() {
        String id = conn;
        conn = null;
        if (id != null) {
            new Call("im/disconnect", "conn", id) {
                @Override
                void ok(JSONObject reply) {
                }

                @Override
                void failed(ErrorCode error) {
                }
            }.start();
        }
    }

    public void logout() {
        disconnect();
    }

    /** No history is replayed: defMessageCount is ignored. */
    public void joinChatRoom(String chatRoomId, int defMessageCount, final OperationCallback callback) {
        room("im/join", chatRoomId, callback);
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        room("im/quit", chatRoomId, callback);
    }

    void room(String path, String chatRoomId, final OperationCallback callback) {
        new Call(path, "conn", conn, "room", chatRoomId, "count", 0) {
            @Override
            void ok(JSONObject reply) {
                if (callback != null) callback.onSuccess();
            }

            @Override
            void failed(ErrorCode error) {
                if (callback != null) callback.onError(error);
            }
        }.start();
    }

    /** Nothing is kept on this side. */
    public void clearMessages(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(true);
                }
            });
        }
    }

    /** The sender hears of its own message only through these callbacks, never through the listener. */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, final SendMessageCallback sendCallback, final ResultCallback<Message> resultCallback) {
        // Only TextMessage content is sent, as its content and extra; the SDK sends any
        // MessageContent type.
        TextMessage text = (TextMessage) content;
        final Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(userId);
        // pushContent and pushData are not sent on, where the SDK uses them for the push
        // notification.
        new Call("im/send", "conn", conn, "room", targetId, "content", text.getContent(), "extra", text.getExtra()) {
            @Override
            void ok(JSONObject reply) {
                Integer id = reply.getJSONObject("data").getInteger("message_id");
                if (sendCallback != null) sendCallback.onSuccess(id);
                if (resultCallback != null) resultCallback.onSuccess(message);
            }

            @Override
            void failed(ErrorCode error) {
                if (sendCallback != null) sendCallback.onError(-1, error);
                if (resultCallback != null) resultCallback.onError(error);
            }
        }.start();
    }
}
