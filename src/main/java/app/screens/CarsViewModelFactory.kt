/*
 * Builds any requested view model, whatever its key or class, by passing the SavedStateHandle to
 * the creator and casting the result to the requested type.
 */
package app.screens

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

/**
 * Creates the view model from the saved state handle.
 */
class CarsViewModelFactory(
    private val creator: ViewModelFactory
) : AbstractSavedStateViewModelFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        return (this@CarsViewModelFactory.creator.invoke(handle)) as T
    }
}
