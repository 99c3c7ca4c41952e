/*
 * Gson container with short keys: rev fills revision, and s, h and a fill two-dimensional string
 * arrays, which stay null when their key is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"MismatchedQueryAndUpdateOfCollection", "MismatchedQueryAndUpdateOfArrayInWriteContext"})
public final class StringTables {

	@SerializedName("rev") public long revision;
	@SerializedName("s") public String[][] stringsTable;
	@SerializedName("h") public String[][] hashesTable;
	@SerializedName("a") public String[][] aliasesTable;

}
