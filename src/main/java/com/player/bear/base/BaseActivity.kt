/*
 * Tracks network reachability for an activity and reports changes to one optional listener.
 * onCreate reads the current state and registers a receiver for the connectivity broadcast. It
 * then sets the layout from getLayoutId and calls initView and initData in that order. Each
 * matching broadcast rechecks the active network, stores the result in connected, and calls
 * onConnected or onDisconnected. onDestroy unregisters the receiver before releaseResources runs.
 */
package com.player.bear.base

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import network.NetworkListener

abstract class BaseActivity : AppCompatActivity() {

    private val receiver = ConnectivityReceiver()
    /**
     * Cached result of the last check, so isConnected reads it without querying the system.
     */
    private var connected = false
    private var networkListener: NetworkListener? = null

    inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                // checkConnectivity already stores the result, and setConnected stores it again.
                setConnected(checkConnectivity())

                // Each matching broadcast calls one callback, with no comparison to the earlier
                // state, so a listener can get the same callback twice in a row.
                if (isConnected()) {
                    networkListener?.onConnected()
                } else {
                    networkListener?.onDisconnected()
                }
            }
        }
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    abstract fun releaseResources()

    /**
     * Reports connected only when an active network exists and says it is connected; a null active
     * network gives false. It also writes the field, so calling it refreshes isConnected.
     */
    fun checkConnectivity(): Boolean {
        var connected = false
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetworkInfo
        if (activeNetwork != null && activeNetwork.isConnected) {
            connected = true
        }
        this.connected = connected
        return connected
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connected = checkConnectivity()
        registerConnectivityReceiver()
        setContentView(getLayoutId())
        initView()
        initData()
    }

    @SuppressLint("WrongConstant")
    private fun registerConnectivityReceiver() {
        val intentFilter = IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        // From API 33 the overload that takes an export flag is used; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(
            receiver,
            intentFilter,
            Context.RECEIVER_EXPORTED
        )
        else
            registerReceiver(receiver, intentFilter)
    }

    fun setNetworkListener(listener: NetworkListener?) {
        networkListener = listener
    }

    fun isConnected() = connected

    fun getNetworkListener() = networkListener

    fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    override fun onDestroy() {
        // Registration happens in onCreate, so this call pairs with it once per activity lifetime.
        unregisterReceiver(receiver)
        super.onDestroy()
        releaseResources()
    }

}
