// Stand-in for androidx.tv:tv-material, which no registry here serves: the two composables the
// sources use, with just the parameters they pass, handing on to androidx.compose.material3.
package androidx.tv.material3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign

@Composable
fun Text(text: String, color: Color = Color.Unspecified, textAlign: TextAlign? = null) =
    androidx.compose.material3.Text(text = text, color = color, textAlign = textAlign)

@Composable
fun Button(onClick: () -> Unit, modifier: Modifier = Modifier, content: @Composable RowScope.() -> Unit) =
    androidx.compose.material3.Button(onClick = onClick, modifier = modifier, content = content)
