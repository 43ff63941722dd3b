// Stand-in for the native tunnel engine library (libbox), which cannot be had here.
// The types the app's status client hands to its handler.
package io.nekohasekai.libbox

// Traffic rates, in bytes per second.
class StatusMessage(val uplink: Long, val downlink: Long)

// Not produced by this stand-in; the handler only names them.
class LogEntry

class OutboundGroup

class ConnectionEvents
