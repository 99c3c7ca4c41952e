package app.ui2;

import java.util.ArrayList;

/**
 * The priority ("weight") offers of the main screen, one WeightView each; lastVisibleWeight is the
 * one whose button the driver pressed last (its request re-enables it when answered).
 */
public final class WeightPanel {
    public final ArrayList<WeightView> weights = new ArrayList<>();
    public WeightView lastVisibleWeight;
}
