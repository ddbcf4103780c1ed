/*
 * Keeps an in-memory stack of KiiBaseActivity instances, with the most recently added one on top,
 * and offers helpers to finish them by position or by class. addActivity and removeActivity keep
 * the stack in step with the activities. Every finish path goes through finishActivity, which
 * removes the entry before calling finish. Null arguments are ignored, and most failures are
 * caught and printed only when DebugSettings.isDebug() is true.
 */
package com.dordenia.common.app.stack

import com.dordenia.common.app.KiiBaseActivity
import com.dordenia.common.config.DebugSettings
import java.util.Stack
import kotlin.jvm.JvmStatic

object ActivityStack {
    private val stack: Stack<KiiBaseActivity> = Stack()

    @JvmField
    val instance = this

    val topActivity: KiiBaseActivity?
        @JvmName("topActivityValue") get() = getTopActivity()

    /**
     * Finishes activities from the top until one of the given class is on top;
     * without a class only the top activity is finished.
     */
    @JvmStatic
    fun finishUntil(clazz: Class<out KiiBaseActivity>?){
        clazz?.let {
            while (true) {
                val top = ActivityStack.getTopActivity() ?: break
                // Compares exact classes, so a subclass of clazz does not stop the loop; if no
                // activity matches, the whole stack is finished.
                if(top.javaClass == clazz) {
                    break;
                }
                ActivityStack.finishActivity(top)
            }
        } ?: run {
            ActivityStack.finishTop()
        }
    }

    @JvmStatic
    fun size(): Int {
        return if (stack.isEmpty()) 0 else stack.size
    }

    @JvmStatic
    fun finishTop(){
        if(stack.isNotEmpty()) {
            // lastElement is the top because add appends to the end.
            finishActivity(stack.lastElement())
        }
    }

    @JvmStatic
    fun finishFirstOf(clazz: Class<out KiiBaseActivity>?) {
        if(clazz == null) return

        try {
            if (stack.isEmpty()) {
                return
            }

            // Scans from the bottom, so the oldest matching activity is finished and any later
            // ones stay.
            for (i in 0 until stack.size) {
                val activity = stack.get(i)
                if (null != activity && activity.javaClass == clazz) {
                    finishActivity(activity)
                    break
                }
            }
        } catch (e: Throwable) {
            if (DebugSettings.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun addActivity(activity: KiiBaseActivity?){
        if (activity == null) return
        try {
            stack.add(activity)
        } catch (e: Throwable) {
            if (DebugSettings.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun removeActivity(activity: KiiBaseActivity?) {
        if (activity == null) return
        try {
            stack.remove(activity)
        } catch (e: Throwable) {
            if (DebugSettings.isDebug()) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun getTopActivity(): KiiBaseActivity? {
        return if (stack.isEmpty()) {
            null
        } else stack.lastElement()
    }

    @JvmStatic
    fun finishActivity(activity: KiiBaseActivity?) {
        activity?.let {
            try {
                // The entry is removed before finish is called, so it is already gone from the
                // stack even if finish throws.
                stack.remove(it);
                activity.finish();
            } catch (e: Throwable) {
                if (DebugSettings.isDebug()) {
                    e.printStackTrace()
                }
            }
        }
    }

    @JvmStatic
    fun getStack(): Stack<KiiBaseActivity> {
        return stack
    }

    @JvmStatic
    fun finishAll() {
        // Each pass removes the top through finishActivity, and that removal is what lets the loop
        // end.
        while (!stack.empty()) {
            finishActivity(ActivityStack.getTopActivity())
        }
    }
}
