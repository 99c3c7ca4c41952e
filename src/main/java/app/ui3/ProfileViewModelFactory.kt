package app.ui3

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

internal class ProfileViewModelFactory(
    private val creator: (SavedStateHandle) -> ViewModel
) : AbstractSavedStateViewModelFactory() {

    /**
     * The creator must return an instance of modelClass. Otherwise a ClassCastException appears
     * where the result is used.
     */
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T = @Suppress("UNCHECKED_CAST") (creator(handle) as T)
}
