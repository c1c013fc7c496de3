/*
 * Runs a Cashfree web checkout for the order and payment session passed in the launching Intent,
 * then returns the outcome as an activity result. onCreate reads and checks the extras, registers
 * this activity as the checkout callback, builds the session, theme and payment object, and starts
 * the payment. The SDK then calls onPaymentVerify or onPaymentFailure. Success returns RESULT_OK
 * with the success flag and order id; every failure path goes through finishWithError, which
 * returns RESULT_CANCELED with a message.
 */
package com.example.myapplication.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.cashfree.pg.api.CFPaymentGatewayService
import com.cashfree.pg.core.api.CFSession
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback
import com.cashfree.pg.core.api.exception.CFException
import com.cashfree.pg.core.api.utils.CFErrorResponse
import com.cashfree.pg.core.api.webcheckout.CFWebCheckoutPayment
import com.cashfree.pg.core.api.webcheckout.CFWebCheckoutTheme

class CashfreeCheckoutActivity : ComponentActivity(), CFCheckoutResponseCallback {

    /**
     * These keys serve both the launch extras and the result extras, and EXTRA_ORDER_ID appears in
     * both.
     */
    companion object {
        const val EXTRA_ORDER_ID = "cashfree_order_id"
        const val EXTRA_PAYMENT_SESSION_ID = "cashfree_payment_session_id"
        const val EXTRA_ENVIRONMENT = "cashfree_environment"
        const val EXTRA_SUCCESS = "cashfree_success"
        const val EXTRA_ERROR_MESSAGE = "cashfree_error_message"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))

        val orderId = intent.getStringExtra(EXTRA_ORDER_ID).orEmpty()
        val paymentSessionId = intent.getStringExtra(EXTRA_PAYMENT_SESSION_ID).orEmpty()
        // Matching ignores case: "production" selects PRODUCTION, while a missing value or any
        // other name, such as "live", falls back to SANDBOX.
        val environmentName = intent.getStringExtra(EXTRA_ENVIRONMENT).orEmpty().uppercase()
        val environment = if (environmentName == "PRODUCTION") {
            CFSession.Environment.PRODUCTION
        } else {
            CFSession.Environment.SANDBOX
        }

        // orEmpty turns a missing extra into "", so an absent id is rejected here before the SDK
        // is touched.
        if (orderId.isBlank() || paymentSessionId.isBlank()) {
            finishWithError("Invalid Cashfree checkout payload.")
            return
        }

        try {
            // Obtaining the gateway itself gets its own error message.
            val gatewayService = try {
                CFPaymentGatewayService.getInstance()
            } catch (t: Throwable) {
                finishWithError("Payment service unavailable: ${t.message}")
                // This return leaves onCreate, so the outer catch blocks never report the same
                // failure twice.
                return
            }
            // The callback is registered before doPayment so the SDK's verdict reaches this
            // activity.
            gatewayService.setCheckoutCallback(this)
            val session = CFSession.CFSessionBuilder()
                .setEnvironment(environment)
                .setOrderId(orderId)
                .setPaymentSessionID(paymentSessionId)
                .build()
            val theme = CFWebCheckoutTheme.CFWebCheckoutThemeBuilder()
                .setNavigationBarBackgroundColor("#1565C0")
                .setNavigationBarTextColor("#FFFFFF")
                .build()
            val paymentObject = CFWebCheckoutPayment.CFWebCheckoutPaymentBuilder()
                .setSession(session)
                .setCFWebCheckoutUITheme(theme)
                .build()
            gatewayService.doPayment(this, paymentObject)
        } catch (e: CFException) {
            finishWithError(e.message ?: "Cashfree checkout failed to start.")
        } catch (t: Throwable) {
            finishWithError(t.message ?: "Cashfree checkout failed to start.")
        }
    }

    override fun onPaymentVerify(orderID: String) {
        val result = Intent().apply {
            putExtra(EXTRA_SUCCESS, true)
            putExtra(EXTRA_ORDER_ID, orderID)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onPaymentFailure(cfErrorResponse: CFErrorResponse, orderID: String) {
        finishWithError(cfErrorResponse.message ?: "Payment failed.")
    }

    /**
     * setResult comes before finish so the caller receives the failure flag and message.
     */
    private fun finishWithError(message: String) {
        val result = Intent().apply {
            putExtra(EXTRA_SUCCESS, false)
            putExtra(EXTRA_ERROR_MESSAGE, message)
        }
        setResult(Activity.RESULT_CANCELED, result)
        finish()
    }
}
