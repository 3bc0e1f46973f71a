/*
 * Parcelable root for bottom sheet choices, closed to a fixed set of subclasses.
 */
package com.valvivik.android.data.model.option

import android.os.Parcelable

sealed class BottomSheetOption : Parcelable
