package app.push

import app.model.ChatMessage
import app.search.NetInfo
import app.ui4.IntHolder
import app.ui4.StringHolder
import o8.Builders
import push.PushService
import u9.CoroutineScope
import u9.Dispatchers
import u9.GlobalScope

class RetryRegistrationJob(val service: PushService, val message: ChatMessage) : FunConsumer<CoroutineScope>
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        // Stays -1 until the detector writes a status.
        val status = IntHolder(-1)
        val holder = StringHolder()
        // GlobalScope keeps the detector running even if the calling scope is cancelled.
        val job = Builders.launch(GlobalScope, Dispatchers.IO, 0, MarketDetector(this.service, status, holder), 2)
        NetInfo.awaitActive(job, 2000L)
        // SendRequestJob reads status and holder only after the wait on the detector job.
        Builders.withContext(Dispatchers.Main, SendRequestJob(this.service, status, holder, this.message))
    }
}
