/*
 * Root composable that chooses between the signed-out and signed-in flows from isLoggedIn and
 * session together. Signed out, it owns the login, force-login, forgot-access-code and alert state
 * and passes it to suspend helpers, which write their results back into those states. Signed in,
 * it starts session watchers keyed on the token and wraps the content in TapActivityHandler. It
 * then walks the attendance gate and finally dispatches the saved screen id to its screen. Logout
 * and the session-ended dialog both go through endSession, which clears the session and so returns
 * the UI to the login screen.
 */
package com.example.myapplication

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import com.example.myapplication.api.AuthService
import com.example.myapplication.api.LoginResponse
import com.example.myapplication.api.SessionHeartbeatKeeper
import com.example.myapplication.api.SessionInvalidationBus
import com.example.myapplication.api.SessionLiveMonitor
import com.example.myapplication.ui.MarkVisitScreen
import com.example.myapplication.ui.MaterialSummaryScreen
import com.example.myapplication.ui.PaymentDueScreen
import com.example.myapplication.ui.ProductReturnScreen
import com.example.myapplication.ui.ReminderScreen
import com.example.myapplication.ui.SampleGiveScreen
import com.example.myapplication.ui.login.ForceLoginDialog
import com.example.myapplication.ui.login.ForgotAccessCodeDialog
import com.example.myapplication.ui.login.GlyderLoginScreen
import com.example.myapplication.ui.login.LoginAlertDialog
import com.example.myapplication.ui.PunchInScreen
import com.example.myapplication.ui.StartupPermissionsHelper
import com.example.myapplication.ui.StartupPermissionsScreen
import com.example.myapplication.ui.startDutyTracking
import com.example.myapplication.ui.login.SessionEndedDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
 * The app's root. Signed out: the login screen and its dialogs. Signed in: the session is watched
 * (heartbeat, live monitor, invalidation bus, taps) and the signed-in screens are shown.
 */
