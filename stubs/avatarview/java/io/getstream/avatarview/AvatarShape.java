// Stand-in for Stream's AvatarView library (io.getstream.avatarview), which no registry serves: the outline an
// AvatarView clips its image or initials to (avatarViewShape: circle, rounded_rect).
package io.getstream.avatarview;

public enum AvatarShape {
    CIRCLE, ROUNDED_RECT
}
