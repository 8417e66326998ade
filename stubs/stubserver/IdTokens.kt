// Stand-in part: the ID tokens that the sign-in stand-in (com.google.firebase.auth) issues and the
// stub server checks. A token is "uid.anonymous.issuedAt.signature", signed with HMAC-SHA256.
package stubserver

import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object IdTokens {

    private val secret = (System.getProperty("wecomposer.stub.secret") ?: "stub-sign-in").toByteArray()

    private fun sign(payload: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(secret, "HmacSHA256"))
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(payload.toByteArray()))
    }

    /**
     * Tokens issued here never expire and are not JWTs, unlike Firebase ID tokens, which expire
     * after an hour.
     */
    fun issue(uid: String, anonymous: Boolean): String {
        val payload = "$uid.$anonymous.${System.currentTimeMillis()}"
        return "$payload.${sign(payload)}"
    }

    /** The uid a token was issued to, or null when the token was not issued here. */
    fun verify(token: String?): String? {
        val parts = token?.split('.') ?: return null
        if (parts.size != 4) return null
        val payload = parts.take(3).joinToString(".")
        return if (sign(payload) == parts[3]) parts[0] else null
    }
}
