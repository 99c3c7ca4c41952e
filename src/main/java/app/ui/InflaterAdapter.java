package app.ui;

import activities.BaseActivity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class InflaterAdapter extends BaseAdapter  {
    public final Activity activity;
    public final LayoutInflater inflater;
    /** The number the adapter reports a row it could not build with (onLoadFailed). */
    public final int adapterId;

    public InflaterAdapter(BaseActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        adapterId = 2;
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so they are not stable when items move.
        return position;
    }
}
