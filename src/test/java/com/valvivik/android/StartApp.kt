package com.valvivik.android

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.valvivik.android.stub.server.BackendStandIn
import com.valvivik.android.ui.main.MainActivity
import java.io.File
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): `mvn -q test -Dtest=StartApp`. It starts the backend stand-in, launches
 * MainActivity from the manifest in Robolectric (the application, Hilt, navigation and the auth gate as
 * the program joins them), prints what the first screen shows and saves target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        Robolectric.buildActivity(MainActivity::class.java).setup().use { controller ->
            val activity = controller.get()
            // The first screen is the one the program settles on: the same fragment, resumed, for half a second.
            var last: Any? = null
            var since = 0L
            // The wait is 20 seconds, and a screen only counts once it has been stable for 500 ms.
            val screen = waitFor(20_000) {
                val fragment = activity.currentFragment()?.takeIf { it.isResumed && it.view != null }
                // This is an identity check, so a new instance of the same fragment class restarts
                // the 500 ms count. So does a redirect, such as the gate sending to login.
                if (fragment !== last) { last = fragment; since = System.currentTimeMillis() }
                fragment?.takeIf { System.currentTimeMillis() - since > 500 }
            }
            val destination = activity.navController.currentDestination
            println("Valvivik started against the backend stand-in at ${server.url}")
            // If the destination's parent is null, the graph part prints as "null".
            println("first screen: ${screen.javaClass.simpleName} (${activity.resources.getResourceEntryName(destination!!.id)} in ${destination.parent?.let { activity.resources.getResourceEntryName(it.id) }})")
            print(screen.requireView(), "  ")

            val root = activity.window.decorView
            // The decor view has been measured by setup(). Bitmap.createBitmap throws if either
            // size is 0.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory, which under Maven is the module root,
            // so the file lands in target/.
            val file = File("target/start.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${file.path}")
        }
    }

    /** The texts, fields and buttons on screen, in layout order. */
    private fun print(view: View, indent: String) {
        // A hidden view is skipped along with its whole subtree.
        if (!view.isShown) return
        // Order matters: TextInputLayout is a ViewGroup, and EditText is a TextView. Each must
        // come before the broader branch, or it would be printed as that.
        when (view) {
            is TextInputLayout -> println("$indent[${view.hint}: ${view.editText?.text}]")
            is EditText -> println("$indent[${view.hint}: ${view.text}]")
            is TextView -> if (view.text.isNotBlank()) println("$indent${view.text}")
            is ViewGroup -> for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
        }
    }

    companion object {
        lateinit var server: BackendStandIn

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BackendStandIn().start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.close()
    }
}
