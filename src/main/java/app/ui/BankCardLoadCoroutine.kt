/*
 * Switches to the main dispatcher and invokes BankCardSuspendLambda for the given presenter and
 * activity there, suspending until that call returns.
 */
package app.ui

import activities.BankCardActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.BankCardLoadCoroutine(
    presenter: BankCardPresenter,
    activity: BankCardActivity
) {
    withContext(Dispatchers.Main) {
        BankCardSuspendLambda(presenter, activity, null).invoke(this, null)
    }
}
