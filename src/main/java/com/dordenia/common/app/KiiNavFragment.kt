package com.dordenia.common.app

/**
 * Fragment of a tab or page: onLazyLoad runs once, the first time it is shown to the user.
 */
abstract class KiiNavFragment : KiiBaseFragment() {

    /**
     * Cleared in onDestroyView, so a rebuilt view loads again.
     */
    private var lazyLoaded = false

    protected open fun onLazyLoad() {}

    override fun onResume() {
        super.onResume()
        lazyLoadOnce()
    }

    // A pager's offscreen pages are resumed too; they are shown when the pager makes them visible.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can change before the fragment is resumed; in that case onResume does the load.
        if (isResumed) lazyLoadOnce()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isResumed) lazyLoadOnce()
    }

    private fun lazyLoadOnce() {
        // Loads only if not yet loaded, not hidden by a transaction, and marked visible.
        if (!lazyLoaded && !isHidden && userVisibleHint) {
            lazyLoaded = true
            onLazyLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        lazyLoaded = false
    }
}
