/*
 * Holds the shared EventFileWriter that CrashHandler uses to write each collected crash event into
 * a file.
 */
package app.crash;

import app.ui.EventFileWriter;

public interface CrashConfig {
    static EventFileWriter crashConfig = new EventFileWriter(29);
}
