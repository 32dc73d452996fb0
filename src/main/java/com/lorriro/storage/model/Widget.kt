/*
 * Describes one widget, including its type, data format, metric, icons, start, goal and current
 * values, labels, and a value range with an increment. It is made Parcelable by hand. The parcel
 * holds no field names, so writeToParcel and WidgetCreator.createFromParcel must keep exactly the
 * same field order. The icon list is written as a presence flag, then a count, then each Image.
 * All other fields are written directly, and the strings may be null.
 */
package com.lorriro.storage.model

import android.os.Parcel
import android.os.Parcelable
import com.lorriro.rest.model.Image

public data class Widget(
        @JvmField val id: String,
        @JvmField val widgetType: String,
        @JvmField val dataFormatId: String,
        @JvmField val metricId: String,
        @JvmField val icon: List<Image>?,
        @JvmField val startValue: Float,
        @JvmField val goalValue: Float,
        @JvmField val currentValue: Float,
        @JvmField val annotation: String,
        @JvmField val unitsId: String?,
        @JvmField val recommendation: String?,
        @JvmField val rangeMin: Float,
        @JvmField val rangeMax: Float,
        @JvmField val rangeIncrement: Float,
        @JvmField val goalLabel: String?,
        @JvmField var dataFormatName: String?
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(widgetType)
        out.writeString(dataFormatId)
        out.writeString(metricId)
        // Two ints come before the images: the presence flag, then the count. For example, two
        // icons write 1, then 2, then two Image parcelables. A null list writes only 0.
        if (icon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(icon.size)
            for (image in icon) {
                out.writeParcelable(image, flags)
            }
        }
        out.writeFloat(startValue)
        out.writeFloat(goalValue)
        out.writeFloat(currentValue)
        out.writeString(annotation)
        out.writeString(unitsId)
        out.writeString(recommendation)
        out.writeFloat(rangeMin)
        out.writeFloat(rangeMax)
        out.writeFloat(rangeIncrement)
        out.writeString(goalLabel)
        // dataFormatName is the only mutable field and is written last, so it must also be read
        // last.
        out.writeString(dataFormatName)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<Widget> = WidgetCreator()
    }
}

private class WidgetCreator : Parcelable.Creator<Widget> {
    override fun newArray(size: Int) = arrayOfNulls<Widget>(size)
    override fun createFromParcel(parcel: Parcel): Widget {
        return Widget(
                id = parcel.readString(),
                widgetType = parcel.readString(),
                dataFormatId = parcel.readString(),
                metricId = parcel.readString(),
                icon = when (parcel.readInt()) {
                    0 -> null
                    else -> {
                        // The count is read only when the flag is nonzero. A count of 0 makes the
                        // range 0..-1 empty and yields an empty list, which is distinct from null.
                        val count = parcel.readInt()
                        val images = ArrayList<Image>(count)
                        for (i in 0..(count - 1)) {
                            // Each Image is rebuilt with Widget's class loader, one per written
                            // element, in the same order as the write loop.
                            images.add(parcel.readParcelable(Widget::class.java.classLoader))
                        }
                        images
                    }
                },
                startValue = parcel.readFloat(),
                goalValue = parcel.readFloat(),
                currentValue = parcel.readFloat(),
                annotation = parcel.readString(),
                unitsId = parcel.readString(),
                recommendation = parcel.readString(),
                rangeMin = parcel.readFloat(),
                rangeMax = parcel.readFloat(),
                rangeIncrement = parcel.readFloat(),
                goalLabel = parcel.readString(),
                dataFormatName = parcel.readString()
        )
    }
}
