/*
 * Stock filter choices; the current one is passed to each rendered item card.
 */
package com.example.myapplication.ui

internal enum class MsStockFilter { All, Disp, Foc }
