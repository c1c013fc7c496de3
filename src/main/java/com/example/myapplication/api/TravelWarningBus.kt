package com.example.myapplication.api

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Singleton penampung peringatan perjalanan yang sedang aktif.
 */
object TravelWarningBus {
    private val _warning = MutableStateFlow<TravelWarningDto?>(null)
    val warning: StateFlow<TravelWarningDto?> = _warning.asStateFlow()

    /** ID yang sudah ditutup di device ini — tidak bisa dimunculkan lagi lewat offer. */
    private val dismissedIds = ConcurrentHashMap.newKeySet<Long>()

    fun offer(dto: TravelWarningDto?) {
        val id = dto?.id ?: return
        if (id <= 0L) return
        // Dismissed ids stay blocked for the life of this object, and clear() does not unblock
        // them.
        if (id in dismissedIds) return
        // The newest accepted warning replaces the current one.
        _warning.value = dto
    }

    fun dismissLocal(id: Long?) {
        if (id != null && id > 0L) {
            dismissedIds.add(id)
        }
        val cur = _warning.value ?: return
        // A null id clears whatever is shown but blocks nothing later.
        if (id == null || cur.id == id) {
            _warning.value = null
        }
    }

    /** Bersihkan state saja (bukan dari "ditutup"). */
    fun clear() {
        _warning.value = null
    }
}
