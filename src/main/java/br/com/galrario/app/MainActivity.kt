/*
 * Hosts the Compose interface, setting NtxaApp as the activity's whole content on creation.
 */
package br.com.galrario.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import br.com.galrario.app.ui.NtxaApp

/**
 * Apenas o container Compose.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Android throws if the superclass onCreate is not called.
        super.onCreate(savedInstanceState)
        setContent {
            NtxaApp()
        }
    }
}
