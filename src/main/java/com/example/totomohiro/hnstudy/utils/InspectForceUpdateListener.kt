/*
 * Implements the update library's forced-update callback by finishing the given activity and the
 * activities below it in its task; a null activity does nothing.
 */
package com.example.totomohiro.hnstudy.utils

import androidx.appcompat.app.AppCompatActivity
import com.yz.update.ForceUpdateListener

/**
 * A forced update that is not taken closes the app.
 */
class InspectForceUpdateListener(private val activity: AppCompatActivity?) : ForceUpdateListener {

    override fun onShouldForceUpdate() {
        activity?.finishAffinity()
    }
}
