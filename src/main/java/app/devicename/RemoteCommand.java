package app.devicename;

/**
 * One command of a device; DeviceNameLocalizer keeps a list of them.
 */
public class RemoteCommand {
}
