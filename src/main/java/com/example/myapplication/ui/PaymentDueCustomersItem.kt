package com.example.myapplication.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.example.myapplication.api.PaymentDueCustomer
import kotlin.jvm.internal.Lambda

class PaymentDueCustomersItem(
    private val items: List<PaymentDueCustomer>,
    private val selectedCustomer: MutableState<PaymentDueCustomer>
) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        // Work out which of scope and index changed, unless the caller already told us
        var dirty = changed
        // Scope check runs only when changed carries neither bit: 4 means changed, 2 unchanged.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        }

        // Index check works the same way: 32 means changed, 16 unchanged.
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }

        // Skip only when scope and index are both unchanged and the composer allows skipping.
        if ((dirty and 147) != 146 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -632812321,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
                )
            }

            // An index outside items throws here.
            val customer: PaymentDueCustomer = items.get(index)
            composer.startReplaceGroup(2131981286)
            sourceInformation(composer, "C*314@13172L31,314@13139L64:PaymentDueScreen.kt#u5wl7z")
            sourceInformationMarkerStart(composer, -762509380, "CC(remember):PaymentDueScreen.kt#9igjgp")
            // Reuse the remembered click handler unless the customer changed
            val invalid = composer.changed(customer)
            var remembered = composer.rememberedValue()
            // Empty means nothing has been remembered yet, as on first composition.
            if (invalid || remembered === Composer.Empty) {
                // The lambda captures customer, so it is rebuilt when the customer changes;
                // otherwise a click would select a stale customer.
                remembered = { selectedCustomer.value = customer }
                composer.updateRememberedValue(remembered)
            }
            val onClick = remembered as Function0<Unit>
            sourceInformationMarkerEnd(composer)
            PaymentDueCustomerCard(customer, onClick, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }

    }
}
