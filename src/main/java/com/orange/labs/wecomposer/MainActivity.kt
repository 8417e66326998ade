/*
 * MainActivity is the home screen, and most of its behaviour follows the sign-in state reported
 * through onAuthStateChanged. That state decides which prompt the welcome fragment shows, when the
 * API token and Firestore song watchers are set or cleared, and when profile, song and track data
 * are synced. Three KDispatcher events (GCU answer, user profile, song creation) are subscribed in
 * onCreate and unsubscribed in onDestroy, and each handler turns an event into a prompt, a sign-in
 * or a new screen. Clicks on welcome characters and on toolbar menu items open dialogs, other
 * activities or the QR scanner. The nullable signInTapTarget field is shared state: the help
 * bubble uses it to avoid showing twice, and the app-rate request uses it to stay hidden while the
 * bubble is up.
 */
package com.orange.labs.wecomposer

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.text.HtmlCompat
import androidx.core.view.MenuCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.firebase.auth.FirebaseUser
import com.google.zxing.integration.android.IntentIntegrator
import com.orange.labs.easycomposer.R
import com.orange.labs.wecomposer.activity.CaptureActivity
import com.orange.labs.wecomposer.activity.ComposerActivity
import com.orange.labs.wecomposer.activity.JoinActivity
import com.orange.labs.wecomposer.activity.SettingsActivity
import com.orange.labs.wecomposer.auth.AuthManager
import com.orange.labs.wecomposer.auth.AnalyticsLogger
import com.orange.labs.wecomposer.auth.JoinUriHelper
import com.orange.labs.wecomposer.auth.FirestoreWatcher
import com.orange.labs.wecomposer.auth.TapTargetHelper
import com.orange.labs.wecomposer.event.CreateSongEvent
import com.orange.labs.wecomposer.event.EventType
import com.orange.labs.wecomposer.event.UserProfileEvent
import com.orange.labs.wecomposer.fragment.AboutFragment
import com.orange.labs.wecomposer.fragment.CreateSongDialogFragment
import com.orange.labs.wecomposer.fragment.GCUsFragment
import com.orange.labs.wecomposer.fragment.OnCharacterClickedListener
import com.orange.labs.wecomposer.fragment.PromptDuration
import com.orange.labs.wecomposer.fragment.SongItemsListFragmentExt
import com.orange.labs.wecomposer.fragment.UserProfileDialogFragment
import com.orange.labs.wecomposer.fragment.WelcomeNavigationFragment
import com.orange.labs.wecomposer.server.api.BaseApiRet
import com.orange.labs.wecomposer.server.api.WeComposerApi
import com.orange.labs.wecomposer.viewmodel.SongItemSyncViewModel
import com.orange.labs.wecomposer.viewmodel.TrackItemSyncViewModel
import com.orange.labs.wecomposer.viewmodel.UserProfileSyncViewModel
import com.pixplicity.generate.OnFeedbackListener
import com.pixplicity.generate.Rate
import com.rasalexman.kdispatcher.KDispatcher
import com.rasalexman.kdispatcher.Notification
import com.rasalexman.kdispatcher.subscribe
import com.rasalexman.kdispatcher.unsubscribe
import app.auth.dialog.FirebaseAuthActivity
import app.auth.state.AuthState
import app.auth.state.AuthStateHolder
import app.auth.state.ErrorType
import shared.core.app.log.Logger
import app.common.ui.activity.ActivityLauncher
import app.common.util.time.CalendarUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.GlobalScope

/**
 * Overrides the base activity's token check and auth-state callback, and calls the signIn and
 * refreshAuthState functions it reaches from here.
 */
class MainActivity : FirebaseAuthActivity() {

    /**
     * This instance is used only for validateToken; the token itself is stored and cleared through
     * the static WeComposerApi.updateAuthToken and read through WeComposerApi.hasAuthToken.
     */
    private val weComposerApi = WeComposerApi()

    private lateinit var toolbar: Toolbar
    /**
     * Non-null only while the sign-in help bubble is on screen. Each of its listener callbacks
     * resets it to null, so the bubble can be shown again later.
     */
    private var signInTapTarget: TapTargetView? = null

