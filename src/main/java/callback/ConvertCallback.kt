/*
 * Single-method callback that hands a File to its implementer through onConverted.
 */
package callback

import java.io.File

interface ConvertCallback {
    fun onConverted(file: File)
}
