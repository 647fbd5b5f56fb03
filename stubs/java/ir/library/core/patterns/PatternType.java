// Stand-in for the IR transmitter library: the unit a pattern is given in.
package ir.library.core.patterns;

public enum PatternType {
    Cycles
}
