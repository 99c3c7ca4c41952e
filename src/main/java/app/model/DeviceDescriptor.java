package app.model;

/**
 * The device as the server's "&device=" parameter names it (NetInfo.getDeviceInfo): brand, model
 * and device name with '/' already replaced, and the first supported ABI, URI-encoded, or null.
 */
public final class DeviceDescriptor {
    public final String brand;
    public final String model;
    public final String deviceName;
    public final String abi;

    public DeviceDescriptor(String brand, String model, String deviceName, String abi) {
        this.brand = brand;
        this.model = model;
        this.deviceName = deviceName;
        this.abi = abi;
    }
}
