/*
 * Runs MarketDetector on the IO dispatcher and waits up to two seconds for it. It then continues
 * on the main thread with SendMessageContinuation, handing it the same status and text holders
 * plus the message.
 */
package app.push

import app.model.ChatMessage
import app.search.NetInfo
import app.ui4.IntHolder
import app.ui4.StringHolder
import push.PushService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RetryRegistrationJob(val service: PushService, val message: ChatMessage) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        // status starts at -1, and the continuation receives it as it stands when the wait ends.
        val status = IntHolder(-1)
        val holder = StringHolder()
        val job = GlobalScope.launch(Dispatchers.IO, block = MarketDetector(this.service, status, holder, null) as suspend CoroutineScope.() -> Unit)
        NetInfo.joinWithTimeout(job, 2000L)
        // SendMessageContinuation reads status and holder only after the wait on the detector job.
        withContext(Dispatchers.Main, SendMessageContinuation(this.service, status, holder, this.message, null) as suspend CoroutineScope.() -> Unit)
    }
}
