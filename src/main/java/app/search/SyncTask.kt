package app.search

/**
 * Sends the "init" of [task] once the cells around are read: their text (NetInfo.getCellsText,
 * "&mobile_cells=..." or empty) goes with the request.
 */
class SyncTask(@JvmField val task: LocationTask, @JvmField val requester: ApiRequester) {

    suspend fun run() {
        val cells: CharSequence = try {
            NetInfo.getCellsText(requester.context)
        } catch (e: Throwable) {
            ""
        }
        requester.sendInit(task.requestId, task.primary, task.secondary, task.mode, cells)
    }
}
