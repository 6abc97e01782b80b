// Stand-in for the halo library's dip(): dp to px with the display's density.
package halo.common.android.util

import android.content.Context

fun dip(context: Context, value: Int) = (value * context.resources.displayMetrics.density + 0.5f).toInt()
