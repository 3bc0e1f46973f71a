/*
 * Lists the three types a navigation item can be: folder, board, dashboard.
 */
package com.valvivik.android.data.model.space

enum class SpaceNavigationItemType {
    FOLDER,
    BOARD,
    DASHBOARD
}
