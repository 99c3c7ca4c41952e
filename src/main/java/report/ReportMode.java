/*
 * Three report modes; the constants carry no data or behaviour here.
 */
package report;

public enum ReportMode {
    REPORT_NORMAL,
    REPORT_ALWAYS,
    REPORT_CLOSE
}
