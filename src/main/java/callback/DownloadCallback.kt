/*
 * One-method callback delivering a String; PlayerActivity's SubSource download path implements it.
 */
package callback

interface DownloadCallback {
    /** The download link, or "" when none was found. */
    fun onResult(result: String)
}
