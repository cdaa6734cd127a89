package app.platform;

/**
 * What the device says about itself: its build values, operating system and ids. Callers read
 * these as properties or through the getters.
 */
public interface DeviceInfoProvider {

    String getBrand();

    String getModel();

    String getManufacturer();

    String getProduct();

    String getSerialNo();

    String getDevice();

    String getDeviceId();

    String getCarrier();

    String getOs();

    String getOsVersion();

    String getOperatingSystem();

    String getOperatingSystemVersion();
}