    /**
     * The three view models are lateinit and assigned in onCreate, so reading any of them before
     * onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var songViewModel: SongItemSyncViewModel
    private lateinit var trackViewModel: TrackItemSyncViewModel
    private lateinit var profileViewModelExt: UserProfileSyncViewModel

    /**
     * Looked up again on every access instead of cached. The as? cast gives null when the id is
     * missing or holds another fragment type, and callers use ?. so nothing happens then.
     */
    private val songItemsFragment: SongItemsListFragmentExt?
        get() {
            return supportFragmentManager.findFragmentById(R.id.fragment_songs) as? SongItemsListFragmentExt
        }

    private val welcomeFragment: WelcomeNavigationFragment?
        get() {
            return supportFragmentManager.findFragmentById(R.id.fragment_welcome) as? WelcomeNavigationFragment
        }

    /**
     * Does nothing when signed out. Otherwise it reloads the song list fragment, then runs the
     * profile, song and track steps one after another in a single background coroutine.
     */
    private fun loadUserData() {
        if (!AuthManager.isSignedIn()) {
            return
        }

        songItemsFragment?.loadData()
        lifecycleScope.launch(Dispatchers.Default) {
            // A locally pending profile is pushed instead of pulled, so the server copy does not
            // overwrite unsent local changes.
            if (AppSettings.instance.pendingProfile) {
                profileViewModelExt.pushMyProfile()
            } else {
                profileViewModelExt.pullMyProfile()
            }
            songViewModel.pullSongItems()
            trackViewModel.syncTrackItems()
        }
    }

    /**
     * Has three exits: no Firebase id token gives false, no token stored in the API gives false,
     * and otherwise only a validation result with code 200 gives true. A null result or any other
     * code, for example 401, counts as invalid.
     */
    override suspend fun isTokenValid(): Boolean {
        val authToken: String = AuthManager.getIdToken() ?: return false

        if (!WeComposerApi.hasAuthToken()) {
            return false
        }

        val validateRet: BaseApiRet? = weComposerApi.validateToken(authToken)

        return validateRet?.code == 200
    }

    override fun onAuthStateChanged(authState: AuthState) {
        // The base implementation runs first, and then this activity reacts to the concrete state.
        super.onAuthStateChanged(authState)

        when (authState) {
            is AuthState.Idle -> {
                // Idle carries the user who was signed in just before. A null user means there is
                // nothing to clean up, so only the sign-in help is shown.
                val prevSignedInUser: FirebaseUser? = authState.user
                Logger.debug("signed out from user: $prevSignedInUser")

                invalidateOptionsMenu()

                if (prevSignedInUser != null) {
                    showPromptOnWelcome(
                            WelcomeNavigationFragment.RANDOM_CHARACTER,
                            getString(R.string.prompt_sign_out),
                            PromptDuration.SHORT)

                    Logger.debug("clean data for user: ${authState.user}")
                    // Clears the API token, stops the song watchers, wipes the stored name,
                    // portrait and pending-profile flag, and turns analytics off.
                    WeComposerApi.updateAuthToken(null)
                    FirestoreWatcher.stopSongWatchers()
                    AppSettings.instance.userName = ""
                    AppSettings.instance.userPortrait = ""
                    AppSettings.instance.pendingProfile = false
                    AppSettings.instance.analyticsEnabled = false

                    GlobalScope.launch(Dispatchers.Default) {
                        songViewModel.refresh()
                        trackViewModel.refresh()
                        songItemsFragment?.loadData()

                        // only anonymous accounts are removed on sign out
                        if (!prevSignedInUser.isAnonymous) {
                            return@launch
                        }

                        Logger.debug("deleting user: ${authState.user}")
                        // A failed deletion is only logged and never retried, so the anonymous
                        // account stays on the server.
                        if (!AuthManager.deleteUser(prevSignedInUser)) {
                            Logger.error("delete user failed, do in admin console")
                        } else {
                            Logger.debug("anonymous user [${prevSignedInUser.uid}] is deleted.")
                        }
                    }

                    AuthStateHolder.setState(AuthState.Idle(null))
                }

                // Runs on every Idle state, even one with no previous user; showSignInHelp itself
                // skips the bubble when it is already shown or the user is signed in.
                showSignInHelp()
            }

            is AuthState.SignIn -> {
                val stringResId = if (authState.anonymously) {
                    R.string.prompt_sign_in_anonymous
                } else {
                    R.string.prompt_sign_in
                }

                showPromptOnWelcome(WelcomeNavigationFragment.RANDOM_CHARACTER, getString(stringResId))
            }

            is AuthState.SignedIn -> {
                invalidateOptionsMenu()
                hidePromptOnWelcome()

                // Closes the help bubble if sign-in finished while it was still on screen.
                TapTargetHelper.dismissIfVisible(signInTapTarget)
            }

            is AuthState.Error -> {
                val errorType = authState.error
                // Only Network and Cancelled have their own messages; any other error type gets
                // the generic prompt_error.
                val promptResId = when (errorType) {
                    ErrorType.Network -> R.string.prompt_no_network
                    ErrorType.Cancelled -> R.string.prompt_user_sign_in_cancelled
                    else -> R.string.prompt_error
                }
                showPromptOnWelcome(WelcomeNavigationFragment.RANDOM_CHARACTER, getString(promptResId), PromptDuration.LONG)

                showSignInHelp()
            }

            is AuthState.TokenObtained -> {
                val token = authState.idToken
                // A TokenObtained state with a null token is ignored entirely. With a token the
                // order matters: the token is stored before loadUserData runs its API calls, and
                // the menu is refreshed afterwards so onPrepareOptionsMenu sees hasAuthToken as
                // true.
                if (token != null) {
                    WeComposerApi.updateAuthToken(token)
                    FirestoreWatcher.startSongWatchers()
                    loadUserData()
                    invalidateOptionsMenu()
                }
            }
            else -> {}
        }
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts,
     * which the Activity Result API requires.
     */
    private val scanQrLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
        handleScanQrResult(activityResult)
    }