@Composable
fun App() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Login form
    val mobile = rememberSaveable { mutableStateOf("") }
    val password = rememberSaveable { mutableStateOf("") }
    val rememberMe = rememberSaveable { mutableStateOf(false) }
    // onSignInClick checks this flag, so a second tap while a login is running launches nothing.
    val isLoading = remember { mutableStateOf(false) }
    var mobileError by remember { mutableStateOf<String?>(null) }
    var accessCodeError by remember { mutableStateOf<String?>(null) }
    val loginAlertIsSuccess = remember { mutableStateOf(false) }
    val loginAlertTitle = remember { mutableStateOf("") }
    val loginAlertMessage = remember { mutableStateOf("") }
    val showLoginAlertDialog = remember { mutableStateOf(false) }
    val showForceLoginDialog = remember { mutableStateOf(false) }
    val forceLoginReason = remember { mutableStateOf("") }

    // Forgot access code form
    val forgotEmployeeName = remember { mutableStateOf("") }
    val forgotEmployeeId = remember { mutableStateOf("") }
    val forgotMobile = remember { mutableStateOf("") }
    val forgotDob = remember { mutableStateOf("") }
    val forgotEmail = remember { mutableStateOf("") }
    val showForgotAccessDialog = remember { mutableStateOf(false) }
    val forgotError = remember { mutableStateOf("") }
    val isForgotSubmitting = remember { mutableStateOf(false) }

    // Session: restored at start when "Remember Me" kept it
    var session by remember { mutableStateOf(loadPersistedLoginSession(context)) }
    val isLoggedIn = remember { mutableStateOf(session != null) }
    val sessionEndCode = remember { mutableStateOf("") }
    val sessionEndMessage = remember { mutableStateOf("") }
    val sessionInvalidated = remember { mutableStateOf(false) }
    // These two timestamps are only handed to TapActivityHandler here.
    val lastActivityAt = remember { mutableLongStateOf(System.currentTimeMillis()) }
    val lastHeartbeatCheckAt = remember { mutableLongStateOf(0L) }

    // Attendance gate after login
    val attendanceChecked = remember { mutableStateOf(false) }
    val attendanceRequired = remember { mutableStateOf(false) }
    val attendanceReviewPending = remember { mutableStateOf(false) }
    val attendanceOnDuty = remember { mutableStateOf(false) }
    val faceEnrollmentRequired = remember { mutableStateOf(false) }
    val showWelcomeAnimation = remember { mutableStateOf(false) }

    // A null employeeId or token becomes "" and a null sessionId becomes 0. keep=true saves the
    // session for the next start, and keep=false clears any stored one. The access code is wiped,
    // attendanceChecked is reset so the gate starts again, and sessionInvalidated is cleared so no
    // old end-of-session dialog appears.
    val onLoginSuccess: (LoginResponse, Boolean) -> Unit = { response, keep ->
        val signedIn = PersistedLoginSession(
            employeeId = response.employeeId.orEmpty(),
            employeeName = response.name,
            sessionId = response.sessionId ?: 0,
            token = response.token.orEmpty(),
            deviceId = LocationHelper.getDeviceId(context),
        )
        if (keep) signedIn.save(context) else clearLoginSession(context)
        password.value = ""
        session = signedIn
        attendanceChecked.value = false
        sessionInvalidated.value = false
        isLoggedIn.value = true
    }
    // Tears the signed-in state down, after a logout or when the server ended the session.
    val endSession: (SessionInvalidationBus.Event) -> Unit = { event ->
        scope.launch {
            // The event goes to a SessionEndCollector built over the login and attendance states.
            // Only after emit returns are the shared profile photo path and the session cleared.
            SessionEndCollector(
                context, isLoggedIn, attendanceRequired, attendanceReviewPending, attendanceChecked, showWelcomeAnimation,
            ).emit(event)
            sharedProfilePhotoPath = null
            session = null
            // Cleared so that SessionEndedDialog is not composed again when the user next signs
            // in.
            sessionInvalidated.value = false
        }
    }

    val current = session
    // Both checks are needed: endSession nulls session, and isLoggedIn may still be true at that
    // point.
    if (!isLoggedIn.value || current == null) {
        GlyderLoginScreen(
            mobile = mobile.value,
            onMobileChange = { mobile.value = it; mobileError = null },
            accessCode = password.value,
            onAccessCodeChange = { password.value = it; accessCodeError = null },
            rememberMe = rememberMe.value,
            onRememberMeChange = { rememberMe.value = it },
            isLoading = isLoading.value,
            onSignInClick = {
                mobileError = if (mobile.value.isBlank()) "Mobile number is required" else null
                accessCodeError = if (password.value.isBlank()) "Access code is required" else null
                if (mobileError == null && accessCodeError == null && !isLoading.value) {
                    // Reached only when neither field is blank and no login is in progress; a
                    // blank field sets its inline error and sends nothing.
                    scope.launch {
                        loginAttempt(
                            context, onLoginSuccess, mobile, password, loginAlertIsSuccess, loginAlertTitle,
                            loginAlertMessage, showLoginAlertDialog, rememberMe, showForceLoginDialog, isLoading,
                        )
                    }
                }
            },
            onForgotPasswordClick = { showForgotAccessDialog.value = true },
            onPrivacyPolicyClick = {},
            mobileError = mobileError,
            accessCodeError = accessCodeError,
        )
        // Opened by attemptLogin when the server reports the account needs a force login. The
        // dialog gets forceLoginReason as a state and edits it directly.
        if (showForceLoginDialog.value) {
            ForceLoginDialog(
                reason = forceLoginReason,
                isLoading = isLoading.value,
                onConfirm = {
                    scope.launch {
                        // The reason is read when the user confirms, so the request carries the
                        // latest choice made in the dialog.
                        forceLoginAttempt(
                            forceLoginReason.value, context, onLoginSuccess, mobile, password, loginAlertIsSuccess,
                            loginAlertTitle, loginAlertMessage, showLoginAlertDialog, rememberMe, showForceLoginDialog,
                            isLoading, forceLoginReason,
                        )
                    }
                },
                onDismiss = { setShowForceLoginDialog(showForceLoginDialog, false) },
            )
        }
        // The five form fields are passed as states, so the dialog edits them in place and they
        // survive closing and reopening within this composition.
        if (showForgotAccessDialog.value) {
            ForgotAccessCodeDialog(
                forgotEmployeeName, forgotEmployeeId, forgotMobile, forgotDob, forgotEmail,
                error = forgotError.value,
                isSubmitting = isForgotSubmitting.value,
                onSubmit = {
                    setIsForgotSubmitting(isForgotSubmitting, true)
                    scope.launch {
                        // isForgotSubmitting is set to true before the coroutine starts, so the
                        // dialog already sees the submitting state on its next composition.
                        forgotAccessCodeSubmit(
                            forgotEmployeeName.value, forgotEmployeeId.value, forgotMobile.value, forgotDob.value,
                            forgotEmail.value, forgotEmployeeName, forgotEmployeeId, forgotMobile, forgotDob,
                            forgotEmail, showForgotAccessDialog, forgotError, loginAlertIsSuccess, loginAlertTitle,
                            loginAlertMessage, showLoginAlertDialog, isForgotSubmitting,
                        )
                    }
                },
                onDismiss = { showForgotAccessDialog.value = false; forgotError.value = "" },
            )
        }
        // Shared by login failures and by the forgot-access-code success message; closing it only
        // hides it and keeps its title and text.
        if (showLoginAlertDialog.value) {
            LoginAlertDialog(loginAlertIsSuccess.value, loginAlertTitle.value, loginAlertMessage.value) {
                showLoginAlertDialog.value = false
            }
        }
        // The early return keeps every signed-in effect out of composition while signed out. The
        // LaunchedEffect blocks below are cancelled as soon as the signed-in branch is left.
        return
    }

    // Signed in: the session is watched until the server or the user ends it.
    LaunchedEffect(current.token) {
        // Keyed on the token, so a new token restarts the heartbeat, the bus collection and the
        // live monitor. The bus is collected in a child coroutine because the monitor's collect
        // suspends for as long as it runs. The "glyder.backend" system property, when set,
        // replaces AuthService.BASE_URL for the monitor.
        SessionHeartbeatKeeper.start(context, current.employeeId, current.token, current.deviceId)
        launch {
            SessionInvalidationBus.events.collect(
                SessionInvalidationBusCollector(sessionEndCode, sessionEndMessage, sessionInvalidated)
            )
        }
        // The monitor's blocking calls run on the IO dispatcher, off the main thread.
        SessionLiveMonitor.monitor(
            System.getProperty("glyder.backend") ?: AuthService.BASE_URL, current.employeeId, current.token, current.deviceId,
        ).flowOn(Dispatchers.IO).collect(SessionLiveEventCollector(sessionEndCode, sessionEndMessage, sessionInvalidated))
    }
    // A thrown server logout is swallowed by runCatching, so logoutAfterReset still runs. Its
    // callback then ends the session with the LOGGED_OUT event.
    val onLogout: () -> Unit = {
        scope.launch {
            runCatching { performLogout(current.employeeId, current.token) }
            logoutAfterReset(context) { endSession(SessionInvalidationBus.Event("LOGGED_OUT", "You have logged out.")) }
        }
    }
    // The open screen: null is home; a tile's id opens its screen, back returns home.
    var screen by rememberSaveable { mutableStateOf(readUiNavState(context)) }
    // Each change is written out so that readUiNavState can reopen the same screen the next time
    // App starts.
    LaunchedEffect(screen) { saveUiNavState(context, screen) }
    // Back is only intercepted away from home; on the home screen it is not handled here.
    BackHandler(enabled = screen != null) { screen = null }
    // Read once when first composed; afterwards only StartupPermissionsScreen's onComplete sets it
    // to true.
    var permissionsComplete by remember { mutableStateOf(StartupPermissionsHelper.isComplete(context)) }
    // Reaching home already on duty (a new sign-in during the day): tracking starts as after a punch-in.
    val onDutyAtHome = attendanceChecked.value && permissionsComplete && !attendanceRequired.value && attendanceOnDuty.value
    // Keyed on the boolean, so tracking starts when onDutyAtHome is true on entry or turns true
    // later. Turning false does nothing here.
    LaunchedEffect(onDutyAtHome) { if (onDutyAtHome) startDutyTracking(context, current.employeeId, current.sessionId, current.token) }
    Box(
        Modifier.fillMaxSize().pointerInput(current.token) {
            TapActivityHandler(
                scope, lastActivityAt, sessionInvalidated, lastHeartbeatCheckAt, current.employeeId, current.token,
                context, sessionEndCode, sessionEndMessage,
            ).invoke(this)
        }
    ) {
        // The attendance gate: today's attendance, then the permissions, the punch-in (or its review), then home.
        when {
            // The branches are tested in gate order. AttendanceCheckScreen writes the four
            // attendance states, then sets attendanceChecked. A null or unknown screen id falls
            // through to HomeScreen, whose onSelect stores the tapped tile's id.
            !attendanceChecked.value -> AttendanceCheckScreen(
                current.employeeId, current.token, current.deviceId.orEmpty(), attendanceChecked, attendanceRequired, attendanceReviewPending,
                attendanceOnDuty, faceEnrollmentRequired,
            )
            // Permissions come before the punch-in, so PunchInScreen is reached only once
            // StartupPermissionsScreen reports complete.
            !permissionsComplete -> StartupPermissionsScreen(onComplete = { permissionsComplete = true })
            // A successful punch-in clears attendanceRequired, and the next composition falls
            // through to the screen dispatch.
            attendanceRequired.value -> PunchInScreen(
                current.employeeId, current.token, current.sessionId, attendanceReviewPending, faceEnrollmentRequired,
                onPunchInSuccess = { attendanceRequired.value = false },
            )
            else -> when (screen) {
                "profile" -> ProfileScreen(
                    current.employeeId, current.token, onBack = { screen = null }, onLogout = onLogout,
                    employeeName = current.employeeName.orEmpty(),
                )
                "material_summary" -> MaterialSummaryScreen(current.employeeId, current.token, onBack = { screen = null })
                "orders" -> OrderScreen(
                    current.employeeId, current.token, onBack = { screen = null }, employeeName = current.employeeName.orEmpty(),
                )
                "order_list" -> OrderListScreen(current.employeeId, current.token, onBack = { screen = null })
                "notif_options" -> AnnouncementsScreen(current.employeeId, current.token, onBack = { screen = null })
                "new_features" -> NewFeaturesScreen(current.employeeId, current.token, onBack = { screen = null })
                "complaints" -> ComplaintsScreen(current.employeeId, current.token, onBack = { screen = null })
                "business_request" -> BusinessRequestScreen(current.employeeId, current.token, onBack = { screen = null })
                "analytics" -> AnalyticsScreen(current.employeeId, current.token, onBack = { screen = null })
                "reports" -> ReportsScreen(current.employeeId, current.token, onBack = { screen = null })
                "target" -> TargetScreen(current.employeeId, current.token, onBack = { screen = null })
                "monthly_sales" -> MonthlySalesScreen(current.employeeId, current.token, onBack = { screen = null })
                "product_info" -> ProductInfoScreen(current.employeeId, current.token, onBack = { screen = null })
                "showcase" -> ShowcaseScreen(current.employeeId, current.token, onBack = { screen = null })
                "rates" -> RatesScreen(current.employeeId, current.token, onBack = { screen = null })
                "payment_due" -> PaymentDueScreen(
                    current.employeeId, current.token, onBack = { screen = null }, employeeName = current.employeeName.orEmpty(),
                )
                "drawer" -> CashWalletScreen(
                    current.employeeId, current.token, onBack = { screen = null }, employeeName = current.employeeName.orEmpty(),
                )
                "favourites" -> ReminderScreen(current.employeeId, current.token, onBack = { screen = null })
                "doctors" -> RegisterDoctorScreen(
                    current.employeeId, current.token, onBack = { screen = null }, employeeName = current.employeeName.orEmpty(),
                )
                "customers" -> CustomerTab(current.employeeId, current.token, onBack = { screen = null })
                "visit" -> MarkVisitScreen(current.employeeId, current.token, onBack = { screen = null })
                "hr_portal" -> HrPortalScreen(current.employeeId, current.token, onBack = { screen = null })
                "product_return" -> ProductReturnScreen(current.employeeId, current.token, onBack = { screen = null })
                "sample_give" -> SampleGiveScreen(current.employeeId, current.token, onBack = { screen = null })
                else -> HomeScreen(current.employeeId, current.token, onSelect = { screen = it })
            }
        }
    }
    // Composed after the Box, so the overlays sit above whichever gate step or screen is showing.
    SignedInOverlays(current.employeeId, current.token, current.deviceId)
    // Shown once sessionInvalidated is true. Its confirm passes the stored code and message to
    // endSession, and endSession clears the flag afterwards.
    if (sessionInvalidated.value) {
        SessionEndedDialog(sessionEndMessage.value) {
            endSession(SessionInvalidationBus.Event(sessionEndCode.value, sessionEndMessage.value))
        }
    }
}

