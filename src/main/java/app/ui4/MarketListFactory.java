/*
 * Function0 whose invoke result depends on variant: 0 builds a new EmptyCallback, any other value
 * a new array of four UrlIntentCheck entries. EMPTY_CALLBACK_FACTORY feeds the lazy value in
 * EmptyCallbackHolder, which calls invoke once on first access.
 */
package app.ui4;

import app.resources.StringIds;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MarketListFactory extends Lambda implements Function0 {
    public static final MarketListFactory EMPTY_CALLBACK_FACTORY
            = new MarketListFactory(0);
    public static final MarketListFactory MARKET_LIST_FACTORY
            = new MarketListFactory(1);

    public final int variant;

    public MarketListFactory(int variant) {
        // Arity 0 for Lambda, matching the no-argument invoke.
        super(0);
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0:
                return new EmptyCallback();
            case 1:
            default:
                // Each entry holds a store-name string id, a package name, a number from 1 to 4
                // and a URI prefix; the array is new on every call.
                return new UrlIntentCheck[]{
                        new UrlIntentCheck(StringIds.market_name_google_play,
                                "com.android.vending", 1,
                                "market://details?id="),
                        new UrlIntentCheck(StringIds.market_name_galaxy_store,
                                "com.sec.android.app.samsungapps", 2,
                                "samsungapps://ProductDetail/"),
                        new UrlIntentCheck(StringIds.market_name_app_gallery,
                                "com.huawei.appmarket", 3,
                                "appmarket://details?id="),
                        new UrlIntentCheck(StringIds.market_name_get_apps,
                                "com.xiaomi.mipicks", 4,
                                "mimarket://details?id=")
                };
        }
    }
}
