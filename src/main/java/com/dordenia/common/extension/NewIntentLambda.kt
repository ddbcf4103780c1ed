package com.dordenia.common.extension

import android.content.Intent

// Default intent configuration that leaves the intent unchanged.
object NewIntentLambda: (Intent) -> Unit {
    /**
     * Intentionally empty so callers can pass this singleton where no extra intent setup is
     * needed.
     */
    override fun invoke(intent: Intent) { }
}
