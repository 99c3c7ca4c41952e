package app.download;

import service.DriverService;

import java.io.File;

public final class ScopeHolder {
    public final u9.instanceof_ job;
    public final RecordInfo source;
    public ScopeHolder(DriverService service, RecordInfo source, File file, BannerHolder banner) {
        // job holds the handle of the HttpClientFactory task launched here.
        job = o8.do_.C(u9.import_.a, u9.lpt8.b, 0, new HttpClientFactory(service, source, file, banner, null), 2);
        this.source=source;
    }
}
