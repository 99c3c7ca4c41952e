package app.model;

import com.google.gson.annotations.SerializedName;

import app.ui4.AppUtils;

/**
 * A car brand with its models, as the car_brands_models file (bundled and downloaded) lists them.
 * Brands sort by name (the loader sorts them once alias copies and downloaded brands are added);
 * a brand without a name sorts last.
 */
public final class CarBrand extends NameItem implements Comparable<CarBrand> {
    // The name is NameItem's, so the brand lists (SubTabItem) show a brand like any named row.

    /** Kept sorted by name. */
    @SerializedName("models")
    public NamedItem[] models;

    @Override
    public int compareTo(CarBrand other) {
        if (other == null) return -1;
        boolean noName = name == null || name.length() == 0;
        boolean otherNoName = other.name == null || other.name.length() == 0;
        if (noName || otherNoName) return noName == otherNoName ? 0 : noName ? 1 : -1;
        return AppUtils.compareText(name, other.name);
    }
}
