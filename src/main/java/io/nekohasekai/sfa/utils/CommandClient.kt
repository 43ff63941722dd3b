package io.nekohasekai.sfa.utils

import io.nekohasekai.libbox.ConnectionEvents
import io.nekohasekai.libbox.Libbox
import io.nekohasekai.libbox.LogEntry
import io.nekohasekai.libbox.OutboundGroup
import io.nekohasekai.libbox.StatusMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Attaches to the running engine and feeds its status to the handler about once a second.
class CommandClient(
    private val scope: CoroutineScope,
    private val connectionType: ConnectionType,
    private val handler: Handler,
) {
    enum class ConnectionType { Status }

    interface Handler {
        fun clearLogs()
        fun appendLogs(logs: List<LogEntry>)
        fun updateStatus(status: StatusMessage)
        fun updateGroups(groups: MutableList<OutboundGroup>)
        fun initializeClashMode(modeList: MutableList<String>, currentMode: String)
        fun updateClashMode(newMode: String)
        fun writeConnectionEvents(events: ConnectionEvents)
        fun onConnected()
        fun onDisconnected()
        fun setDefaultLogLevel(level: Int)
    }

    @Volatile
    private var job: Job? = null

    // Does nothing when already attached or when no engine is running.
    fun connect() {
        if (job?.isActive == true || Libbox.current == null) return
        handler.onConnected()
        job = scope.launch(Dispatchers.IO) {
            while (true) {
                val engine = Libbox.current ?: break
                handler.updateStatus(engine.status())
                delay(1000)
            }
            // The engine stopped while attached.
            job = null
            handler.onDisconnected()
        }
    }

    fun disconnect() {
        val attached = job ?: return
        job = null
        if (attached.isActive) {
            attached.cancel()
            handler.onDisconnected()
        }
    }
}
