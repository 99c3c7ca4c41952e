package ui;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.ResourceIds;

/**
 * The car fields of the registration form (CarForm): brand and model side by side in brandRow,
 * color and year in colorRow, both rows in column, column in container; on a narrow screen model
 * and year move into column under their rows.
 */
public final class CarFormViews {
    /** The gap between the side-by-side fields, read once from resources (0 until then). */
    public static int sidePadding;

    /** The CarForm view itself; its right padding follows the layout. */
    public final ViewGroup paddedView;
    public final LinearLayout container;
    public final LinearLayout column;
    public final LinearLayout brandRow;
    public final LinearLayout colorRow;
    public final TextView brand;
    public final TextView model;
    public final TextView color;
    public final TextView year;
    public final TextView number;

    public CarFormViews(ViewGroup carForm) {
        paddedView = carForm;
        brand = carForm.findViewById(ResourceIds.CarBrand);
        model = carForm.findViewById(ResourceIds.CarModel);
        color = carForm.findViewById(ResourceIds.CarColor);
        year = carForm.findViewById(ResourceIds.CarYear);
        number = carForm.findViewById(ResourceIds.CarNumber);
        brandRow = (LinearLayout) brand.getParent();
        colorRow = (LinearLayout) color.getParent();
        column = (LinearLayout) brandRow.getParent();
        container = (LinearLayout) column.getParent();
    }
}
