/*
 * Runs sign-in, sign-out and token checking as a state machine driven by the shared
 * AuthStateHolder flow. While the activity is resumed, a collector passes each published AuthState
 * to handleStateChange. That step may suspend on the FirebaseUI picker, an anonymous sign-in, a
 * sign-out dialog or a token fetch, and then publishes the next state, so one published state can
 * chain through several. collectLatest cancels a step that is still suspended when a newer state
 * arrives. onCreate publishes the starting state after starting the collector, and onPause and
 * onResume rewrite certain states so that restarting collection does not repeat or stall them.
 */
package app.auth.dialog

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withResumed
import com.firebase.ui.auth.AuthMethodPickerLayout
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.auth.AuthManager
import com.orange.labs.wecomposer.server.api.ApiService
import app.auth.state.AuthState
import app.auth.state.AuthStateHolder
import app.auth.state.ErrorType
import lib.kit.core.app.activity.BaseActivity
import shared.core.app.log.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * FirebaseAuth をホストするActivity。
 *
 * 認証系のイベントをシンプルにするためのハブ的な立ち位置。
 */
open class FirebaseAuthActivity : BaseActivity() {
    // 認証（SignIn）が完了したときの入れ物
    private var signInContinuation: CancellableContinuation<AuthState>? = null

    // AuthUIによる認証アクティビティにアクセスするためのランチャー
    private val authLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(FirebaseAuthUIActivityResultContract()) { result ->
            onSignInResult(this, result)
        }

    // 認証状態マネージャからステートフローを提供。利用しやすようにしておく
    private val authStateFlow: StateFlow<AuthState> = AuthStateHolder.state

    /**
     * 認証状態を配信する。認証状態マネージャ同様、状態更新時にコンシューマーへ通知する
     */
    private fun publishAuthState(state: AuthState) {
        // Writing to the shared holder drives the collector started in onCreate, so each publish
        // can lead to handleStateChange and the subclass hook once the activity is resumed.
        AuthStateHolder.setState(state)
    }

    /**
     * ログアウトする
     */
    private fun signOut() {
        // Clears the session in AuthManager and then in FirebaseUI; it is called only from
        // SignOutResultListener, and only when a user is present.
        AuthManager.signOut()
        AuthUI.getInstance().signOut(this)
    }

    /**
     * サインイン結果（FirebaseAuthUIのアクティビティから結果を受信したとき）を解析して、
     * 適切な認証状態を決定して通知する
     *
     * [activity] 認証結果を受けとったアクティビティ（=このアクティビティのはずだけど、一応）
     * [result] アクティビティが返してきた結果
     */
    private fun onSignInResult(
        activity: FirebaseAuthActivity,
        result: FirebaseAuthUIAuthenticationResult
    ) {
        val response = result.idpResponse
        // RESULT_OK with a current user gives SignedIn, and RESULT_OK without one gives a plain
        // Error. Any other result code gives Cancelled when the response is null, Network for
        // NO_NETWORK, and a plain Error for any other error code.
        val newState: AuthState =
            if (result.resultCode == RESULT_OK) {
                // Successfully signed in
                val user: FirebaseUser? = FirebaseAuth.getInstance().currentUser
                Logger.info("signed in as Firebase user: ${user} [new = ${response?.isNewUser ?: false}]")

                if (user == null) {
                    AuthState.Error()
                } else {
                    // isNewUser falls back to false when the picker returned no response.
                    AuthState.SignedIn(user, response?.isNewUser ?: false)
                }
            } else {
                if (response == null) {
                    AuthState.Error(ErrorType.Cancelled)
                } else {
                    Logger.error("signed in failed: ${response.error?.errorCode}")
                    when (response.error?.errorCode) {
                        ErrorCodes.NO_NETWORK -> AuthState.Error(error = ErrorType.Network)
                        else -> AuthState.Error()
                    }
                }
            }

        // Resumes the coroutine suspended in launchFirebaseUi; the lambda runs only if that
        // coroutine was cancelled in the meantime. Clearing the field afterwards frees the single
        // slot for a later launch, and if nothing is waiting the result is simply dropped.
        activity.signInContinuation?.resume(value = newState) {
            activity.signInContinuation = null
        }
        activity.signInContinuation = null
    }

