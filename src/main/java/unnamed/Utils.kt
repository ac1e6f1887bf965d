package unnamed

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.cybevex.R

object Utils {
    /**
     * Helper method to retrieve a typeface based off what the prop was set to
     *
     * @param context The context used to load font resources
     * @param fontFamily The font prop passed in
     */
    fun getFontTypeface(context: Context, fontFamily: String?): Typeface {
        // Only "Inter-Bold" loads the bundled font, falling back to the default typeface if that
        // load returns null; other non-null names go to Typeface.create.
        return when (fontFamily) {
            "Inter-Bold" -> ResourcesCompat.getFont(context, R.font.inter_bold)
                ?: Typeface.DEFAULT
            null -> Typeface.DEFAULT
            else -> Typeface.create(fontFamily, Typeface.NORMAL)
        }
    }
}
