/*
 * Loads board templates into a state flow for the templates screen and sends a one-shot event when
 * the workspace's template-creation access changes. Init calls getTemplates, which starts two
 * collectors in viewModelScope. The first maps repository resources into loading, list or error
 * state and records the current access flag. The second compares later feature-access successes
 * against that recorded flag. Expanded ids and the expanded image template are in-memory fields
 * the UI reads and writes directly.
 */
package com.valvivik.android.ui.home.templates

import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.local.FeaturesAccessHolder
import com.valvivik.android.data.local.WorkspaceDataSource
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.template.Template
import com.valvivik.android.data.repository.HomeRepository
import com.valvivik.android.shared.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class TemplatesViewModel @Inject constructor(
    private val homeRepo: HomeRepository,
    private val workspaceDataSource: WorkspaceDataSource
) : BaseViewModel() {

    private val _templateFragmentState = MutableStateFlow(TemplateFragmentState())
    val templateFragmentState: StateFlow<TemplateFragmentState> = _templateFragmentState.asStateFlow()

    /**
     * A default Channel has no buffer, so send suspends until the screen collects, and each event
     * reaches only one collector.
     */
    private val _templateFragmentEvents = Channel<TemplateFragmentEvent>()
    val templateFragmentEvents: Flow<TemplateFragmentEvent> = _templateFragmentEvents.receiveAsFlow()

    private val expandedIds = mutableListOf<Long>()

    /**
     * Stays null until the first template Success, so the access collector ignores updates that
     * arrive before templates load.
     */
    private var isBoardTemplateCreateAvailable: Boolean? = null

    private var isTemplateImageExpanded: Template? = null

    init {
        getTemplates()
    }

    private fun getTemplates() {
        viewModelScope.launch {
            homeRepo.getBoardTemplates().onEach { templates ->
                when (templates) {
                    is Resource.Loading -> {
                        _templateFragmentState.update {
                            it.copy(isLoading = true, isTemplateCreateVisible = true)
                        }
                    }
                    is Resource.Success -> {
                        _templateFragmentState.update {
                            isBoardTemplateCreateAvailable  = FeaturesAccessHolder.isBoardTemplateCreateAvailable()
                            // Drops the template with id 1. If data is null, the list in state
                            // becomes null.
                            it.copy(listOfTemplates = templates.data?.filter { it.id != 1.toLong() }, isLoading = false, isTemplateCreateVisible = true)
                        }
                    }
                    is Resource.Error -> {
                        _templateFragmentState.update {
                            // Hides the create button and keeps any earlier list.
                            it.copy(errorType = templates.errorType, isLoading = false, isTemplateCreateVisible = false)
                        }
                    }
                }
            }.launchIn(this)


            workspaceDataSource.getWorkspaceFeatureAccessFlow().onEach { workspaceFeatureAccessData ->
                if (workspaceFeatureAccessData is Resource.Success && isBoardTemplateCreateAvailable != null) {
                    // Sends only when the flag flips. For example, stored false and holder true
                    // sends one event and stores true, and a repeat of true sends nothing.
                    if (isBoardTemplateCreateAvailable != FeaturesAccessHolder.isBoardTemplateCreateAvailable()) {
                        isBoardTemplateCreateAvailable  = FeaturesAccessHolder.isBoardTemplateCreateAvailable()
                        _templateFragmentEvents.send(TemplateFragmentEvent.WorkspaceFeatureAccessUpdate)
                    }
                }
            }.launchIn(this)


        }
    }

    fun addExpandedTemplateId(id: Long) = expandedIds.add(id)
    /**
     * Add allows duplicate ids, and remove drops only the first match.
     */
    fun removeExpandedTemplateId(id: Long) = expandedIds.remove(id)
    /**
     * Returns the backing list itself, so later add or remove calls show through it.
     */
    fun getExpandedTemplateIds(): List<Long> = expandedIds

    fun isTemplateImageExpanded() = isTemplateImageExpanded != null
    fun getTemplateImageExpanded() = isTemplateImageExpanded
    fun setTemplateImageExpanded(template: Template?) {
        isTemplateImageExpanded = template
    }

}
