package com.example.spiderrental.Api

import com.example.spiderrental.App.BaseApplication
import java.io.File

object ConstantsKey {
    /** The signature image: one fixed file in the app's own storage (its folder exists). */
    val SignaturePath: String
        get() {
            val app = BaseApplication.getInstance()
            return File(app.getExternalFilesDir(null) ?: app.filesDir, "signature.png").absolutePath
        }
}
