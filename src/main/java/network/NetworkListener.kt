/*
 * Implementers get one callback when the network connects and another when it disconnects.
 */
package network

interface NetworkListener {
    fun onConnected()

    fun onDisconnected()
}