    /**
     * [onPause] コールバック中のタイミングで認証状態の同期を行う
     */
    private fun syncStateOnPause() {
        // Only Reauthenticate is rewritten. Collection stops while paused, and a Reauthenticate
        // left in place would open the sign-out dialog again when collection restarts, so the
        // state goes back to ConfirmToken, or to Idle when no user is signed in.
        val newState =
            if (authStateFlow.value is AuthState.Reauthenticate) {
                val user = AuthManager.getCurrentUser()
                if (user != null) {
                    AuthState.ConfirmToken(user = user)
                } else {
                    AuthState.Idle(user = null)
                }
            } else null
        newState?.let { state ->
            publishAuthState(state)
        }
    }

    /**
     * [onResume] コールバック中のタイミングで認証状態の同期を行う
     */
    private fun syncStateOnResume() {
        // On every resume the terminal states TokenObtained and Error go back to ConfirmToken, or
        // to Idle without a user, so the token is checked again each time the activity returns.
        // For example, after Error with a user still present, resuming publishes ConfirmToken and
        // the chain runs again.
        val newState = when (authStateFlow.value) {
            is AuthState.TokenObtained,
            is AuthState.Error,
            -> {
                val user = AuthManager.getCurrentUser()
                if (user != null) {
                    AuthState.ConfirmToken(user)
                } else {
                    AuthState.Idle(null)
                }
            }
            else -> null
        }
        newState?.let { state ->
            publishAuthState(state)
        }
    }

    /**
     * 初期状態を通知する
     */
    private fun determineInitialState() {
        // The !! relies on isSignedIn() being true only when getCurrentUser() returns a user.
        val initialState: AuthState =
            AuthManager.let { manager ->
                if (manager.isSignedIn()) {
                    AuthState.SignedIn(
                        user = manager.getCurrentUser()!!
                    )
                } else {
                    AuthState.Idle()
                }
            }

        // Runs after the collector is launched, but the collector only acts once the activity is
        // resumed, and it then handles whatever value the flow holds at that point.
        publishAuthState(initialState)
    }

    //////////////////////////////////////////////////////////////////////////////////
    // 基本は FIrebaseAuthUI の AuthMethodPickerLayout を使用した構成

    private suspend fun launchFirebaseUi(): AuthState = suspendCancellableCoroutine { continuation ->
        val providers: ArrayList<AuthUI.IdpConfig> = arrayListOf(
            AuthUI.IdpConfig.GoogleBuilder().build(),
            AuthUI.IdpConfig.PhoneBuilder().build(),
        )

        val authLayout: AuthMethodPickerLayout =
            // AuthUI の標準UI に上乗せするレイアウトを指定
            AuthMethodPickerLayout.Builder(R.layout.layout_firebase_auth)
                .setGoogleButtonId(R.id.auth_button_google)
                .setPhoneButtonId(R.id.auth_button_phone)
                .setTosAndPrivacyPolicyId(R.id.tos)
                .build()

        val intent: Intent =
            AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAuthMethodPickerLayout(authLayout)
                .setAvailableProviders(providers)
                .setTosAndPrivacyPolicyUrls(
                    ApiService.userAgreementUrl,
                    ApiService.privacyPolicyUrl,
                )
                .setLogo(R.mipmap.ic_launcher)
                .setTheme(R.style.AppTheme)
                .build()

        // The continuation is stored before launching so that onSignInResult can find it; the
        // field holds only one pending picker result at a time.
        signInContinuation = continuation
        authLauncher.launch(intent)
    }

    /**
     * サインインを行う
     */
    private suspend fun signInSilently(): AuthState = suspendCancellableCoroutine { continuation ->
        FirebaseAuth.getInstance().signInAnonymously()
            .addOnCompleteListener(
                this@FirebaseAuthActivity,
                SignInCallback(continuation),
            )
    }

