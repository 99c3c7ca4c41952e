@file:JvmName("TimeServers")

package app

import app.model.StreamInfo

/** The time servers asked when the server gives no ntp_hosts. */
@JvmField
val defaultTimeServers: Array<StreamInfo> = arrayOf(StreamInfo("pool.ntp.org"))