/**
 * Plain writer of a state value; the five forgot-form setters below follow the same pattern.
 */
fun setIsForgotSubmitting(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setForgotEmployeeName(state: MutableState<String>, value: String) {
    state.value = value
}

fun setForgotEmployeeId(state: MutableState<String>, value: String) {
    state.value = value
}

fun setForgotMobile(state: MutableState<String>, value: String) {
    state.value = value
}

fun setForgotDob(state: MutableState<String>, value: String) {
    state.value = value
}

fun setForgotEmail(state: MutableState<String>, value: String) {
    state.value = value
}

/** Success closes the forgot dialog and shows the message in the login alert; a failure stays in the dialog. */
fun presentForgotResult(
    showForgotAccessDialog: MutableState<Boolean>,
    forgotError: MutableState<String>,
    loginAlertIsSuccess: MutableState<Boolean>,
    loginAlertTitle: MutableState<String>,
    loginAlertMessage: MutableState<String>,
    showLoginAlertDialog: MutableState<Boolean>,
    isSuccess: Boolean,
    message: String,
) {
    // A failure keeps the dialog open with the message as its inline error, and the login alert is
    // left untouched.
    if (!isSuccess) {
        forgotError.value = message
        return
    }
    // The old error is cleared so a reopened dialog starts without it. The alert is then filled in
    // success style.
    forgotError.value = ""
    showForgotAccessDialog.value = false
    loginAlertIsSuccess.value = true
    loginAlertTitle.value = "Access code sent"
    loginAlertMessage.value = message
    showLoginAlertDialog.value = true
}
