package com.example.myapplication
