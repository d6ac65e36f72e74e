package callbacks;

/** Stand-in for the TorroNo ad SDK's start callback. */
public interface SdkInitCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
