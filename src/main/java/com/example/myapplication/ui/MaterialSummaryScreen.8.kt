package com.example.myapplication.ui
