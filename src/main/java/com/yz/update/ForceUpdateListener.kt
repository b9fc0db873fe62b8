/*
 * One-method callback; checkForceUpdate in UpdateBaseActivity calls it through
 * UpdateVersionService's builder.
 */
package com.yz.update

/**
 * Called when a forced update is refused or has been downloaded.
 */
interface ForceUpdateListener {
    fun onShouldForceUpdate()
}
