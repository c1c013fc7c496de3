// Stand-in for the Cashfree payment SDK (com.cashfree.pg), which is not served here: only the members the app calls.
// doPayment never takes money: it reports a failure (unpaid) to the checkout callback. Only test code may set
// [testPaymentSucceeds] to make it report the order verified instead.
package com.cashfree.pg.api

import android.app.Activity
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback
import com.cashfree.pg.core.api.utils.CFErrorResponse
import com.cashfree.pg.core.api.webcheckout.CFWebCheckoutPayment

class CFPaymentGatewayService private constructor() {
    private var callback: CFCheckoutResponseCallback? = null

    fun setCheckoutCallback(callback: CFCheckoutResponseCallback) {
        this.callback = callback
    }

    fun doPayment(activity: Activity, payment: CFWebCheckoutPayment) {
        val orderId = payment.session.orderId
        if (testPaymentSucceeds) {
            callback?.onPaymentVerify(orderId)
        } else {
            callback?.onPaymentFailure(CFErrorResponse("Payment not completed: no payment service is available."), orderId)
        }
    }

    companion object {
        private val instance = CFPaymentGatewayService()

        /** Tests only: when true, doPayment reports the order as paid. */
        @JvmStatic
        var testPaymentSucceeds = false

        @JvmStatic
        fun getInstance(): CFPaymentGatewayService = instance
    }
}
