package app.ui;

import activities.BaseActivity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class InflaterAdapter extends BaseAdapter  {
    public final Activity activity;
    public final LayoutInflater inflater;
    public final int viewTypeCount;

    public InflaterAdapter(BaseActivity activity) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        // Always reports two view types.
        viewTypeCount = 2;
    }

    @Override
    public final long getItemId(int position) {
        // Ids equal positions, so they are not stable when items move.
        return (long) position;
    }
}
