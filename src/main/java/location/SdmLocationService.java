package location;

/**
 * The SDM (sensor-based) location service of the Huawei location kit, run on its own looper.
 */
public final class SdmLocationService {
}
