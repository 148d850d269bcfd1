// Stand-in for the IR library's protocol codec: renders RC5, RC6 and NEC1 codes with IrpTransmogrifier into carrier cycles.
package irkit.protocol.codec.signal;

import java.util.Map;
import org.harctoolbox.ircore.IrSequence;
import org.harctoolbox.ircore.IrSignal;
import org.harctoolbox.irp.IrpDatabase;
import org.harctoolbox.irp.IrpException;

public class IrCode {
    public final int frequency;
    /** Durations in carrier cycles, alternating on/off, starting with on. */
    public final int[] pattern;

    private IrCode(int frequency, int[] pattern) {
        this.frequency = frequency;
        this.pattern = pattern;
    }

    public static class Rc5 {
        public static IrCode encode(int frequency, int code) {
            return render("rc5", frequency, Map.of("D", (long) ((code >> 6) & 31), "F", (long) (code & 63)));
        }
    }

    public static class Rc6 {
        public static IrCode encode(int frequency, int code) {
            return render("rc6", frequency, Map.of("D", (long) ((code >> 8) & 255), "F", (long) (code & 255)));
        }
    }

    public static class Generic {
        public static IrCode encode(int bits, int code) {
            return render("nec1", 38000, Map.of("D", (long) (code >>> 24), "S", (long) ((code >>> 16) & 255),
                    "F", (long) ((code >>> 8) & 255)));
        }
    }

    /** Loads the bundled protocol database on first use. */
    private static final class Database {
        static final IrpDatabase INSTANCE = IrpDatabase.newDefaultIrpDatabase();
    }

    private static IrCode render(String protocol, int frequency, Map<String, Long> parameters) {
        IrSignal signal;
        try {
            signal = Database.INSTANCE.render(protocol, parameters);
        } catch (IrpException e) {
            throw new IllegalArgumentException("cannot render " + protocol + " " + parameters, e);
        }
        IrSequence sequence = signal.getIntroLength() > 0 ? signal.getIntroSequence() : signal.getRepeatSequence();
        double[] micros = sequence.toDoubles();
        int[] cycles = new int[micros.length];
        for (int i = 0; i < micros.length; i++) {
            cycles[i] = (int) Math.round(micros[i] * frequency / 1e6);
        }
        return new IrCode(frequency, cycles);
    }
}
