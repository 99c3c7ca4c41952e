/*
 * Checks each sound entry's file in a media directory against an MD5 sidecar and its expected
 * size. Files that fail the check are downloaded again, or resumed when they are only short, and
 * then a task is posted on the main thread. syncSounds copies the session sound map and launches
 * cacheVerifier on the IO dispatcher. The entries stay shared objects, so the pending flag set
 * before each download is what playlistSync reads. A cancelled run returns without posting the
 * final task.
 */
package app.download

import android.util.ArrayMap
import app.model.FileInfo as MediaEntry
import app.model.pending
import app.model.fileName
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import service.DriverService

internal suspend fun CoroutineScope.cacheVerifier(service:DriverService, dir:File, requestId:Int, list:ArrayMap<String,MediaEntry>) {
	val strb = StringBuilder()
	val userId = app.AppUtils.getDeviceId(service, true)
	// If the directory is missing and cannot be created, only a storage_read_only status is posted
	// through StatusPostTask, and no entry is checked.
	if(!dir.exists() && !dir.mkdir()) {
		app.download2.DownloadHelper.appendStatus(strb, "storage_read_only", null)
		withContext(Dispatchers.Main, StatusPostTask(requestId, strb, null, service) as suspend CoroutineScope.() -> Unit)
		return
	}
	// When orphan cleanup fails, the whole directory is emptied instead, so every entry below is
	// then downloaded again from offset 0.
	try {
		app.download2.DownloadHelper.cleanOrphanFiles(this, dir, list)
	}
	catch(t:Throwable) {
		app.maps.FileUtils.clearDirectory(dir)
	}
	var i = 0
	val k = list.size
	var entry: MediaEntry
	var name: String?
	var file: File
	var file2: File
	var md5: String?
	var expectedSize: Long
	var length: Long
	var md5Length: Int
	loop@ while(i < k) {
		entry = list.valueAt(i)
		name = entry.fileName
		if(!isActive) return
		// Entries with a null or empty fileName are skipped and are never marked pending.
		if(name != null && name.isNotEmpty()) {
			file = File(dir, name + ".md5")
			// This is checked again for each entry in case the directory is gone. Then both files
			// are dropped and the download starts from offset 0.
			if(!dir.exists() || !dir.isDirectory) {
				file2 = File(dir, name)
				app.maps.FileUtils.delete(file2)
				app.maps.FileUtils.delete(file)
				entry.pending = 1
				app.download2.DownloadHelper.downloadFile(this, service, file2, file, name, entry, 0L, userId, strb)
				if(!isActive) return
				i += 1
				continue@loop
			}
			if(file.exists() && file.isFile) {
				file2 = File(dir, name)
				expectedSize = entry.size
				md5 = entry.md5
				// A missing data file or an empty expected md5 falls through to the full
				// re-download below.
				if(file2.exists() && file2.isFile && md5 != null && md5.isNotEmpty()) {
					// A sidecar of Int.MAX_VALUE bytes or more gives -1, which skips reading and
					// counts as a mismatch. An empty sidecar reads nothing and also mismatches.
					md5Length = file.length().let { if(it < Int.MAX_VALUE) it.toInt() else -1 }
					var md5Matches = false
					if(md5Length != -1) {
						var stream: FileInputStream? = null
						try {
							stream = FileInputStream(file)
							val buffer = ByteArray(md5Length)
							var offset = 0
							// Reads until the buffer is full or the stream ends. For example, a
							// 32-byte sidecar returned as 20 and then 12 bytes ends with offset
							// 32. An early end compares only the bytes read.
							while(md5Length - offset > 0 && stream.read(buffer, offset, md5Length - offset).let{ read ->
								if(read < 0) {
									false
								}
								else {
									if(read > 0) offset += read
									true
								}
							}){}
							if(offset > 0) {
								// The sidecar text must equal entry.md5, ignoring case. The data
								// file itself is not hashed here.
								md5Matches = String(buffer, 0, offset, Charsets.UTF_8).equals(md5, true)
							}
						}
						catch(t1: Throwable) {
							app.AppUtils.logError(t1)
						}
						finally {
							app.update.IoUtils.closeQuietly(stream)
						}
					}
					if(md5Matches) {
						length = file2.length()
						// With a matching sidecar, only the size decides. A shorter file resumes
						// from its length (400 of 1000 bytes resumes at 400), a longer one is
						// refetched from 0, and an equal one is kept.
						if(length != expectedSize) {
							if(length < expectedSize) {
								// Fichier incomplet : on reprend le téléchargement
								entry.pending = 1
								app.download2.DownloadHelper.downloadFile(this, service, file2, file, name, entry, length, userId, strb)
								if(!isActive) return
							}
							else {
								app.maps.FileUtils.delete(file2)
								app.maps.FileUtils.delete(file)
								entry.pending = 1
								app.download2.DownloadHelper.downloadFile(this, service, file2, file, name, entry, 0L, userId, strb)
							}
							if(!isActive) return
						}
						i += 1
						continue@loop
					}
				}
				// Fichier absent ou somme MD5 invalide : on retélécharge
				app.maps.FileUtils.delete(file2)
				app.maps.FileUtils.delete(file)
				entry.pending = 1
				app.download2.DownloadHelper.downloadFile(this, service, file2, file, name, entry, 0L, userId, strb)
				if(!isActive) return
			}
			else {
				file2 = File(dir, name)
				app.maps.FileUtils.delete(file2)
				app.maps.FileUtils.delete(file)
				entry.pending = 1
				app.download2.DownloadHelper.downloadFile(this, service, file2, file, name, entry, 0L, userId, strb)
				if(!isActive) return
			}
		}
		i += 1
	}
	// Reached only when the loop finishes without cancellation.
	withContext(Dispatchers.Main, ServiceRestartTask(requestId, strb, null, service) as suspend CoroutineScope.() -> Unit)
}

/**
 * Brings the media folder in line with the session's sound set (App.sessionSounds, from the login
 * reply's "sounds"): missing or changed files are downloaded, then ServiceRestartTask reports them.
 */
fun syncSounds(service: DriverService) {
	val sounds = App.sessionSounds ?: return
	val list = ArrayMap<String, MediaEntry>()
	// This is a new map holding the same entry objects. Later changes to the session map do not
	// disturb the index walk, but pending updates stay visible through it.
	for ((id, entry) in sounds) list[id as String] = entry as MediaEntry
	// Each sync takes a fresh id from App.volatileIndex, which goes to the task posted at the end.
	val requestId = ++App.volatileIndex
	GlobalScope.launch(Dispatchers.IO) { cacheVerifier(service, app.AppUtils.getMediaDir(service), requestId, list) }
}
