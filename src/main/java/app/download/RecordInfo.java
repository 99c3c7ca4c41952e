package app.download;

/**
 * Mutable record. Only some fields have getters; the rest are read directly.
 */
public final class RecordInfo {
    public String title;
    public String address;
    public String city;
    public boolean valid;
    public int rank;
    public int pages;
    public long updated;
    // A queued download (EnqueueDownloadJob): its address, second line, kind (0 = file) and
    // whether a later download may drop it.
    public String url;
    public String subtitle;
    public int type;
    public boolean persistent;

    public final String getCity() {
        return this.city;
    }

    public final boolean isValid() {
        return this.valid;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getPages() {
        return this.pages;
    }

    public final String getAddress() {
        return this.address;
    }
}
