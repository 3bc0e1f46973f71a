package io.getstream.avatarview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int avatarViewBorderColor = 2130968660;
        public static int avatarViewBorderColorArray = 2130968661;
        public static int avatarViewBorderRadius = 2130968662;
        public static int avatarViewBorderWidth = 2130968663;
        public static int avatarViewErrorPlaceholder = 2130968664;
        public static int avatarViewIndicatorBorderColor = 2130968665;
        public static int avatarViewIndicatorBorderColorArray = 2130968666;
        public static int avatarViewIndicatorBorderSizeCriteria = 2130968667;
        public static int avatarViewIndicatorColor = 2130968668;
        public static int avatarViewIndicatorDrawable = 2130968669;
        public static int avatarViewIndicatorEnabled = 2130968670;
        public static int avatarViewIndicatorPosition = 2130968671;
        public static int avatarViewIndicatorSizeCriteria = 2130968672;
        public static int avatarViewInitials = 2130968673;
        public static int avatarViewInitialsBackgroundColor = 2130968674;
        public static int avatarViewInitialsTextColor = 2130968675;
        public static int avatarViewInitialsTextSize = 2130968676;
        public static int avatarViewInitialsTextSizeRatio = 2130968677;
        public static int avatarViewInitialsTextStyle = 2130968678;
        public static int avatarViewMaxSectionSize = 2130968679;
        public static int avatarViewPlaceholder = 2130968680;
        public static int avatarViewShape = 2130968681;
        public static int avatarViewSupportRtlEnabled = 2130968682;

        private attr() {
        }
    }

    public static final class id {
        public static int bold = 2131362124;
        public static int bottomLeft = 2131362126;
        public static int bottomRight = 2131362127;
        public static int circle = 2131362188;
        public static int four = 2131362535;
        public static int italic = 2131362655;
        public static int normal = 2131362850;
        public static int one = 2131362879;
        public static int rounded_rect = 2131363034;
        public static int three = 2131363392;
        public static int topLeft = 2131363412;
        public static int topRight = 2131363414;
        public static int two = 2131363437;

        private id() {
        }
    }

    public static final class styleable {
        public static int AvatarView_avatarViewBorderColor = 0;
        public static int AvatarView_avatarViewBorderColorArray = 1;
        public static int AvatarView_avatarViewBorderRadius = 2;
        public static int AvatarView_avatarViewBorderWidth = 3;
        public static int AvatarView_avatarViewErrorPlaceholder = 4;
        public static int AvatarView_avatarViewIndicatorBorderColor = 5;
        public static int AvatarView_avatarViewIndicatorBorderColorArray = 6;
        public static int AvatarView_avatarViewIndicatorBorderSizeCriteria = 7;
        public static int AvatarView_avatarViewIndicatorColor = 8;
        public static int AvatarView_avatarViewIndicatorDrawable = 9;
        public static int AvatarView_avatarViewIndicatorEnabled = 10;
        public static int AvatarView_avatarViewIndicatorPosition = 11;
        public static int AvatarView_avatarViewIndicatorSizeCriteria = 12;
        public static int AvatarView_avatarViewInitials = 13;
        public static int AvatarView_avatarViewInitialsBackgroundColor = 14;
        public static int AvatarView_avatarViewInitialsTextColor = 15;
        public static int AvatarView_avatarViewInitialsTextSize = 16;
        public static int AvatarView_avatarViewInitialsTextSizeRatio = 17;
        public static int AvatarView_avatarViewInitialsTextStyle = 18;
        public static int AvatarView_avatarViewMaxSectionSize = 19;
        public static int AvatarView_avatarViewPlaceholder = 20;
        public static int AvatarView_avatarViewShape = 21;
        public static int AvatarView_avatarViewSupportRtlEnabled = 22;
        public static int[] AvatarView = {
                2130968660, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130968666,
                2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673,
                2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680,
                2130968681, 2130968682
        };

        private styleable() {
        }
    }
}
