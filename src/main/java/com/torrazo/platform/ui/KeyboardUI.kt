/*
 * Draws a fixed-height grey strip holding one row of two equal-width keys, "A" and "B", and
 * reports each press to the caller by passing the key's label to onKeyClick. Each key keeps its
 * own remembered focus flag, set by its focus listener, which switches a yellow border on while
 * the key has focus.
 */
package com.torrazo.platform.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Button
import androidx.tv.material3.Text

@Composable
fun MyKeyboardUI(onKeyClick: (String) -> Unit) {
    // The strip is fixed at 80dp tall whatever the keys need, so taller key content is not given
    // more room.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .background(Color.LightGray),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {

            // Remembered state survives recomposition, so the flag keeps its value between frames
            // until a focus event changes it.
            var isFocusedA by remember { mutableStateOf(false) }
            // onFocusChanged sits before border in the chain, and each weight of 1f splits the
            // leftover width equally; for example, a 400dp row loses 16dp to padding and 8dp to
            // the spacer, leaving 188dp per key.
            Button(
                onClick = { onKeyClick("A") },
                modifier = Modifier
                    .weight(1f)
                    .onFocusChanged { isFocusedA = it.isFocused }
                    .border(
                        width = if (isFocusedA) 2.dp else 0.dp,
                        color = if (isFocusedA) Color.Yellow else Color.Transparent,
                        shape = RoundedCornerShape(4.dp)
                    )
            ) { Text("A") }

            Spacer(Modifier.width(8.dp))

            // Key B keeps its own flag, so at most the focused key shows the border.
            var isFocusedB by remember { mutableStateOf(false) }
            Button(
                onClick = { onKeyClick("B") },
                modifier = Modifier
                    .weight(1f)
                    .onFocusChanged { isFocusedB = it.isFocused }
                    .border(
                        width = if (isFocusedB) 2.dp else 0.dp,
                        color = if (isFocusedB) Color.Yellow else Color.Transparent,
                        shape = RoundedCornerShape(4.dp)
                    )
            ) { Text("B") }
        }
    }
}
