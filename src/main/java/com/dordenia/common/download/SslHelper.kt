/*
 * Supplies TLS pieces that pass every decision to the platform defaults. The socket factory trusts
 * through a wrapper around the default X509 trust manager. The hostname verifier wraps the default
 * verifier.
 */
package com.dordenia.common.download

import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object SslHelper {

    /**
     * Each call creates a new context. The null key managers mean no client certificate is
     * offered, and the only trust manager is the wrapper.
     */
    fun createSocketFactory(): SSLSocketFactory {
        val sslContext = SSLContext.getInstance("SSL")
        sslContext.init(null, arrayOf(SystemTrustManager()), SecureRandom())
        return sslContext.socketFactory
    }

    fun createHostnameVerifier(): HostnameVerifier {
        return SystemHostnameVerifier()
    }

    // Delegates certificate checks to the platform's default trust store
    class SystemTrustManager : X509TrustManager {
        /**
         * Initialising with a null KeyStore loads the platform's default trust store. first()
         * throws NoSuchElementException if no X509 manager comes back, so construction fails at
         * that point.
         */
        private val delegate: X509TrustManager = TrustManagerFactory
            .getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers
            .filterIsInstance<X509TrustManager>()
            .first()

        override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            delegate.checkClientTrusted(chain, authType)
        }

        /**
         * An untrusted chain makes the delegate throw CertificateException, which aborts the
         * handshake.
         */
        override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
            delegate.checkServerTrusted(chain, authType)
        }

        override fun getAcceptedIssuers(): Array<X509Certificate> {
            return delegate.acceptedIssuers
        }
    }

    // Delegates host name checks to the platform's default verifier
    class SystemHostnameVerifier : HostnameVerifier {

        /**
         * A null host or session returns false without consulting the default verifier, so the
         * connection is rejected.
         */
        override fun verify(hostname: String?, session: SSLSession?): Boolean {
            return hostname != null && session != null &&
                    HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
        }

    }
}
