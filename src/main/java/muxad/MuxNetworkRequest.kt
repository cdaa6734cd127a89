package muxad

import com.mux.stats.sdk.muxstats.INetworkRequest

/**
 * The network that the fast player's Mux monitoring sends its beacons through.
 */
class MuxNetworkRequest : INetworkRequest
