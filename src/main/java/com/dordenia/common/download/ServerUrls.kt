/*
 * Holds three overridable server hosts, each of which falls back to a fixed default whenever no
 * usable override is set.
 */
package com.dordenia.common.download

object ServerUrls {

    private const val DEFAULT_BASE_URL = "http://weather.sample-app.example/"
    private const val DEFAULT_CONFIG_URL = "http://config.sample-app.example/"
    private const val DEFAULT_PUSH_URL = "http://push.sample-app.example/"

    private var baseUrlValue: String? = null
    private var configUrlValue: String? = null
    private var pushUrlValue: String? = null

    /**
     * A stored value that is null or blank reads back as the default. Assigning a blank string
     * therefore clears an override and restores the default host.
     */
    var baseUrl: String
        get() = baseUrlValue?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL
        set(value) {
            baseUrlValue = value
        }

    var configUrl: String
        get() = configUrlValue?.takeIf { it.isNotBlank() } ?: DEFAULT_CONFIG_URL
        set(value) {
            configUrlValue = value
        }

    var pushUrl: String
        get() = pushUrlValue?.takeIf { it.isNotBlank() } ?: DEFAULT_PUSH_URL
        set(value) {
            pushUrlValue = value
        }
}
