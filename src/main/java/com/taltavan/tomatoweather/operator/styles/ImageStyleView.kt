/*
 * Image view that binds an advert by loading its icon URL through the shared load extension and
 * ignores the city argument.
 */
package com.taltavan.tomatoweather.operator.styles

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dordenia.common.image.load
import com.dordenia.database.bean.MenuCity
import com.taltavan.tomatoweather.operator.model.OperatorAdver

internal class ImageStyleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr), AdverBinder {

    override fun bindData(data: OperatorAdver?, city: MenuCity?) {
        // With null data or a null URL nothing loads, so the previous image stays.
        data?.iconUrl?.let { this.load(it) }
    }
}
