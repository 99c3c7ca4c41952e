package app.ui4;

/** The number of CPU cores the kernel lists under /sys/devices/system/cpu; -1 until counted. */
public final class CpuInfo {
    public static int count = -1;

    private CpuInfo() {
    }
}
