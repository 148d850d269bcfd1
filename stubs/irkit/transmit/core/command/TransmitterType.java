// Stand-in for the IR library's transmitter kinds: the device's emitter, or a log-only transmitter.
package irkit.transmit.core.command;

public enum TransmitterType {
    /** The device's ConsumerIrManager emitter. */
    Actual,
    /** No emitter: transmissions are written to the log. */
    Logging
}
