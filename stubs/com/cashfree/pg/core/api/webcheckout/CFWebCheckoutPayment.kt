// Stand-in for the Cashfree payment SDK (com.cashfree.pg), which is not served here: only the members the app calls.
package com.cashfree.pg.core.api.webcheckout

import com.cashfree.pg.core.api.CFSession
import com.cashfree.pg.core.api.exception.CFException

class CFWebCheckoutPayment private constructor(val session: CFSession, val theme: CFWebCheckoutTheme?) {
    class CFWebCheckoutPaymentBuilder {
        private var session: CFSession? = null
        private var theme: CFWebCheckoutTheme? = null

        fun setSession(session: CFSession) = apply { this.session = session }
        fun setCFWebCheckoutUITheme(theme: CFWebCheckoutTheme) = apply { this.theme = theme }
        fun build(): CFWebCheckoutPayment = CFWebCheckoutPayment(session ?: throw CFException("Session is required."), theme)
    }
}
