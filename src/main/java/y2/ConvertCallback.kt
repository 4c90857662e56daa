package y2

import java.io.File

interface ConvertCallback {
    fun onConverted(file: File)
}
