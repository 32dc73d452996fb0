package com.lorriro.ui.init

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.WindowManagerGlobal
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import app.auth.SignInParts
import app.di.AppComponentImpl
import com.google.firebase.FirebaseApp
import app.featureflag.FlagsRegistry
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.feature.main.MainActivity
import keystore.FakeAndroidKeyStore
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubserver.StubServer

/**
 * What the tests that start the app share: the replacement server, started before the
 * application so that the app's address settings point at it from the first request; the
 * manifest's content providers; the process statics reset after each test; and the ways in
 * (a signed-in start of the main screen, the e-mail login).
 */
abstract class AppStart {

    companion object {
        lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            FakeAndroidKeyStore.install()
            server = StubServer.start(0, null)
            System.setProperty("lorriro.api.url", server.url())
            System.setProperty("lorriro.config.url", server.url())
        }

        @JvmStatic
        @AfterClass
        fun stopServer() {
            server.stop()
            System.clearProperty("lorriro.api.url")
            System.clearProperty("lorriro.config.url")
        }
    }

    /** Android creates the manifest's content providers (WorkManager's start-up) before the app; Robolectric doesn't. */
    @Before
    fun startProviders() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    /**
     * WorkManager, AndroidX Startup, Material's snackbar queue and Firebase keep their instances in
     * statics, which outlive the test's application in Robolectric's shared sandbox: they go, as a
     * process's would. (A Firebase app kept on would hand later tests the first test's context; a
     * snackbar left current, its timeout gone with the test's main queue, would hold back the next.)
     */
    @After
    fun stopProviders() {
        for ((type, field) in listOf(WorkManagerImpl::class.java to "sDefaultInstance",
                WorkManagerImpl::class.java to "sDelegatedInstance", AppInitializer::class.java to "sInstance",
                Class.forName("com.google.android.material.snackbar.SnackbarManager") to "snackbarManager")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        FirebaseApp.clearInstancesForTest()
        // Each application adds its flag provider to this static registry; a process has one.
        FlagsRegistry.listeners.clear()
    }

    /**
     * The app starts again, as after its process ended: its screens end, and a new LorriroApp on
     * the same storage (files, preferences, databases) becomes the process's application, with the
     * manifest's providers created before it, as Android creates them.
     */
    protected fun restartTheApp(): LorriroApp {
        endMainScreens()
        val base = RuntimeEnvironment.getApplication().baseContext
        stopProviders()
        val app = LorriroApp()
        ReflectionHelpers.callInstanceMethod<Any>(Application::class.java, app, "attach", ClassParameter.from(Context::class.java, base))
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(base, "mPackageInfo"), "mApplication", app)
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(base, "mMainThread"), "mInitialApplication", app)
        RuntimeEnvironment.application = app
        startProviders()
        app.onCreate()
        return app
    }

    /** The walking transitions this test's app registered with Play services go, as the process's would. */
    @After
    fun resetPlayServices() = gmsdevice.PlayServicesDevice.reset()

    /**
     * The main screens this test started: they end with it. Every window it opened (screens, dialogs)
     * then closes, so an answer that reaches one of their views late lays out nothing in the next test.
     */
    private val mainScreens = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun endMainScreens() {
        for (screen in mainScreens) if (!screen.get().isDestroyed) screen.pause().stop().destroy()
        val windows = WindowManagerGlobal.getInstance()
        val views = ReflectionHelpers.getField<List<View>>(windows, "mViews")
        for (view in views.toList()) if (view in views) windows.removeView(view, true)
        idle()
        awaitBackgroundWork()
    }

    /**
     * The app's background work that is under way (requests, Rx chains, image loads) ends within the
     * test that started it, and what it hands the main thread runs then: Robolectric runs the main
     * thread's queue in the next test's set-up before it has an application, where a late layout of
     * this test's screens fails. A pool thread is at work while it runs a task, not while it waits.
     */
    private fun awaitBackgroundWork() {
        fun atWork() = Thread.getAllStackTraces().any { (thread, stack) -> thread !== Thread.currentThread() &&
            stack.any { it.methodName == "runWorker" } &&
            stack.none { it.methodName in setOf("getTask", "awaitTaskToRun", "tryPark") || it.className == "java.lang.ref.ReferenceQueue" } }
        runUntil { !atWork() }
        idle()
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A date field's picker (opened by a click on [field]): [date] is chosen. */
    protected fun pickDate(field: View, date: org.threeten.bp.LocalDate) {
        field.performClick()
        val picker = org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.DatePickerDialog
        picker.updateDate(date.year, date.monthValue - 1, date.dayOfMonth)
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** An HbA1c field's picker (opened by a click on [field] of [step]): [tenths] tenths of a percent are chosen. */
    protected fun pickHba1c(field: View, step: androidx.fragment.app.Fragment, tenths: Int) {
        field.performClick()
        idle()
        val picker = step.childFragmentManager.findFragmentByTag("Hba1cDialog") as app.onboarding2.Hba1cPickerDialog
        val dialog = picker.dialog as android.app.AlertDialog
        findPicker(dialog.window!!.decorView)!!.value = tenths
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** [refresh] pulled down by the user: its listener is told, as the layout tells it at the end of a pull. */
    protected fun pull(refresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout) {
        val listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(refresh) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
        refresh.isRefreshing = true
        listener.onRefresh()
    }

    /** [view] measured and laid out on a 1080 x 1920 screen, as a window would lay it out. */
    protected fun lay(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /** Challenge 1's global wall page as the team views show it (WallPagerAdapter), laid out until its rows are in. */
    protected fun openChallengeWall(main: MainActivity): com.lorriro.feature.challenge.detail.teamwall.WallView {
        val component = (main.application as LorriroApp).component() as AppComponentImpl
        val competition = component.challengeServiceProvider.get().api.getChallenge("1").blockingGet()
        val wall = app.challenge.wall.WallPagerAdapter(main, setOf(com.lorriro.rest.model.challenges.WallType.GLOBAL), competition)
            .instantiateItem(android.widget.FrameLayout(main), 0) as com.lorriro.feature.challenge.detail.teamwall.WallView
        runUntil { lay(wall); wall.binding.recyclerView.childCount > 0 }
        return wall
    }

    /** The number picker in [view] (a picker dialog's window), or null. */
    private fun findPicker(view: View): android.widget.NumberPicker? = when (view) {
        is android.widget.NumberPicker -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findPicker(view.getChildAt(it)) }
        else -> null
    }

    /** Runs the main thread while the app's background work goes on, until [done] or 10 s. */
    protected fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
    }

    /**
     * The signed-in user [email] (asked about step tracking before) starts the app: the launcher's
     * splash runs the entry checks, loads the reference data and opens the main screen (on its
     * graph's start tab, or on [page], as a page intent would).
     */
    protected fun startMainScreen(email: String = "alex@example.com", password: String = "password123",
            page: Int? = null): MainActivity = openMainScreen(launchSignedIn(email, password), page)

    /** The main screen that [launcher] started (on [page], if given), once its tabs show. */
    protected fun openMainScreen(launcher: EntryPointActivity, page: Int? = null): MainActivity {
        val intent = shadowOf(launcher).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent?.component?.className)
        if (page != null) intent.putExtra("args_current_page", page)
        val screen = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        mainScreens += screen
        val main = screen.get()
        runUntil { main.findViewById<View?>(R.id.bottomNavigationView) != null }
        idle()
        return main
    }

    /** The user [email] is signed in, and was asked about step tracking before. */
    protected fun signIn(email: String = "alex@example.com", password: String = "password123") {
        val app = RuntimeEnvironment.getApplication() as LorriroApp
        SignInParts(app).logIn(email, password)
        (app.component() as AppComponentImpl).deviceSensorsManager().setPermissionAsked(true)
    }

    /**
     * The signed-in user [email] (asked about step tracking before) starts the launcher, whose splash
     * runs the entry checks, loads the reference data and finishes on the next screen.
     */
    protected fun launchSignedIn(email: String = "alex@example.com", password: String = "password123"): EntryPointActivity {
        signIn(email, password)
        val launcher = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
        runUntil { launcher.isFinishing }
        return launcher
    }

    /**
     * The Facebook SDK for a test that signs in with it (a rule): Android creates its provider (the
     * manifest's) before the app, Robolectric doesn't; its session (the SDK's statics) ends with the test.
     */
    class FacebookSession : org.junit.rules.ExternalResource() {
        override fun before() = Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider::class.java).let { }
        override fun after() = com.facebook.login.LoginManager.getInstance().logOut()
    }

    /**
     * Facebook's side of the login that [activity]'s screen started (not rebuilt): the SDK's login
     * screen answers with a token for [userToken] that granted [granted] and declined [declined].
     */
    protected fun answerFacebookLogin(activity: android.app.Activity, userToken: String, granted: List<String>, declined: List<String>) {
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(com.facebook.FacebookActivity::class.java.name, started.intent.component!!.className)
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<android.os.Parcelable>("request")!!
        val token = com.facebook.AccessToken(userToken, com.facebook.FacebookSdk.getApplicationId(), "fb-user", granted, declined, null,
            com.facebook.AccessTokenSource.WEB_VIEW, null, null, null)
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, com.facebook.AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, token) as android.os.Parcelable
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().putExtra("com.facebook.LoginFragment:Result", result))
    }

    protected fun mainNavHost(main: MainActivity) =
        main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

    /**
     * A returning user (the pre-onboarding pages seen, the eligibility check's e-mail [email] kept):
     * the splash fetches the server's config and leads to the e-mail login.
     */
    protected fun openTheLoginScreen(email: String): EntryPointActivity {
        val app = RuntimeEnvironment.getApplication() as LorriroApp
        val component = app.component() as AppComponentImpl
        component.configurationPreferences().onboardingPreferences.encryptedPrefs.edit()
            .putBoolean("seenMimeDor", true).putString("key_eligibility_check_email", email).commit()
        component.deviceSensorsManager().setPermissionAsked(true)
        val launcher = Robolectric.buildActivity(EntryPointActivity::class.java).setup().get()
        val host = launcher.supportFragmentManager.findFragmentById(R.id.entryNavHostFragment) as NavHostFragment
        runUntil { host.navController.currentDestination!!.id != R.id.SplashFragment }
        assertEquals(R.id.MimedorClientLoginFragment, host.navController.currentDestination!!.id)
        idle()
        return launcher
    }

    /** On the login screen ([openTheLoginScreen]), the user types [email] and [password] and continues. */
    protected fun logInOnTheLoginScreen(email: String, password: String): EntryPointActivity {
        val launcher = openTheLoginScreen(email)
        launcher.findViewById<EditText>(R.id.accountIdentifierEdit).setText(email)
        launcher.findViewById<EditText>(R.id.passwordEdit).setText(password)
        launcher.findViewById<View>(R.id.btnMain).performClick()
        return launcher
    }
}
