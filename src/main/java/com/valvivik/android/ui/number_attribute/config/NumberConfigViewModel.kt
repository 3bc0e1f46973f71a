/*
 * Holds and edits the number-display settings of one item attribute, found by key among a board's
 * attributes, and exposes them to the screen as a single state flow. At creation it starts loading
 * the attributes and starts following the board so the space id stays current. Each loaded
 * attribute seeds the state and a baseline copy through the same setters the screen calls, so
 * selection flags, configuration and the save flag are all derived along one path. Every setter
 * ends by recomputing whether saving is allowed, and saveChanges sends the edited configuration to
 * the board repository and reports progress through the same flow.
 */
package com.valvivik.android.ui.number_attribute.config

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.valvivik.android.data.model.Resource
import com.valvivik.android.data.model.board.ConfigurationX
import com.valvivik.android.data.model.board.ItemAttribute
import com.valvivik.android.data.model.board.ItemAttributeConfigurationRequest
import com.valvivik.android.data.model.board.NumberConfiguration
import com.valvivik.android.data.repository.BoardRepository
import com.valvivik.android.data.repository.ItemRepository
import com.valvivik.android.shared.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class NumberConfigViewModel @Inject constructor(
    private val boardRepository: BoardRepository,
    private val itemRepository: ItemRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {


    /**
     * Null until a matching attribute has loaded; saveChanges then falls back to an empty type, id
     * 0 and no configuration.
     */
    private var itemAttribute: ItemAttribute? = null
    /**
     * The three navigation arguments are required, and the non-null assertions throw at
     * construction if any is absent; spaceId is a var because the board flow can replace it.
     */
    private var spaceId: Long = savedStateHandle.get<Long>("spaceId")!!
    private val boardId: Long = savedStateHandle.get<Long>("boardId")!!
    private val itemAttributeKey: String = savedStateHandle.get<String>("itemAttributeKey")!!

    private val _stateFlow= MutableStateFlow(NumberConfigFragmentState())
    val stateFlow=_stateFlow.asStateFlow()

    /**
     * Base for every setter when the state has no configuration yet, and the comparison value when
     * the loaded attribute had none: no unit, no custom text, unit on the left, value centred.
     */
    private val defaultNumberConfiguration= NumberConfiguration(NumberConfiguration.NumberUnit.NONE,null, NumberConfiguration.UnitAlignment.LEFT,NumberConfiguration.Alignment.CENTER)

    /**
     * Baseline that checkIfCanSave compares against; it is replaced by whatever the loaded
     * attribute holds, including null.
     */
    private var initialNumberConfig: NumberConfiguration?= defaultNumberConfiguration

    init {
        getNumberAttribute()
        // Update spaceId when boardRepository.getBoardFlow() emits a value.
        viewModelScope.launch {
            // The new id is also written back to the saved state, so a recreated view model reads
            // it instead of the navigation value; later saves use it.
            boardRepository.getBoardFlow().onEach { resource ->
                if (resource is Resource.Success && resource.data != null) {
                    val newSpaceId = resource.data.spaceId
                    if (newSpaceId != spaceId) {
                        spaceId = newSpaceId
                        savedStateHandle["spaceId"] = newSpaceId
                    }
                }
            }.launchIn(this)
        }
    }



    private fun getNumberAttribute() {
        viewModelScope.launch {
            // Reads spaceId as it is when loading starts, and every Success emission reruns
            // initializeState, so a later emission resets the state to the repository's values.
            itemRepository.getItemAttributes(spaceId, boardId).onEach { resource ->
                if (resource is Resource.Success) {
                    // If no attribute has the key, the state is left unchanged and no error is
                    // set.
                    resource.data?.firstOrNull { it.key == itemAttributeKey }?.let {
                        initializeState(it)
                    }
                } else if (resource is Resource.Error) {
                    _stateFlow.update { it.copy(errorType = resource.errorType) }
                }
            }.launchIn(this)
        }
    }

    private fun initializeState(itemAttribute: ItemAttribute) {
        this.itemAttribute=itemAttribute

        // Recorded before the setters below run, so their checkIfCanSave calls compare against the
        // loaded value.
        initialNumberConfig = itemAttribute.configuration?.numberConfiguration
        _stateFlow.value=_stateFlow.value.copy(
            title = itemAttribute.name,
            numberConfiguration = itemAttribute.configuration?.numberConfiguration,
            customValue = itemAttribute.configuration?.numberConfiguration?.customUnitValue,
            customEditMode= itemAttribute.configuration?.numberConfiguration?.customUnitValue==null
        )
        // Order matters: for the currency and percentage units setUnitSelection forces a unit side
        // and clears the custom text, so setUnitPosition runs after it to restore the stored side.
        setUnitSelection(itemAttribute.configuration?.numberConfiguration?.unit)
        setUnitPosition(itemAttribute.configuration?.numberConfiguration?.unitAlignment)
        setAlignment(itemAttribute.configuration?.numberConfiguration?.alignment)
    }


    /**
     * A null selection leaves the configuration alone but falls through to the else branch, which
     * shows "none" as selected and clears the custom text.
     */
    fun setUnitSelection(selection: NumberConfiguration.NumberUnit?) {
        selection?.let {
            _stateFlow.update {
                it.copy(
                    numberConfiguration = (it.numberConfiguration ?: defaultNumberConfiguration).copy(
                        unit = selection
                    )
                )
            }
        }

        when (selection) {
            NumberConfiguration.NumberUnit.NONE -> {
                _stateFlow.update {
                    it.copy(
                        selectedNone = true,
                        selectedDollar = false,
                        selectedEuro = false,
                        selectedPound = false,
                        selectedPercent = false,
                        selectedCustom = false
                    )
                }
                setCustomValue(null)
                setEditCustom(true)
            }
            NumberConfiguration.NumberUnit.DOLLAR -> {
                _stateFlow.update {
                    it.copy(
                        selectedNone = false,
                        selectedDollar = true,
                        selectedEuro = false,
                        selectedPound = false,
                        selectedPercent = false,
                        selectedCustom = false
                    )
                }
                // Choosing a currency puts the unit on the left and drops any custom text; the
                // user can move the unit afterwards with setUnitPosition.
                setUnitPosition(NumberConfiguration.UnitAlignment.LEFT)
                setCustomValue(null)
                setEditCustom(true)
            }
            NumberConfiguration.NumberUnit.EURO -> {
                _stateFlow.update {
                    it.copy(
                        selectedNone = false,
                        selectedDollar = false,
                        selectedEuro = true,
                        selectedPound = false,
                        selectedPercent = false,
                        selectedCustom = false
                    )
                }
                setUnitPosition(NumberConfiguration.UnitAlignment.LEFT)
                setCustomValue(null)
                setEditCustom(true)
            }
            NumberConfiguration.NumberUnit.POUND -> {
                _stateFlow.update {
                    it.copy(
                        selectedNone = false,
                        selectedDollar = false,
                        selectedEuro = false,
                        selectedPound = true,
                        selectedPercent = false,
                        selectedCustom = false
                    )
                }
                setUnitPosition(NumberConfiguration.UnitAlignment.LEFT)
                setCustomValue(null)
                setEditCustom(true)
            }
            NumberConfiguration.NumberUnit.PERCENTAGE -> {
                _stateFlow.update {
                    it.copy(
                        selectedNone = false,
                        selectedDollar = false,
                        selectedEuro = false,
                        selectedPound = false,
                        selectedPercent = true,
                        selectedCustom = false
                    )
                }
                // Percentage defaults to the right side, for example a value shown as 12 %.
                setUnitPosition(NumberConfiguration.UnitAlignment.RIGHT)
                setCustomValue(null)
                setEditCustom(true)
            }
            // The custom unit keeps the current custom text and edit mode, so switching to it does
            // not erase what was typed.
            NumberConfiguration.NumberUnit.CUSTOM_UNIT -> {
                _stateFlow.update {
                    it.copy(
                        selectedNone = false,
                        selectedDollar = false,
                        selectedEuro = false,
                        selectedPound = false,
                        selectedPercent = false,
                        selectedCustom = true
                    )
                }
            }
            else ->{
                _stateFlow.update {
                    it.copy(
                        selectedNone = true,
                        selectedDollar = false,
                        selectedEuro = false,
                        selectedPound = false,
                        selectedPercent = false,
                        selectedCustom = false
                    )
                }
                setCustomValue(null)
                setEditCustom(true)
            }
        }

        checkIfCanSave()
    }

    /**
     * Any value other than RIGHT, null included, shows the left side as selected; null changes
     * only the flags, not the configuration.
     */
    fun setUnitPosition(selection: NumberConfiguration.UnitAlignment?) {
        selection?.let {
            _stateFlow.update {
                it.copy(
                    numberConfiguration = (it.numberConfiguration?: defaultNumberConfiguration).copy(
                        unitAlignment = selection
                    )
                )
            }
        }
        if (selection== NumberConfiguration.UnitAlignment.RIGHT) {
            _stateFlow.update { it.copy(selectedRightSide = true, selectedLeftSide = false) }
            checkIfCanSave()
            return
        }
        _stateFlow.update { it.copy(selectedRightSide = false, selectedLeftSide = true) }
        checkIfCanSave()
    }

    fun setAlignment(selection: NumberConfiguration.Alignment?) {
        selection?.let {
            _stateFlow.update {
                it.copy(
                    numberConfiguration = (it.numberConfiguration ?: defaultNumberConfiguration).copy(
                        alignment = selection
                    )
                )
            }
        }
        // Null and CENTER both select centred alignment, matching the default configuration.
        when (selection) {
          NumberConfiguration.Alignment.RIGHT-> _stateFlow.update { it.copy(selectedRightAligned = true, selectedLeftAligned = false, selectedCenterAligned = false) }
            NumberConfiguration.Alignment.LEFT -> _stateFlow.update { it.copy(selectedRightAligned = false, selectedLeftAligned = true, selectedCenterAligned = false) }
             else -> _stateFlow.update { it.copy(selectedRightAligned = false, selectedLeftAligned = false, selectedCenterAligned = true) }
        }
        checkIfCanSave()
    }

    /**
     * An empty string is stored as null in the configuration but as "" in customValue; null also
     * becomes "". With no configuration yet, only customValue changes, since no default is applied
     * here.
     */
    fun setCustomValue(value: String?) {

        _stateFlow.update {
            it.copy(
                numberConfiguration= it.numberConfiguration?.copy(customUnitValue = if (value == "") null else value),
                customValue = (if (value == "") null else value) ?: ""
            )
        }
        checkIfCanSave()
    }

    /**
     * Changes only the editing flag, so it does not recompute the save flag.
     */
    fun setEditCustom(value: Boolean) {
        _stateFlow.update {
            it.copy(customEditMode = value)
        }
    }

    /**
     * Saving is enabled only when the configuration differs from the baseline, with null on either
     * side read as the default. Example: an attribute loaded with no configuration, then NONE
     * chosen, gives NONE, no text, LEFT, CENTER, equal to the default, so saving stays off. A
     * custom unit with blank text also blocks saving.
     */
    private fun checkIfCanSave() {
        val configuration = _stateFlow.value.numberConfiguration ?: defaultNumberConfiguration
        _stateFlow.update {
            it.copy(
                isSaveEnabled = configuration != (initialNumberConfig ?: defaultNumberConfiguration) &&
                        !(_stateFlow.value.numberConfiguration?.unit==NumberConfiguration.NumberUnit.CUSTOM_UNIT&& _stateFlow.value.customValue.isNullOrBlank())
            )
        }
    }

    /**
     * Suspends in the caller's scope and returns only once the repository flow completes.
     */
    suspend fun saveChanges() {
        // If the attribute has not loaded, updatedConfiguration is null and the request carries no
        // configuration; an attribute with no configuration starts from an empty one.
        val updatedConfiguration = itemAttribute?.let { it.configuration ?: ConfigurationX() }?.copy(numberConfiguration = stateFlow.value.numberConfiguration)
        _stateFlow.value = _stateFlow.value.copy(isLoading = true)
        // Uses the current title from the state and the key from navigation.
        val request=ItemAttributeConfigurationRequest(updatedConfiguration,stateFlow.value.title,itemAttribute?.type?:"",itemAttribute?.id?:0L,itemAttributeKey)
        boardRepository.configureItemAttribute(spaceId,boardId,itemAttributeKey,request)
            .collect{resource ->
                when(resource){
                    is Resource.Error ->{
                        _stateFlow.update { it.copy(isLoading = false, errorType = resource.errorType) }
                    }
                    is Resource.Loading ->{
                        _stateFlow.update { it.copy(isLoading = true) }
                    }
                    is Resource.Success ->{
                        // savedChanges stays true once set, and errorType is cleared so an earlier
                        // failure is no longer reported.
                        _stateFlow.update { it.copy(isLoading = false, savedChanges = true, errorType = null) }
                    }
                }
        }
    }


    /**
     * Clears the error so the screen does not show the same error again after handling it.
     */
    fun resetErrorState()=_stateFlow.update { it.copy(errorType = null) }
}
