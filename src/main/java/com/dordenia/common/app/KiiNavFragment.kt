package com.dordenia.common.app

/**
 * Fragment of a tab or page: onLazyLoad runs once, the first time it is shown to the user.
 */
abstract class KiiNavFragment : KiiBaseFragment() {

    private var lazyLoaded = false

    protected open fun onLazyLoad() {}

    override fun onResume() {
        super.onResume()
        if (!lazyLoaded && !isHidden) {
            lazyLoaded = true
            onLazyLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lazyLoaded = false
    }
}
