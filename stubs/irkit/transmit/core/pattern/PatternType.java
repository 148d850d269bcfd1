// Stand-in for the IR library's pattern units: carrier cycles, or intervals in microseconds.
package irkit.transmit.core.pattern;

public enum PatternType {
    Cycles,
    Intervals
}
