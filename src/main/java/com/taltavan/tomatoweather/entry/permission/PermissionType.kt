package com.taltavan.tomatoweather.entry.permission

/** Outcome of a permission request. */
enum class PermissionType {
    GRANTED,
    DENIED,
    /**
     * Some of the requested permissions were granted and others were denied.
     */
    PART_DENIED
}
