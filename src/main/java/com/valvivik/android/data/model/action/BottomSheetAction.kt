package com.valvivik.android.data.model.action

import android.os.Parcelable

/**
 * Base sealed class for any action shown in a bottom sheet menu
 */
sealed class BottomSheetAction: Parcelable
