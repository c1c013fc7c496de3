// Stand-in for the Cashfree payment SDK (com.cashfree.pg), which is not served here: only the members the app calls.
package com.cashfree.pg.core.api.utils

class CFErrorResponse(val message: String?)
