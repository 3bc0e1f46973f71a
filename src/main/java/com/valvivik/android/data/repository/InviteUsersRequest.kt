/*
 * Sends the whole list of invite requests to the API in one call and returns the API's response
 * unchanged.
 */
package com.valvivik.android.data.repository

import com.valvivik.android.data.model.invite_user.InviteUserReq
import com.valvivik.android.data.model.invite_user.InviteUsersResp

class InviteUsersRequest(
    private val repository: UsersRepository,
    private val inviteUsersReq: List<InviteUserReq>
){
    suspend operator fun invoke(): InviteUsersResp {
        return repository.apiInterface.inviteUsers(
            inviteUserReq = inviteUsersReq
        )
    }
}
