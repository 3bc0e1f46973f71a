/*
 * Logout screen that decides its outcome when its view is created: an authenticated user is sent
 * on to the home screen with all default arguments, while anyone else has the injected WebSocket
 * disconnected.
 */
package com.valvivik.android.ui.logout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.valvivik.android.data.ws.stomp.WebSocket
import com.valvivik.android.databinding.FragmentLogoutBinding
import com.valvivik.android.ui.base.BaseFragment
import com.valvivik.android.utils.navigate

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class LogoutFragment : Hilt_LogoutFragment<FragmentLogoutBinding>() {

    @Inject
    lateinit var webSocket: WebSocket

    override fun onCreateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentLogoutBinding = FragmentLogoutBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check runs on every view creation, so recreating this fragment repeats either the
        // navigation or the disconnect.
        if (isUserAuthenticated()) {
            val action = LogoutFragmentDirections.actionLogoutFragmentToHomeFragment()
            navigate(action)
        } else webSocket.disconnect()
    }
}
