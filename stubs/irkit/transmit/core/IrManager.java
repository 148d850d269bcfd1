// Stand-in for the IR library's IrManager: sends through the device's ConsumerIrManager, or writes transmissions to the log.
package irkit.transmit.core;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.util.Log;
import irkit.transmit.core.command.TransmitCommand;
import irkit.transmit.core.command.TransmitterType;
import java.util.Arrays;

public class IrManager {
    private static final String TAG = "IrManager";

    private final Context context;
    /** The type last given to createTransmitter, or null if none yet. */
    private TransmitterType type;
    /** The current transmitter's type, or null when stopped. */
    private TransmitterType current;

    public IrManager(Context context) {
        this.context = context;
    }

    public TransmitterType detectTransmitter() {
        ConsumerIrManager emitter = emitter();
        return emitter != null && emitter.hasIrEmitter() ? TransmitterType.Actual : TransmitterType.Logging;
    }

    public void createTransmitter(TransmitterType type) {
        this.type = type;
        this.current = type;
    }

    public void start() {
        current = type;
    }

    public void stop() {
        current = null;
    }

    public void transmit(TransmitCommand command) {
        if (type == null) {
            createTransmitter(detectTransmitter());
        }
        if (current == null) {
            Log.i(TAG, "transmitter stopped");
            return;
        }
        ConsumerIrManager emitter = current == TransmitterType.Actual ? emitter() : null;
        if (emitter != null) {
            emitter.transmit(command.frequency, command.pattern);
        } else {
            Log.i(TAG, "transmit " + command.frequency + ": " + Arrays.toString(command.pattern));
        }
    }

    private ConsumerIrManager emitter() {
        Object service = context.getSystemService(Context.CONSUMER_IR_SERVICE);
        return service instanceof ConsumerIrManager ? (ConsumerIrManager) service : null;
    }
}
