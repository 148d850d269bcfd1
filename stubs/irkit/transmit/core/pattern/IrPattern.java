// Stand-in for the IR library's IrPattern: a pattern with its units and carrier frequency.
package irkit.transmit.core.pattern;

public class IrPattern {
    final PatternType type;
    final int frequency;
    final int[] pattern;

    public IrPattern(PatternType type, int frequency, int[] pattern) {
        this.type = type;
        this.frequency = frequency;
        this.pattern = pattern;
    }
}
