/*
 * Names the two kinds a workspace can have: open or closed.
 */
package com.valvivik.android.data.model.workspace

enum class WorkspaceKind {
    OPEN, CLOSED
}
