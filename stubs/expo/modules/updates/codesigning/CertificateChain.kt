// Stand-in for the expo modules: only the members this project calls.
package expo.modules.updates.codesigning

import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/** PEM certificates, leaf first; each is signed by the next, the last by itself. */
class CertificateChain(@JvmField val certificateStrings: List<String>) {
    companion object {
        /** The leaf certificate of the valid chain; throws when a certificate is invalid. */
        fun a(chain: CertificateChain): X509Certificate {
            val factory = CertificateFactory.getInstance("X.509")
            val certs = chain.certificateStrings.map { factory.generateCertificate(it.byteInputStream()) as X509Certificate }
            certs.forEachIndexed { i, c ->
                c.checkValidity()
                c.verify(certs.getOrElse(i + 1) { c }.publicKey)
            }
            return certs.first()
        }
    }
}
