/*
 * A closed set of three kinds: All, Disp and Foc.
 */
package com.example.myapplication.ui

internal enum class MolKind { All, Disp, Foc }
