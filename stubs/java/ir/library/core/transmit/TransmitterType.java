// Stand-in for the IR transmitter library: which transmitter the device has.
package ir.library.core.transmit;

public enum TransmitterType {
    ConsumerIr,
    None
}
