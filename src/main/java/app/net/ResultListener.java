/*
 * Callback that receives one PacketCodec packet as a result.
 */
package app.net;

public interface ResultListener {
    void onResult(wire.PacketCodec.Packet packet);
}
