package com.example.myapplication.api

/**
 * A month of the sales trend. No member is read yet, so it carries no fields.
 */
class MonthlySalesTrend
