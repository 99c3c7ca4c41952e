/*
 * Zero-argument function object that returns one of two fixed int tables, chosen by amountType.
 * Type 0 gives pairs of a number and a color resource. Any other type gives triples of a number
 * and two drawable resources. Two shared instances cover both types.
 */
package app.model;

import app.resources.ColorRes;
import app.resources.DrawableRes;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ChangeAmounts extends Lambda implements Function0 {

    public static final ChangeAmounts AMOUNTS_STANDARD = new ChangeAmounts(0);
    public static final ChangeAmounts AMOUNTS_ICONS = new ChangeAmounts(1);

    public final int amountType;

    public ChangeAmounts(int amountType) {
        super(0);
        this.amountType = amountType;
    }

    public final int[] getAmounts() {
        switch(amountType) {
        case 0:
            // Read this table in steps of two, e.g. 200 then ColorRes.change_200; read the other
            // table in steps of three, e.g. 1, luggage, luggage.
            return new int[]{200, ColorRes.change_200, 500, ColorRes.change_500, 1000, ColorRes.change_1000, 2000, ColorRes.change_2000, 5000, ColorRes.change_5000};
        default:
            return new int[]{1, DrawableRes.luggage, DrawableRes.luggage, 2, DrawableRes.pacifier, DrawableRes.pacifier, 3, DrawableRes.sberbank, DrawableRes.sberbank, 4, DrawableRes.dog, DrawableRes.dog};
        }
    }


    @Override // Function0
    public Object invoke() {
        // Every type returns what getAmounts returns: a new array on each call, so a caller may
        // change it freely.
        switch(amountType) {
        case 0:
            return this.getAmounts();
        default:
            return this.getAmounts();
        }
    }
}
