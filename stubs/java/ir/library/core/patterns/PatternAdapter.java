// Stand-in for the IR transmitter library: turns a pattern in carrier cycles into the microseconds
// ConsumerIrManager.transmit takes.
package ir.library.core.patterns;

import ir.library.core.transmit.TransmitInfo;
import ir.library.core.transmit.TransmitterType;

public class PatternAdapter {
    // The conversion is the same for every transmitter type.
    public PatternAdapter(TransmitterType type) {
    }

    public TransmitInfo createTransmitInfo(PatternConverter converter) {
        int[] micros = new int[converter.cycles.length];
        for (int i = 0; i < micros.length; i++) {
            micros[i] = (int) ((long) converter.cycles[i] * 1000000 / converter.frequency);
        }
        return new TransmitInfo(converter.frequency, micros);
    }
}
