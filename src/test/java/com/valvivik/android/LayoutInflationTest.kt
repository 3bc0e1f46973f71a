/*
 * Checks that layouts inflate through their generated view binding classes under the app theme,
 * with a plain Application in place of the program's own. Each test inflates bindings from one
 * themed inflater and asserts that the bound views exist and carry the ids their layouts give
 * them.
 */
package com.valvivik.android

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import com.valvivik.android.databinding.FragmentBoardBinding
import com.valvivik.android.databinding.FragmentHomeBinding
import com.valvivik.android.databinding.FragmentLoginBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The build's resources (aapt over src/main/res and the libraries) inflate through committed binding classes: one screen per graph. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutInflationTest {

    /**
     * Built fresh on every read, wrapping the application context in R.style.Theme_Valvivik so
     * that theme attributes the layouts reference resolve during inflation.
     */
    private val inflater
        get() = LayoutInflater.from(ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Valvivik))

    @Test
    fun loginLayoutInflatesWithTheAppThemeAndBindsEveryView() {
        val binding = FragmentLoginBinding.inflate(inflater)

        assertEquals(R.id.root_cl, binding.rootCl.id)
        assertNotNull(binding.email.editText)
        assertEquals(R.id.login, binding.login.id)
        // progressBar is an included layout, so its binding exposes the inflated view as root.
        assertNotNull(binding.progressBar.root)
    }

    @Test
    fun homeAndBoardLayoutsInflateThroughTheirBindings() {
        val home = FragmentHomeBinding.inflate(inflater)
        assertEquals(R.id.view_pager, home.viewPager.id)
        assertNotNull(home.tabLayout)

        val board = FragmentBoardBinding.inflate(inflater)
        assertEquals(R.id.board_container, board.boardContainer.id)
        assertNotNull(board.toolbar)
    }
}
