package app.sound

import u9.lpt3

internal class WaitJob(
    private val job: lpt3
) {
    suspend operator fun invoke(): Any? {
        // Returns whatever job.O() produces, unchanged and unchecked.
        return job.O()
    }
}
