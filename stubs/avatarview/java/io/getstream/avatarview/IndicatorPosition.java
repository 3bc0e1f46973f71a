// Stand-in for Stream's AvatarView library (io.getstream.avatarview), which no registry serves: the corner an
// AvatarView draws its indicator in (avatarViewIndicatorPosition: topLeft, topRight, bottomLeft, bottomRight).
package io.getstream.avatarview;

public enum IndicatorPosition {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
