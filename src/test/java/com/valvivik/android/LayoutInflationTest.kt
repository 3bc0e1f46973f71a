package com.valvivik.android

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import com.valvivik.android.databinding.FragmentLoginBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The build's resources (aapt over src/main/res and the libraries) inflate through a committed binding class. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutInflationTest {

    @Test
    fun loginLayoutInflatesWithTheAppThemeAndBindsEveryView() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Valvivik)
        val binding = FragmentLoginBinding.inflate(LayoutInflater.from(context))

        assertEquals(R.id.root_cl, binding.rootCl.id)
        assertNotNull(binding.email.editText)
        assertEquals(R.id.login, binding.login.id)
        assertNotNull(binding.progressBar.root)
    }
}
