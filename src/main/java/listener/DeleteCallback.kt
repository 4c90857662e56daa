/*
 * Being a fun interface, callers can pass a lambda here.
 */
package listener

/** Told on the main thread once a video is deleted. */
fun interface DeleteCallback {
    fun onDeleted()
}
