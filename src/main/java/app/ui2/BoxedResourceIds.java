/*
 * Holds string and drawable resource ids as boxed Integer constants, each created once when the
 * class loads, so callers needing an Object can share one instance per id. Because each is made
 * with new Integer, these objects are distinct from the cached Integer.valueOf instances, so
 * comparisons must use equals rather than ==, which would be false even for the same id.
 */
package app.ui2;

import app.resources.DrawableRes;
import app.resources.StringIds;

public abstract class BoxedResourceIds {
    public static final Integer retryRes = new Integer(StringIds.Retry);
    public static final Integer installRes = new Integer(StringIds.Install);
    public static final Integer moreInfoRes = new Integer(StringIds.MoreInfo);
    public static final Integer lockDocumentsRes = new Integer(StringIds.LockOrdersDocuments);
    public static final Integer lockBalanceRes = new Integer(StringIds.LockOrdersBalance);
    public static final Integer lockCarRes = new Integer(StringIds.LockOrdersCar);
    public static final Integer lockWaitingRes = new Integer(StringIds.LockOrdersWaiting);
    public static final Integer passPhotoRes = new Integer(StringIds.PassPhotoControl);
    public static final Integer refillBalanceRes = new Integer(StringIds.RefillBalance);
    public static final Integer vipPreviewRes = new Integer(StringIds.VipPreviewText);
    public static final Integer antiVipPreviewRes = new Integer(StringIds.AntiVipPreviewText);
    public static final Integer noteDarkRes = new Integer(DrawableRes.bg_note_dark);
    public static final Integer noteRes = new Integer(DrawableRes.bg_note);
    public static final Integer errorDarkRes = new Integer(DrawableRes.bg_error_dark);
    public static final Integer errorRes = new Integer(DrawableRes.bg_error);
}
