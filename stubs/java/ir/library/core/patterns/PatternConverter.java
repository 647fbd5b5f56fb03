// Stand-in for the IR transmitter library: a pattern as given by the caller, in carrier cycles.
package ir.library.core.patterns;

public class PatternConverter {
    public final PatternType type;
    public final int frequency;
    public final int[] cycles;

    public PatternConverter(PatternType type, int frequency, int[] cycles) {
        this.type = type;
        this.frequency = frequency;
        this.cycles = cycles;
    }
}
