// Stand-in for the Cashfree payment SDK (com.cashfree.pg), which is not served here: only the members the app calls.
package com.cashfree.pg.core.api

class CFSession private constructor(val environment: Environment, val orderId: String, val paymentSessionID: String) {
    enum class Environment { SANDBOX, PRODUCTION }

    class CFSessionBuilder {
        private var environment = Environment.SANDBOX
        private var orderId = ""
        private var paymentSessionID = ""

        fun setEnvironment(environment: Environment) = apply { this.environment = environment }
        fun setOrderId(orderId: String) = apply { this.orderId = orderId }
        fun setPaymentSessionID(paymentSessionID: String) = apply { this.paymentSessionID = paymentSessionID }
        fun build(): CFSession = CFSession(environment, orderId, paymentSessionID)
    }
}
