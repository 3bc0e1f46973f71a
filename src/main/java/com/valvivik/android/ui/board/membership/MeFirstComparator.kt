/*
 * Puts the user held in UsersHolder.me before every other user; all other pairs compare equal, so
 * a stable sort keeps their order.
 */
package com.valvivik.android.ui.board.membership

import com.valvivik.android.data.local.UsersHolder
import com.valvivik.android.data.model.users.User

internal class MeFirstComparator : Comparator<User> {
    override fun compare(o1: User, o2: User): Int {
        val me = UsersHolder.me
        return compareValues(me?.user?.id == o2.id, me?.user?.id == o1.id)
    }
}
