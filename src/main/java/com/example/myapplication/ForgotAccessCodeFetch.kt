/*
 * Builds a ForgotAccessCodeRequest from the five fields in their given order and returns the reply
 * of AuthService.api.forgotAccessCode, letting any exception propagate to the caller.
 */
package com.example.myapplication

import com.example.myapplication.api.AuthService
import com.example.myapplication.api.ForgotAccessCodeRequest
import com.example.myapplication.api.ForgotAccessCodeResponse

suspend fun fetchForgotAccessCode(
    name: String,
    eid: String,
    mob: String,
    dob: String,
    mail: String
): ForgotAccessCodeResponse {
    return AuthService.api.forgotAccessCode(
        ForgotAccessCodeRequest(
            name, eid, mob, dob, mail
        )
    )
}
