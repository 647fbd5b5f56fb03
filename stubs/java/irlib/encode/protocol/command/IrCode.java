// Stand-in for the IR protocol encoder library: encodes NEC, RC5 and RC6 (mode 0) commands into a
// pattern in carrier cycles, alternating mark/space, starting and ending with a mark.
package irlib.encode.protocol.command;

import java.util.ArrayList;
import java.util.List;

public class IrCode {
    public final int frequency;
    public final int[] pattern;

    private IrCode(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }

    public static class Nec {
        public static IrCode encode(int bits, int data) {
            Pulses pulses = new Pulses();
            pulses.add(true, 9000);
            pulses.add(false, 4500);
            for (int i = bits - 1; i >= 0; i--) {
                pulses.add(true, 562.5);
                pulses.add(false, bit(data, i) ? 1687.5 : 562.5);
            }
            pulses.add(true, 562.5);
            return pulses.toIrCode(38000);
        }
    }

    public static class Rc5 {
        public static IrCode encode(int bits, int data) {
            Pulses pulses = new Pulses();
            rc5Bit(pulses, true);
            rc5Bit(pulses, true);
            for (int i = bits - 1; i >= 0; i--) {
                rc5Bit(pulses, bit(data, i));
            }
            return pulses.toIrCode(36000);
        }

        private static void rc5Bit(Pulses pulses, boolean one) {
            pulses.add(!one, 889);
            pulses.add(one, 889);
        }
    }

    public static class Rc6 {
        public static IrCode encode(int bits, int data) {
            Pulses pulses = new Pulses();
            pulses.add(true, 2666);
            pulses.add(false, 889);
            rc6Bit(pulses, true, 444);
            for (int i = 0; i < 3; i++) {
                rc6Bit(pulses, false, 444);
            }
            rc6Bit(pulses, false, 889);
            for (int i = bits - 1; i >= 0; i--) {
                rc6Bit(pulses, bit(data, i), 444);
            }
            return pulses.toIrCode(36000);
        }

        private static void rc6Bit(Pulses pulses, boolean one, double half) {
            pulses.add(one, half);
            pulses.add(!one, half);
        }
    }

    private static boolean bit(int data, int index) {
        return ((data >>> index) & 1) == 1;
    }

    // Durations in microseconds; even indexes are marks, odd ones spaces.
    private static class Pulses {
        private final List<Double> micros = new ArrayList<>();

        void add(boolean mark, double us) {
            int size = micros.size();
            if (size == 0 && !mark) {
                return; // a leading space is idle time
            }
            if ((size % 2 == 1) == mark) { // same level as the last one: merge
                micros.set(size - 1, micros.get(size - 1) + us);
            } else {
                micros.add(us);
            }
        }

        IrCode toIrCode(int frequency) {
            int length = micros.size() % 2 == 0 ? micros.size() - 1 : micros.size();
            int[] cycles = new int[length];
            for (int i = 0; i < length; i++) {
                cycles[i] = (int) Math.round(micros.get(i) * frequency / 1e6);
            }
            return new IrCode(frequency, cycles);
        }
    }
}