    /**
     * A nested class that holds only the continuation. On success with a current user it resumes
     * with SignedIn(user, isNewUser), and otherwise with a plain Error. isNewUser is false when
     * the result or its extra user info is null.
     */
    class SignInCallback(
        private val cont: CancellableContinuation<AuthState>,
    ) : OnCompleteListener<AuthResult> {
        override fun onComplete(task: Task<AuthResult>) {
            val state: AuthState =
                if (task.isSuccessful) {
                    val user = AuthManager.getCurrentUser()
                    val isNewUser = task.result?.additionalUserInfo?.isNewUser ?: false
                    Logger.info("signed in as Firebase user: ${user}, [new = ${isNewUser}, anonymous = ${user?.isAnonymous}]")
                    if (user == null) {
                        AuthState.Error()
                    } else {
                        AuthState.SignedIn(user, isNewUser)
                    }
                } else {
                    AuthState.Error()
                }
                    .also {
                        // The failure is logged after the state is chosen; unlike the picker path,
                        // this Error carries no error type.
                        if (!task.isSuccessful) Logger.error("sign in failed: ${task.exception}")
                    }

            cont.resume(state, null)
        }
    }

    /**
     * ログアウト処理
     */
    private suspend fun confirmSignOut(): AuthState =
        suspendCancellableCoroutine { cont ->
            // ログアウトの確認ダイアログを表示
            SignOutDialog().show(supportFragmentManager, "sign-out-confirm")

            // フラグメントからのログアウト確認の反応を受け取るリスナをセット
            supportFragmentManager.setFragmentResultListener(
                "sign-out-results",
                this@FirebaseAuthActivity,
                SignOutResultListener(cont, this@FirebaseAuthActivity),
            )
        }

    /**
     * Reads the "confirmed" flag, which is false when the bundle lacks it. If confirmed, it signs
     * out only when a user exists and then resumes with Idle carrying that user. If declined, it
     * resumes with ConfirmToken for the current user so the token is checked again, or with Idle
     * when nobody is signed in.
     */
    class SignOutResultListener(
        private val cont: CancellableContinuation<AuthState>,
        private val activity: FirebaseAuthActivity,
    ) : FragmentResultListener {
        override fun onFragmentResult(
            requestKey: String,
            result: Bundle,
        ) {
            val confirmed = result.getBoolean("confirmed")
            Logger.debug("get result from fragment: confirmed = ${confirmed}")

            val user = AuthManager.getCurrentUser()
            if (confirmed) {
                // ログアウト
                if (user != null) {
                    activity.signOut()
                }
                cont.resume(value = AuthState.Idle(user), onCancellation = null)
            } else {
                // ログアウト時以前の認証状態に戻す
                // 以前の状態が無いなら Idle
                val prevAuthState =
                    user?.let { validUser ->
                        AuthState.ConfirmToken(validUser)
                    } ?: AuthState.Idle()

                Logger.debug("sign out cancelled with state: $prevAuthState")
                cont.resume(prevAuthState, null)
            }
        }
    }

    /**
     * IDトークンを取得して返す
     */
    private suspend fun gainAndApplyAuthToken(): String? {
        val auth = AuthManager
        // Returns null without a signed-in user. The ObtainToken branch turns that, or a null or
        // empty token from getIdToken, into Error.
        if (!auth.isSignedIn()) {
            Logger.warn("user not signed in. skip")
            return null
        }

        Logger.debug("gain id token: ${auth.getCurrentUid()}")
        val token = auth.getIdToken()
        Logger.verbose("idToken received: ${token != null}")

        return token
    }

    /**
     * 受信した認証状態イベントに応じた処理を行う。
     */
    private suspend fun handleStateChange(authState: AuthState) {
        Logger.debug("new auth state: [$authState]")
        // Typical chain: SignedIn goes to ConfirmToken, which goes to ObtainToken when
        // isTokenValid is false, which ends in TokenObtained(token) or Error. Idle, SignIn,
        // TokenObtained and Error publish nothing, but their early returns leave only this method,
        // so onAuthStateChanged still runs for them. Reauthenticate waits on the sign-out dialog
        // before publishing.
        val newState: AuthState =
            when (authState) {
                is AuthState.Idle -> {
                    return
                }
                is AuthState.Reauthenticate -> {
                    confirmSignOut()
                }

                is AuthState.SignIn -> {
                    // サインイン処理中であることを表す
                    // 何も特にする必要はない
                    return
                }

                is AuthState.SignedIn ->
                    AuthState.ConfirmToken(authState.user)

                is AuthState.ConfirmToken -> {
                    // トークンがセットされているか、有効かどうかあらためて検査
                    val validated = isTokenValid()
                    Logger.verbose("token validated: ${validated}")
                    if (!validated) {
                        Logger.warn("token not set, try to gain it.")
                        AuthState.ObtainToken(authState.user)
                    } else {
                        AuthState.TokenObtained()
                    }
                }

                is AuthState.ObtainToken -> {
                    val validToken = gainAndApplyAuthToken()
                    if (validToken.isNullOrEmpty()) {
                        AuthState.Error()
                    } else {
                        // トークン取得。セットできたことを自分に通知して終わる
                        AuthState.TokenObtained(validToken)
                    }
                }

                is AuthState.TokenObtained,
                is AuthState.Error,
                -> {
                    // 最終的な状態なので、ここでは何もしない
                    return
                }
            }

        publishAuthState(newState)
    }

