package com.valvivik.android.ui.bottom_sheet

import com.valvivik.android.shared.BaseViewModel

class BoardViewOptionsViewModel : BaseViewModel() {
    //only the first assigned value is kept
    var listOfFavorites: Map<Long, Int>? = null
        set(value) {
            // Later assignments, including null, are ignored once a value is set.
            if (field == null) {
                field = value
            }
        }
}
