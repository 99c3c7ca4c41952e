package app.model

// The names the download and playlist code (CacheVerifier, DownloadHelper, PlaylistSync) give the
// fields of a sound file of the set (FileInfo).

/** The file's name in the media folder. */
val FileInfo.fileName: String? get() = name

/** 0 when the file is in place, 1 while it is downloaded, 2 when its download failed (FileInfo.hash). */
var FileInfo.pending: Int
	get() = hash
	set(value) {
		hash = value
	}

/** 1 plays it on the priority player (FileInfo.flags). */
val FileInfo.priority: Int get() = flags
