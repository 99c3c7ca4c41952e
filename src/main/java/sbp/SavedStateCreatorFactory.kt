/*
 * Adapts a lambda into a saved-state ViewModel factory: create passes only the handle to creator
 * and casts the result to T, ignoring key and modelClass.
 */
package sbp

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class SavedStateCreatorFactory(
    private val creator: (SavedStateHandle) -> ViewModel
) : AbstractSavedStateViewModelFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        key: String,
        modelClass: Class<T>,
        handle: SavedStateHandle
    ): T =
        creator(handle) as T
}
