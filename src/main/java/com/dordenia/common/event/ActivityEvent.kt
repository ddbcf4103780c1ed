package com.dordenia.common.event

import android.app.Activity

/** Posted by ActivityTracker each time an Activity resumes. */
class ActivityEvent(val activity: Activity)
