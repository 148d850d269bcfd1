// Stand-in for the IR library's TransmitCommand: a carrier frequency and an on/off pattern in microseconds.
package irkit.transmit.core.command;

import java.util.Arrays;

public class TransmitCommand {
    public final int frequency;
    /** Durations in microseconds, alternating on/off, starting with on. */
    public final int[] pattern;

    public TransmitCommand(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }

    @Override
    public String toString() {
        return "TransmitCommand{frequency=" + frequency + ", pattern=" + Arrays.toString(pattern) + "}";
    }
}