    private fun openScanQr() {
        AnalyticsLogger.logEvent(AnalyticsEvent.ActionScanQr)

        val intent = Intent(applicationContext, CaptureActivity::class.java)
        intent.action = "com.google.zxing.client.android.SCAN"
        // ZXing特有
        intent.putExtra("SCAN_ORIENTATION_LOCKED", true)
        intent.putExtra("BEEP_ENABLED", true)
        intent.putExtra("PROMPT_MESSAGE", getString(R.string.prompt_qr_code_scan))

        scanQrLauncher.launch(intent)
    }

    private fun handleScanQrResult(activityResult: ActivityResult) {
        // IntentIntegrator.REQUEST_CODE is passed as the request code so the library's
        // request-code check accepts the result. A cancelled scan has null contents, so the parse
        // below fails and ends in the catch block, which logs it.
        val result = IntentIntegrator.parseActivityResult(IntentIntegrator.REQUEST_CODE, activityResult.resultCode, activityResult.data)
        Logger.debug("scan qr result: ${result.contents}")
        try {
            val uri = Uri.parse(result.contents)
            Logger.debug("query = ${uri.query}")

            // Only URIs that pass isValidJoinUri are acted on; anything else is dropped without a
            // prompt.
            if (JoinUriHelper.isValidJoinUri(uri)) {
                val deepLinkStr: String = JoinUriHelper.buildJoinUrl(uri)
                Logger.debug("deep link: $deepLinkStr")

                // The rebuilt join URL is opened as a plain ACTION_VIEW intent, so whichever
                // activity handles that link receives it.
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(deepLinkStr)
                }
                ActivityLauncher.launchActivity(this@MainActivity, intent)
            }
        } catch (e: Exception) {
            Logger.error("failed to parse qr result [${result.contents}]: $e")
        }
    }

    private fun registerEventHandlers() {
        // The same function references are passed to unsubscribe in onDestroy, which pairs each
        // subscription with its removal.
        KDispatcher.subscribe(EventType.GCU_EVENT.name, 1, ::handleGcuConfirmEvents)

        KDispatcher.subscribe(EventType.USER_PROFILE_EVENT.name, 1, ::handleUserProfileEvent)

        KDispatcher.subscribe(EventType.CREATE_SONG_EVENT.name, 1, ::handleCreateSongEvent)
    }

    private fun handleCreateSongEvent(event: Notification<CreateSongEvent>) {
        // An event without data is dropped.
        val songEvent: CreateSongEvent = event.data ?: return

        // With no sid the event message is shown as a prompt instead of opening the composer.
        if (songEvent.sid == null) {
            showPromptOnWelcome(WelcomeNavigationFragment.RANDOM_CHARACTER, songEvent.message, PromptDuration.LONG)
        } else {
            val intent = Intent(applicationContext, ComposerActivity::class.java)
            // The song id is passed to ComposerActivity under this extra key.
            intent.putExtra("wecomposer.intent.EXTRA_SID", songEvent.sid)
            ActivityLauncher.launchActivity(this@MainActivity, intent)
        }
    }

    private fun handleGcuConfirmEvents(event: Notification<Boolean>) {
        // Missing data counts as declining. For example, true calls signIn(false), while false or
        // null calls signIn(true). Nothing happens when a user is already signed in.
        val proceed: Boolean = event.data ?: false
        if (!AuthManager.isSignedIn()) {
            lifecycleScope.launch {
                // 不同意服务条款时，改用匿名用户登入
                signIn(!proceed)
            }
        }
    }

    private fun handleUserProfileEvent(notif: Notification<UserProfileEvent>) {
        val event: UserProfileEvent = notif.data ?: return

        // The event can arrive after sign-out, so it is ignored when no user is signed in.
        if (!AuthManager.isSignedIn()) {
            Logger.warn("already signed out, skip: notif = $notif")
            return
        }

        // There are three outcomes. A new user with no stored name gets a long welcome. A new user
        // with a stored name gets a short greeting using event.name, followed by the song-count
        // check. When isNewUser() is false, the generic error prompt is shown.
        if (event.isNewUser()) {
            if (AppSettings.instance.userName.isNullOrEmpty()) {
                showPromptOnWelcome(
                        WelcomeNavigationFragment.RANDOM_CHARACTER,
                        getString(R.string.prompt_welcome_new_user),
                        PromptDuration.LONG)
            } else {
                showPromptOnWelcome(
                        WelcomeNavigationFragment.RANDOM_CHARACTER,
                        getString(R.string.prompt_profile_greeting, event.name),
                        PromptDuration.SHORT)

                checkAndAskSongCreation()
            }
        } else {
            showPromptOnWelcome(
                    WelcomeNavigationFragment.RANDOM_CHARACTER,
                    getString(R.string.prompt_error),
                    PromptDuration.LONG)
        }
    }

    /**
     * Switches to the main thread, so callers on Dispatchers.Default can use it. A null character
     * falls back to DEFAULT_CHARACTER, and nothing is shown if the welcome fragment is absent.
     */
    private fun showPromptOnWelcome(character: String?, text: CharSequence, duration: PromptDuration = PromptDuration.INDEFINITE) {
        lifecycleScope.launch(Dispatchers.Main) {
            welcomeFragment?.showPromptByCharacter(
                    character ?: WelcomeNavigationFragment.DEFAULT_CHARACTER,
                    text,
                    duration = duration)
        }
    }

    private fun hidePromptOnWelcome() {
        lifecycleScope.launch(Dispatchers.Main) {
            welcomeFragment?.hidePrompt()
        }
    }

    private fun setupWelcomeListener() {
        // Maps character ids to actions: the random character opens the profile, the woman starts
        // song creation, the balloon opens exploring and the man opens the QR scanner. Unknown ids
        // are ignored.
        welcomeFragment?.setOnCharacterClickedListener(object : OnCharacterClickedListener {
            override fun onCharacterClicked(character: String) {
                when (character) {
                    WelcomeNavigationFragment.RANDOM_CHARACTER -> showUserProfileDialog()
                    WelcomeNavigationFragment.WOMAN_ID -> showCreateSong()
                    WelcomeNavigationFragment.BALLOON_ID -> showExploreSong()
                    WelcomeNavigationFragment.MAN_ID -> openScanQr()
                }
            }
        })
    }

    private fun unregisterEventHandlers() {
        KDispatcher.unsubscribe(EventType.GCU_EVENT.name, ::handleGcuConfirmEvents)

        KDispatcher.unsubscribe(EventType.USER_PROFILE_EVENT.name, ::handleUserProfileEvent)

        KDispatcher.unsubscribe(EventType.CREATE_SONG_EVENT.name, ::handleCreateSongEvent)
    }

    private fun setupToolbar() {
        // The !! throws if activity_main has no topAppBar. This runs first in onCreate so that
        // showSignInHelp finds the lateinit toolbar already set.
        toolbar = findViewById<Toolbar>(R.id.topAppBar)!!
        setSupportActionBar(toolbar)
    }

    /**
     * 先展示帮助气泡，再引导用户签署GCUs
     */
    private fun showSignInHelp() {
        // Both conditions are checked before posting and again inside the posted block, because
        // sign-in or another bubble can happen in between.
        val isSignedIn: Boolean = AuthManager.isSignedIn()
        val isShown: Boolean = signInTapTarget != null
        Logger.debug("show help [sign in]: signedIn = $isSignedIn, shown = $isShown")

        // The menu item's view exists only once the toolbar has shown its menu, so the help waits
        // for the toolbar's next pass.
        if (!isSignedIn && !isShown) toolbar.post {
            if (signInTapTarget != null || AuthManager.isSignedIn()) return@post
            val tapTarget: TapTarget =
                    TapTarget.forToolbarMenuItem(
                            toolbar,
                            R.id.action_sign_in,
                            getString(R.string.prompt_sign_in_help_text),
                            getString(R.string.prompt_sign_in_desc))
                            .outerCircleColor(R.color.secondaryColor)
                            .cancelable(false)
                            .transparentTarget(true)
                            .outerCircleAlpha(0.95f)

            // Tapping the outer circle opens the GCU dialog. Tapping the target or any dismissal
            // only clears the field, and all three paths reset it so later calls can show the
            // bubble again.
            signInTapTarget = TapTargetView.showFor(
                    this,
                    tapTarget,
                    object : TapTargetView.Listener() {
                        override fun onTargetClick(view: TapTargetView) {
                            super.onTargetClick(view)
                            signInTapTarget = null
                        }

                        override fun onOuterCircleClick(view: TapTargetView) {
                            super.onOuterCircleClick(view)

                            showGcusDialog()
                            signInTapTarget = null
                        }

                        override fun onTargetDismissed(view: TapTargetView, userInitiated: Boolean) {
                            super.onTargetDismissed(view, userInitiated)
                            signInTapTarget = null
                        }
                    })
        }
    }

    // --------------------------------------------------
    private fun showGcusDialog() {
        // The GCU dialog's answer comes back through GCU_EVENT, which is handled in
        // handleGcuConfirmEvents.
        val gcusFragmentDialog = GCUsFragment()
        gcusFragmentDialog.show(supportFragmentManager, "gcus")
    }

    private fun showAboutDialog() {
        val aboutFragmentDialog = AboutFragment()
        aboutFragmentDialog.show(supportFragmentManager, "about")
    }

    private fun showUserProfileDialog() {
        val profileFragmentDialog = UserProfileDialogFragment()
        profileFragmentDialog.show(supportFragmentManager, "profile")
    }

    /**
     * After a 3000 ms wait, a user with zero songs is asked through the woman character, the same
     * character whose click opens song creation.
     */
    private fun checkAndAskSongCreation() {
        lifecycleScope.launch(Dispatchers.Default) {
            delay(3000)
            val cnt = songViewModel.countSongItems() // 仅用于查询是否已有曲目

            Logger.debug("user has $cnt song(s) created.")

            if (cnt <= 0) {
                showPromptOnWelcome(
                        WelcomeNavigationFragment.WOMAN_ID,
                        getString(R.string.prompt_asking_create_song),
                        PromptDuration.SHORT)
            }
        }
    }

    private fun showCreateSong() {
        lifecycleScope.launch(Dispatchers.Default) {
            // The song count is computed off the main thread and passed to the dialog as an
            // argument. Only the dialog's show call runs on Main.
            val cnt = songViewModel.countSongItems() // 仅用于查询是否已有曲目

            val createSongFragment = CreateSongDialogFragment()
            val bundle = Bundle()
            bundle.putInt("wecomposer.intent.EXTRA_COUNT", cnt)
            createSongFragment.arguments = bundle

            withContext(Dispatchers.Main) {
                createSongFragment.show(supportFragmentManager, "create-song")
            }
        }

        // Logged at once, before the coroutine shows the dialog, because launch does not wait for
        // its coroutine to finish.
        AnalyticsLogger.logEvent(AnalyticsEvent.ActionCreate)
    }

    private fun showExploreSong() {
        lifecycleScope.launch(Dispatchers.Default) {
            val intent = Intent(applicationContext, JoinActivity::class.java)
            ActivityLauncher.launchActivity(this@MainActivity, intent)
        }

        // The JoinActivity launch happens inside a background coroutine, while the analytics event
        // is logged right away.
        AnalyticsLogger.logEvent(AnalyticsEvent.ActionExplore)
    }

    private fun openSettings() {
        val intent = Intent(applicationContext, SettingsActivity::class.java)
        ActivityLauncher.launchActivity(this@MainActivity, intent)
    }

    // ------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        // The order is needed: content view, then toolbar and welcome listener, which need the
        // views, then view models, event handlers, and finally the rate check, which looks up
        // view_root.
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        setupToolbar()

        setupWelcomeListener()

        songViewModel = ViewModelProvider(this).get(SongItemSyncViewModel::class.java)
        trackViewModel = ViewModelProvider(this).get(TrackItemSyncViewModel::class.java)
        profileViewModelExt = ViewModelProvider(this).get(UserProfileSyncViewModel::class.java)

        registerEventHandlers()

        countOrShowAppRate()

        AnalyticsLogger.logEvent(AnalyticsEvent.PageMain)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unsubscribing stops the dispatcher from calling handlers on this destroyed activity.
        unregisterEventHandlers()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        // Shows dividers between the menu groups defined in menu_main.
        MenuCompat.setGroupDividerEnabled(menu, true)

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // The sign-in item's icon has three states: signed out shows the sign-in icon, signed in
        // with an API token shows the user icon, and signed in without a token shows the no-token
        // icon. invalidateOptionsMenu calls in onAuthStateChanged re-run this method.
        val isSignedIn: Boolean = AuthManager.isSignedIn()

        menu.findItem(R.id.action_sign_in)?.setIcon(
                if (isSignedIn)
                    if (WeComposerApi.hasAuthToken())
                        R.drawable.ic_action_user
                    else
                        R.drawable.ic_action_user_no_token
                else
                    R.drawable.ic_action_sign_in)

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The same item opens the GCU dialog when signed out and the profile dialog when
            // signed in.
            R.id.action_sign_in -> {
                if (!AuthManager.isSignedIn()) {
                    showGcusDialog()
                } else {
                    showUserProfileDialog()
                }
                true
            }

            R.id.action_settings -> {
                openSettings()
                true
            }

            R.id.action_sign_out -> {
                // refreshAuthState is run in lifecycleScope, and the states that follow are
                // handled by onAuthStateChanged.
                lifecycleScope.launch {
                    refreshAuthState()
                }
                true
            }

            R.id.action_about -> {
                showAboutDialog()
                true
            }

            else -> {
                // Items not handled here go to the superclass.
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Builds a new Rate on each onCreate with a trigger count of 4 and a minimum install time of 5
     * * 60 * 1000 = 300000 ms, which is five minutes. Only the feedback action does anything: it
     * opens an ACTION_SENDTO intent with the mail-to URI from resources. Rate and dismiss
     * callbacks are empty.
     */
    private fun countOrShowAppRate(): Rate {
        val message = HtmlCompat.fromHtml(
                getString(R.string.pz_app_rate_message, getString(R.string.app_name)),
                HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        val rate = Rate.Builder(this) // 累计达到一定触发次数
                .setTriggerCount(4) // 安装满一定时间后才能使用（毫秒）
                .setMinimumInstallTime(5 * 60 * 1000) // 提示文字（HTML格式）
                .setMessage(message) // 所弹对话框的反馈按钮选项
                .setFeedbackAction(object : OnFeedbackListener {
                    override fun onFeedbackTapped() {
                        val intent =
                                Intent(Intent.ACTION_SENDTO).apply {
                                    data = Uri.parse(getString(R.string.pz_mail_to))
                                }
                        ActivityLauncher.launchActivity(this@MainActivity, intent)
                    }

                    override fun onRateTapped() {}
                    override fun onRequestDismissed(dontAskAgain: Boolean) {}
                }) // 弹出对话框后的提示按钮：
                .setPositiveButton(R.string.pz_app_rate_ok)
                .setNegativeButton(R.string.pz_app_rate_feedback)
                .setNeverAgainText(R.string.pz_app_rate_never)
                .setCancelButton(R.string.pz_app_rate_no)
                .setSnackBarParent(findViewById<View>(R.id.view_root) as ViewGroup)
                .build()

        // 仅仅计数
        rate.count()
        // Logs the remaining count and the minimum install time, both in milliseconds and in
        // readable form.
        Logger.debug("rate app[remained: " + rate.remainingCount + "]: " +
                "mini = " + (5 * 60 * 1000) + "(" +
                CalendarUtils.durationToReadableString((5 * 60 * 1000).toLong()) +
                "), message = " + message)

        // 仅符合条件后弹出并显示
        if (signInTapTarget == null) {
            // The request is skipped while the sign-in help bubble is on screen, so the two never
            // overlap.
            rate.showRequest()
        }

        return rate
    }

}
