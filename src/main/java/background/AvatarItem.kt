package background

/** A background the user can choose for a role: a catalogue avatar (with its animation, if any) or a custom image. */
class AvatarItem(
    val imageUrl: String = "",
    val isVip: Boolean = false,
    var videoUrl: String = "",
    val customImage: String = "",
)

/** The image that shows the choice: the custom image, else the avatar. */
fun previewUrl(avatar: AvatarItem): String = avatar.customImage.ifEmpty { avatar.imageUrl }
