// Stand-in for Stream's AvatarView Glide extension (io.getstream.avatarview.glide), which no registry serves: loads
// data (a URL, Uri, File, drawable resource...) into an AvatarView through a Glide request, with the view's
// placeholder and error placeholder when it has them.
package io.getstream.avatarview.glide

import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import io.getstream.avatarview.AvatarView

@JvmOverloads
fun AvatarView.loadImage(data: Any?, requestBuilder: RequestBuilder<Drawable> = Glide.with(this).asDrawable()) {
    var request = requestBuilder.load(data)
    placeholder?.let { request = request.placeholder(it) }
    errorPlaceholder?.let { request = request.error(it) }
    request.into(this)
}
