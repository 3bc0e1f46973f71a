/*
 * Hands out LottieDrawables that loop the loader animation forever. The parsed composition is
 * cached in this singleton after the first asynchronous load, so later drawables start playing
 * immediately.
 */
package com.valvivik.android.utils.lottie_swipe_refresh

import android.content.Context
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.valvivik.android.R

object LottieLoader {

    private var lottieComposition: LottieComposition? = null

    fun getLottieDrawable(context: Context): LottieDrawable {
        val d = LottieDrawable()
        if (lottieComposition != null) {
            d.composition = lottieComposition
            d.repeatCount = LottieDrawable.INFINITE
            d.playAnimation()
        } else {
            // Until a load completes, each call starts its own load and returns a drawable that
            // stays blank until its listener runs.
            val lottie = LottieCompositionFactory.fromRawRes(context.applicationContext, R.raw.smaller_valvivik_loader)
            lottie.addListener {
                lottieComposition = it
                d.composition = it
                d.repeatCount = LottieDrawable.INFINITE
                d.playAnimation()
            }
        }
        return d
    }
}
