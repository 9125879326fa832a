package com.jaltarel.lawyer

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Session is initialised before any UI content is set.
        Session.init(this)
        setContent { App() }
    }
}
