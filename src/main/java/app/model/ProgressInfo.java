/*
 * Gson target for progress figures; the no-argument constructor sets doneDisplayProgress to 0.1,
 * and it stays there when the JSON omits "done_display_progress".
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class ProgressInfo {
    @SerializedName("done_display_progress")
    public float doneDisplayProgress;
    @SerializedName("orders")
    public int orders;
    @SerializedName("summ")
    public int sum;
    @SerializedName("targets")
    public OrderStats[] targets;

    public ProgressInfo() {
        super();
        this.doneDisplayProgress = 0.1f;
    }

    static {
        new ProgressInfoCompanion(null);
    }
}
