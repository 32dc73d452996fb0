// Stand-in for TedImagePicker's SelectType (io.github.ParkSangGwon:tedimagepicker; its own screens
// need databinding-runtime, which is not served): whether the picker takes one picture or several.
// Only the first commit's switch table (interop/SelectTypeSwitchMap.java) names it.
package gun0912.tedimagepicker.builder.type

enum class SelectType {
    SINGLE,
    MULTI
}
