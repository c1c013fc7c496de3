package com.example.myapplication.api

/** The header of an order's detail is the order as the list shows it. */
typealias FocOrderDetailHeaderDto = FocOrderEntry
