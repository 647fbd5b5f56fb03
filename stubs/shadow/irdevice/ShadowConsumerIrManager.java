// Stand-in for the device's IR emitter: a Robolectric shadow of ConsumerIrManager that reports an
// emitter and records every transmission instead of sending it.
package irdevice;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(ConsumerIrManager.class)
public class ShadowConsumerIrManager {
    public static class Transmission {
        public final int frequency;
        public final int[] pattern;

        Transmission(int frequency, int[] pattern) {
            this.frequency = frequency;
            this.pattern = pattern;
        }
    }

    private static final List<Transmission> TRANSMISSIONS = Collections.synchronizedList(new ArrayList<>());

    @RealObject
    private ConsumerIrManager realManager;

    public static List<Transmission> transmissions() {
        return new ArrayList<>(TRANSMISSIONS);
    }

    @Resetter
    public static void reset() {
        TRANSMISSIONS.clear();
    }

    // The real constructor looks the IR service up in ServiceManager, which has none here.
    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return true;
    }

    @Implementation
    protected ConsumerIrManager.CarrierFrequencyRange[] getCarrierFrequencies() {
        // Reports one fixed 30000–60000 Hz range here, while the platform reports the emitter's
        // own ranges.
        return new ConsumerIrManager.CarrierFrequencyRange[] {realManager.new CarrierFrequencyRange(30000, 60000)};
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        TRANSMISSIONS.add(new Transmission(carrierFrequency, pattern.clone()));
    }
}
