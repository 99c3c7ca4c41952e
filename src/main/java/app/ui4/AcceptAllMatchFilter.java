/*
 * Accepts every match Linkify finds, so no candidate link is dropped.
 */
package app.ui4;

import android.text.util.Linkify;

public final class AcceptAllMatchFilter implements Linkify.MatchFilter {
    @Override
    public final boolean acceptMatch(final CharSequence charSequence, final int n, final int n2) {
        return true;
    }
}
