package app.irdata;

import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;

/**
 * This class represents infra-red code data.
 *
 */
public class IrCodeData implements Serializable {
    /**
     * Order of the checks sets which exception a call gets when several arguments are invalid:
     * repeat count first, then frequency, then null array, then length.
     */
    private int[] pulses;
    private int repeatCount;
    private int frequency;
    private static int overhead = 8; //Added to the element count in the 1024 size limit checks

    /**
     * Constructs IR code.
     *
     * @param rc the repeat count (1-255)
     * @param freq IR LED frequency
     * @param array the pulses array
     */
    public IrCodeData(int rc, int freq, int array[]) {
        if (rc > 255 || rc < 1) {
            Log.e("HtcIrData", "argument rc is invalid");
            throw new IllegalArgumentException("rc must be in range of 1 - 255");
        }
        repeatCount = rc;
        if (freq > 60000 || freq < 24000) {
            Log.e("HtcIrData", "argument freq is invalid");
            throw new IllegalArgumentException("freq must be in range of 24000 - 60000");
        }
        frequency = freq;
        if (array == null) {
            Log.e("HtcIrData", "argument array is null");
            throw new IllegalArgumentException("array must be not null");
        }
        // create copy
        pulses = Arrays.copyOf(array, array.length);
        if (!isValidLength()) {
            Log.e("HtcIrData", "argument array is too big or size is not even");
            throw new IllegalArgumentException("array length is too big or not even");
        }
        logFramePeriod();
        Log.v("HtcIrData", "Constructor");
    }

    private void logFramePeriod() {
        double pulseSum = 0.0D;
        for (int i = 0; ; i++)
            if (i >= pulses.length) {
                // Sum of all pulses divided by frequency, times repeat count, in milliseconds;
                // e.g. pulses summing 2400 at 24000 with repeat 1 give 100.0.
                Log.w("HtcIrData", "frame period = " + pulseSum / frequency * repeatCount * 1000.0D);
                return;
            } else {
                pulseSum += pulses[i];
            }
    }

    private boolean isValidLength() {
        // Even length and raw length plus overhead within 1024 are required; since the weighted
        // count is never below the length, this only rejects early.
        if ((pulses.length + overhead <= 1024) && (pulses.length % 2 == 0)) {
            int count = 0;
            for (int i = 0; ; i++) {
                if (i >= pulses.length) {
                    if (count + overhead <= 1024) {
                        return true;
                    }
                    return false;
                }
                // Values under 128 weigh one unit, others two; e.g. {100, 200} weighs 3, plus
                // overhead 8 gives 11 against 1024.
                if (pulses[i] < 128)
                    count += 1;
                else
                    count += 2;
            }
        } else {
            return false;
        }
    }

    /**
     * Gets pulses array.
     * @return The pulses array.
     */
    public int[] getPulses() {
        // Returns a copy so callers cannot alter the stored pulses.
        return Arrays.copyOf(pulses, pulses.length);
    }

    /**
     * Gets IR LED frequency.
     * @return The IR LED frequency.
     */
    public int getFrequency() {
        return frequency;
    }

    /**
     * Gets repeat count.
     * @return The repeat count.
     */
    public int getRepeatCount() {
        return repeatCount;
    }
}
