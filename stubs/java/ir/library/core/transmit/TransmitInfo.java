// Stand-in for the IR transmitter library: one transmission, the pattern in microseconds.
package ir.library.core.transmit;

import java.util.Arrays;

public class TransmitInfo {
    public final int frequency;
    public final int[] pattern;

    public TransmitInfo(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }

    public int getFrequency() {
        return frequency;
    }

    public int[] getPattern() {
        return pattern;
    }

    @Override
    public String toString() {
        return "TransmitInfo{frequency=" + frequency + ", pattern=" + Arrays.toString(pattern) + "}";
    }
}
