/*
 * Supplies progressive media extractors that all use one stored ExtractorsFactory, wrapping it in
 * a new BundledExtractorsAdapter on each call.
 */
package app.media;

import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.BundledExtractorsAdapter;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;

public final class ExtractorFactoryWrapper implements ProgressiveMediaExtractor.Factory {

    public ExtractorFactoryWrapper(ExtractorsFactory extractorsFactory) {
        this.extractorsFactory = extractorsFactory;
    }

    public final ExtractorsFactory extractorsFactory;

    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return new BundledExtractorsAdapter(extractorsFactory);
    }
}
