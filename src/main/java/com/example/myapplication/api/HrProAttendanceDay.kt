package com.example.myapplication.api

/**
 * A day of the monthly attendance list. No member is read yet, so it carries no fields.
 */
class HrProAttendanceDay
