package app.search;

/**
 * The fields of an edited advertisement (ApiRequester.sendAdEdit). It travels as the payload of
 * the "ad_edit" request; the transport sends it as JSON (App.gson) with the id in the query.
 */
public final class AdImageRequest {
    public final String title;
    public final String description;
    public final String photo;
    public final int index;
    public final String extra;

    public AdImageRequest(String title, String description, String photo, int index, String extra) {
        this.title = title;
        this.description = description;
        this.photo = photo;
        this.index = index;
        this.extra = extra;
    }
}
