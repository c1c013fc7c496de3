package com.example.myapplication.api

/**
 * The login screen takes this type on success; no member is read yet, so it carries no fields.
 */
class LoginResponse
