// Stand-in for the IR transmitter library: sends patterns through the platform's ConsumerIrManager.
package ir.library.core;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.util.Log;

import ir.library.core.transmit.TransmitInfo;
import ir.library.core.transmit.TransmitterType;

public class InfraredManager {
    private static final String TAG = "InfraredManager";

    private final Context context;
    private TransmitterType type = TransmitterType.None;

    public InfraredManager(Context context) {
        this.context = context;
    }

    public TransmitterType detect() {
        ConsumerIrManager manager = irManager();
        return manager != null && manager.hasIrEmitter() ? TransmitterType.ConsumerIr : TransmitterType.None;
    }

    public void createTransmitter(TransmitterType type) {
        this.type = type;
    }

    public void start() {
    }

    public void stop() {
    }

    public void transmit(TransmitInfo info) {
        ConsumerIrManager manager = irManager();
        if (type != TransmitterType.ConsumerIr || manager == null || !manager.hasIrEmitter()) {
            Log.w(TAG, "no IR emitter, dropped " + info);
            return;
        }
        manager.transmit(info.frequency, info.pattern);
    }

    private ConsumerIrManager irManager() {
        Object service = context.getSystemService(Context.CONSUMER_IR_SERVICE);
        return service instanceof ConsumerIrManager ? (ConsumerIrManager) service : null;
    }
}
