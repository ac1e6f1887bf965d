package androidx.coordinatorlayout;

public final class R {

  private R() {}

  public static final class attr {

    public static int coordinatorLayoutStyle = 0x7f04012b;

    public static int keylines = 0x7f040243;

    public static int layout_anchor = 0x7f040252;

    public static int layout_anchorGravity = 0x7f040253;

    public static int layout_behavior = 0x7f040254;

    public static int layout_dodgeInsetEdges = 0x7f040281;

    public static int layout_insetEdge = 0x7f04028a;

    public static int layout_keyline = 0x7f04028b;

    public static int statusBarBackground = 0x7f0403c4;

    private attr() {}
  }

  public static final class id {

    public static int bottom = 0x7f0a007b;

    public static int end = 0x7f0a00d6;

    public static int left = 0x7f0a011d;

    public static int none = 0x7f0a0182;

    public static int right = 0x7f0a01ab;

    public static int start = 0x7f0a01ef;

    public static int top = 0x7f0a0229;

    private id() {}
  }

  public static final class style {

    public static int Widget_Support_CoordinatorLayout = 0x7f13046d;

    private style() {}
  }

  public static final class styleable {

    public static int[] CoordinatorLayout = {0x7f040243, 0x7f0403c4};

    public static int CoordinatorLayout_keylines = 0;

    public static int CoordinatorLayout_statusBarBackground = 1;

    public static int[] CoordinatorLayout_Layout = {0x10100b3, 0x7f040252, 0x7f040253, 0x7f040254, 0x7f040281, 0x7f04028a, 0x7f04028b};

    public static int CoordinatorLayout_Layout_android_layout_gravity = 0;

    public static int CoordinatorLayout_Layout_layout_anchor = 1;

    public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;

    public static int CoordinatorLayout_Layout_layout_behavior = 3;

    public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

    public static int CoordinatorLayout_Layout_layout_insetEdge = 5;

    public static int CoordinatorLayout_Layout_layout_keyline = 6;

    private styleable() {}
  }
}
