/*
 * Hosts a single fragment whose class and arguments arrive in the launch bundle. readIntentParams
 * stores the class and an argument bundle tagged with a show-back flag, and loadFragment later
 * instantiates that class into the container view; with no class stored it adds nothing.
 */
package com.dordenia.common.app

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dordenia.common.DebugSettings
import com.dordenia.common.R

class FragContainerActivity : KiiBaseActivity() {

    private var showBack = true

    private var fragmentClass: Class<out KiiBaseFragment>? = null
    private var fragmentArgs: Bundle? = null

    override fun getLayoutRes(): Int = R.layout.common_activity_fragment_container

    override fun readIntentParams(bundle: Bundle?) {
        bundle ?: return
        try {
            // If this cast throws, fragmentClass stays null and loadFragment returns early.
            fragmentClass = bundle.getSerializable("params_frag_class") as Class<out KiiBaseFragment>?
            fragmentArgs = (bundle.getBundle("params_frag_extra") ?: Bundle())?.apply {
                putBoolean("params_frag_show_back", showBack)
            }
        } catch (e: Throwable) {
            if (DebugSettings.AppConfig.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    override fun loadFragment() {
        val fragClass = fragmentClass ?: return
        try {
            fragClass.also {
                val fragment = Fragment.instantiate(this, it.name, fragmentArgs)
                fragment?.let {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.activity_frag_container, it)
                        .commitAllowingStateLoss()
                }
            }
        } catch (e: Throwable) {
            if (DebugSettings.AppConfig.isDebug()) {
                e.printStackTrace()
            }
        }
    }
}
