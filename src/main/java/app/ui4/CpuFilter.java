package app.ui4;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/** Accepts the per-core entries of /sys/devices/system/cpu: "cpu" followed by digits. */
public final class CpuFilter implements FileFilter {
    private static final Pattern CPU_ENTRY = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File file) {
        return CPU_ENTRY.matcher(file.getName()).matches();
    }
}
