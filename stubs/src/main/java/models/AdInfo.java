package models;

/** Stand-in for the TorroNo ad SDK's ad info. */
public class AdInfo {
    private final String msg;

    public AdInfo(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
