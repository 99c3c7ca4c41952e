/*
 * Contract for any type that can supply a LayoutInflater on request.
 */
package app.ui2;

import android.view.LayoutInflater;

public interface LayoutInflaterProvider {
    LayoutInflater getLayoutInflater();
}
