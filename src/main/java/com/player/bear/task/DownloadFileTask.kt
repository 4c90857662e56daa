/*
 * Downloads the file at url into the app's external downloads directory and hands it to callback.
 * When the URL contains "opensubtitles", it first makes a synchronous XML-RPC LogOut call. Any
 * error caught there is printed and the download still goes ahead. The HTTP response is then
 * streamed into a fixed file named downloadfile, and onDownloaded is called only after the whole
 * body is written. download is a suspend function, but it does blocking network and file I/O on
 * whatever dispatcher the caller uses.
 */
package com.player.bear.task

import android.content.Context
import android.os.Environment
import callback.DownloadFileCallback
import org.apache.xmlrpc.XmlRpcException
import org.apache.xmlrpc.client.XmlRpcClient
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class DownloadFileTask(var context: Context, var url: String, var callback: DownloadFileCallback)  {
    //Download sub
    suspend fun download(){
        //log out of opensub first when the link points there
        if (url.contains("opensubtitles")){
            try {
                val config = XmlRpcClientConfigImpl()
                config.serverURL = URL("http://api.opensubtitles.org/xml-rpc")

                val client = XmlRpcClient()
                client.setConfig(config)

                // perform the synchronous call
                val result = client.execute("LogOut", arrayOf<Any>(""))
                // If the answer is not a map, this throws ClassCastException, which the catch
                // below prints.
                val results = result as Map<*, *>

            } catch (e: ClassCastException) {
                e.printStackTrace()
            } catch (e: XmlRpcException) {
                e.printStackTrace()
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            }
        }
        var input: InputStream? = null
        var output: FileOutputStream? = null
        var connection: HttpURLConnection? = null
        try {
            val directory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            // When external storage is unavailable, the !! throws and the generic catch below
            // handles it, so no callback runs.
            val path = directory!!.absolutePath
            val filePath = File(path)
            if (!filePath.exists()) {
                filePath.mkdirs()
            }
            val url = URL(url)
            connection = url.openConnection() as HttpURLConnection
            val file = File(path, "downloadfile")
            // Any earlier download is removed before the new stream opens.
            if (file.exists()) {
                file.delete()
            }
            output = FileOutputStream(file)
            input = connection.inputStream
            val data = ByteArray(4096)
            var count  = 0
            // read returns up to 4096 bytes, or -1 at the end. Only count bytes are written, so a
            // 10000-byte body is written as 4096, 4096 and 1808.
            while (input.read(data).also { count = it } != -1) {
                // writing data to file
                output.write(data, 0, count)
            }
            // flushing output
            output.close()
            // closing streams
            input.close()

            callback.onDownloaded(file)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // These calls cover paths where an exception skipped the closes above; disconnect
            // releases the connection.
            output?.close()
            input?.close()
            connection?.disconnect()
        }
    }

}
