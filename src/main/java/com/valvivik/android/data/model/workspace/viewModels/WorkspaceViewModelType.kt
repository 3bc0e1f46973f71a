/*
 * Marks whether a WorkspaceViewModel carries copied workspace data or is an OTHER_BOARDS entry.
 */
package com.valvivik.android.data.model.workspace.viewModels

enum class WorkspaceViewModelType {
    WORKSPACE,
    OTHER_BOARDS;
}
