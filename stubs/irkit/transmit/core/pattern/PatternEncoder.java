// Stand-in for the IR library's PatternEncoder: turns an IrPattern into a TransmitCommand in microseconds.
package irkit.transmit.core.pattern;

import irkit.transmit.core.command.TransmitCommand;
import irkit.transmit.core.command.TransmitterType;

public class PatternEncoder {
    private final TransmitterType type;

    public PatternEncoder(TransmitterType type) {
        this.type = type;
    }

    public TransmitCommand encode(IrPattern pattern) {
        int[] micros = new int[pattern.pattern.length];
        for (int i = 0; i < micros.length; i++) {
            int value = pattern.pattern[i];
            micros[i] = pattern.type == PatternType.Cycles
                    ? (int) ((long) value * 1000000L / pattern.frequency)
                    : value;
        }
        return new TransmitCommand(pattern.frequency, micros);
    }
}