    /**
     * 有効なトークンがセットされているかどうかを返す。通常はサブクラスでトークン有効性の判定を行う
     */
    protected open suspend fun isTokenValid(): Boolean {
        // With this default, ConfirmToken always moves straight to TokenObtained() without a
        // token, and ObtainToken is reached only when a subclass returns false.
        return true
    }

    /**
     * サインインを実行する。
     * サインインは内部のAuthUIを使うものと、サイレントなものがある。サイレントは内部で完結する手続きなので、
     * サインイン処理に伴い状態通知はされるものの、何かしらUIが出現してユーザーとのやり取りを発生させることはない
     */
    suspend fun signIn(anonymously: Boolean) {
        // サインイン開始を通知
        val signingInState = AuthState.SignIn(anonymously)
        // SignIn is a no-op in handleStateChange, but subclasses still see it through
        // onAuthStateChanged.
        publishAuthState(signingInState)

        // Example: signIn(false) for a first-time user publishes SignIn, then the picker returns
        // RESULT_OK. SignedIn(user, true) is published once the activity is resumed, and the
        // collector carries it on through ConfirmToken.
        val newState: AuthState = if (!anonymously) {
            launchFirebaseUi()
        } else {
            signInSilently()
        }
        // 認証状態が決定したことを通知. A picker's result arrives before onResume, which syncs the
        // state, so the new state waits for the collector to run again.
        lifecycle.withResumed { publishAuthState(newState) }
    }

    /**
     * 現在の認証状態を最新状態に更新する。
     * FirebaseAuth.currentUser の最新取得やリフレッシュを促すタイミングになれば良い。
     */
    fun refreshAuthState() {
        val authManager = AuthManager
        authManager.getCurrentUser()?.let { validUser ->
            // 最新状態を通知するためのTrigger的なstate
            val newState = AuthState.Reauthenticate(validUser)
            publishAuthState(newState)
        }
    }

    //////////////////////////////////////////////////////////////////////////////////

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // 認証状態の通知を購読
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // collectLatest cancels the handling of an older state, such as a wait on the
                // sign-out dialog, when a newer state arrives. StateFlow hands its current value
                // to each restarted collection, so the current state is handled again on every
                // resume.
                authStateFlow.collectLatest { authState ->
                    handleStateChange(authState)
                    // 追加処理へ
                    onAuthStateChanged(authState)
                }
            }
        }
        determineInitialState()
    }

    /**
     * dismissAllowingStateLoss avoids the exception a plain dismiss can raise after state has been
     * saved. The dismissed dialog's result listener then never fires, and the waiting coroutine is
     * cancelled together with the collection instead.
     */
    override fun onPause() {
        super.onPause()
        // 出現しているダイアログがあれば消しておく
        val fragment = supportFragmentManager.findFragmentByTag("sign-out-confirm")
        Logger.debug("dialog for confirm: $fragment")
        (fragment as? DialogFragment)?.dismissAllowingStateLoss()
        // 認証状態の同期を行う
        syncStateOnPause()
    }

    override fun onResume() {
        super.onResume()
        // 認証状態の同期を行う
        syncStateOnResume()
    }

    /**
     * 認証状態の変化時に追加で行いたい処理を指定
     */
    protected open fun onAuthStateChanged(authState: AuthState) {}
}
