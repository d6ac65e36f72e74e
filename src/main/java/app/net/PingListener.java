package app.net;

public interface PingListener {
    void onPing();
}
