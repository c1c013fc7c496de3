package com.example.myapplication.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.example.myapplication.api.ProductReturnListItem

/**
 * Item content for a lazy list: renders items[index] as a ReturnListCard that calls onOpen.
 */
private class ReturnListItemContent(
    private val items: List<ProductReturnListItem>,
    private val onOpen: (ProductReturnListItem) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        var dirty = changed
        // Bits 0x6 hold the scope state; when the caller left them unset, ask the composer: 4
        // means changed, 2 means unchanged.
        if ((changed and 0x6) == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        // Index uses bits 0x30 the same way: 0x20 changed, 0x10 unchanged.
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        }
        // Skip the item when neither scope nor index changed and the composer allows skipping
        if (!((dirty and 0x93) == 0x92 && composer.skipping)) {
            if (isTraceInProgress()) traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            // Throws if index is outside items.
            val item = items[index]
            composer.startReplaceGroup(-532080793)
            sourceInformation(composer, "C*451@19142L18,451@19107L54:ProductReturnScreen.kt#u5wl7z")
            sourceInformationMarkerStart(composer, 675573848, "CC(remember):ProductReturnScreen.kt#9igjgp")
            // Rebuild the click lambda only when onOpen or item changed, so the card keeps the
            // same instance across recompositions.
            val invalid = composer.changed(onOpen) or composer.changed(item)
            var remembered = composer.rememberedValue()
            if (invalid || remembered === Composer.Empty) {
                remembered = { onOpen(item) }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val openItem = remembered as () -> Unit
            sourceInformationMarkerEnd(composer)
            ReturnListCard(item, openItem, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    }
}
