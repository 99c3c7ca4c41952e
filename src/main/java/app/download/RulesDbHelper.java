/*
 * Extends the rules database helper with a schema map built once by SchemaFactory on first use.
 * That single map is then shared by every instance.
 */
package app.download;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import service.DriverService;
import app.ui4.RulesDatabaseHelper;

public final class RulesDbHelper extends RulesDatabaseHelper {
    public static final Lazy schemaMap = LazyKt.lazy(SchemaFactory.schemaFactory);

    public RulesDbHelper(DriverService service) {
        super(service, (HashMap) schemaMap.getValue());
    }
}
