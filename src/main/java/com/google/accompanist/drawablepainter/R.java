package com.google.accompanist.drawablepainter;

public final class R {

  private R() {}

  public static final class color {

    public static int vector_tint_color = 0x7f0602fd;

    public static int vector_tint_theme_color = 0x7f0602fe;

    private color() {}
  }

  public static final class id {

    public static int accessibility_custom_action_0 = 0x7f0a0013;

    public static int accessibility_custom_action_1 = 0x7f0a0014;

    public static int accessibility_custom_action_10 = 0x7f0a0015;

    public static int accessibility_custom_action_11 = 0x7f0a0016;

    public static int accessibility_custom_action_12 = 0x7f0a0017;

    public static int accessibility_custom_action_13 = 0x7f0a0018;

    public static int accessibility_custom_action_14 = 0x7f0a0019;

    public static int accessibility_custom_action_15 = 0x7f0a001a;

    public static int accessibility_custom_action_16 = 0x7f0a001b;

    public static int accessibility_custom_action_17 = 0x7f0a001c;

    public static int accessibility_custom_action_18 = 0x7f0a001d;

    public static int accessibility_custom_action_19 = 0x7f0a001e;

    public static int accessibility_custom_action_2 = 0x7f0a001f;

    public static int accessibility_custom_action_20 = 0x7f0a0020;

    public static int accessibility_custom_action_21 = 0x7f0a0021;

    public static int accessibility_custom_action_22 = 0x7f0a0022;

    public static int accessibility_custom_action_23 = 0x7f0a0023;

    public static int accessibility_custom_action_24 = 0x7f0a0024;

    public static int accessibility_custom_action_25 = 0x7f0a0025;

    public static int accessibility_custom_action_26 = 0x7f0a0026;

    public static int accessibility_custom_action_27 = 0x7f0a0027;

    public static int accessibility_custom_action_28 = 0x7f0a0028;

    public static int accessibility_custom_action_29 = 0x7f0a0029;

    public static int accessibility_custom_action_3 = 0x7f0a002a;

    public static int accessibility_custom_action_30 = 0x7f0a002b;

    public static int accessibility_custom_action_31 = 0x7f0a002c;

    public static int accessibility_custom_action_4 = 0x7f0a002d;

    public static int accessibility_custom_action_5 = 0x7f0a002e;

    public static int accessibility_custom_action_6 = 0x7f0a002f;

    public static int accessibility_custom_action_7 = 0x7f0a0030;

    public static int accessibility_custom_action_8 = 0x7f0a0031;

    public static int accessibility_custom_action_9 = 0x7f0a0032;

    public static int androidx_compose_ui_view_composition_context = 0x7f0a0064;

    public static int compose_view_saveable_id_tag = 0x7f0a00a1;

    public static int consume_window_insets_tag = 0x7f0a00a5;

    public static int hide_in_inspector_tag = 0x7f0a00fd;

    public static int inspection_slot_table_set = 0x7f0a010f;

    public static int wrapped_composition_tag = 0x7f0a0250;

    private id() {}
  }

  public static final class string {

    public static int close_drawer = 0x7f12005d;

    public static int close_sheet = 0x7f12005e;

    public static int default_error_message = 0x7f120096;

    public static int default_popup_window_title = 0x7f120098;

    public static int dropdown_menu = 0x7f12009d;

    public static int in_progress = 0x7f1200bb;

    public static int indeterminate = 0x7f1200bc;

    public static int navigation_menu = 0x7f12010f;

    public static int not_selected = 0x7f120110;

    public static int off = 0x7f120115;

    public static int on = 0x7f12011d;

    public static int range_end = 0x7f120134;

    public static int range_start = 0x7f120135;

    public static int selected = 0x7f120143;

    public static int switch_role = 0x7f120153;

    public static int tab = 0x7f120154;

    public static int template_percent = 0x7f120156;

    private string() {}
  }

  public static final class style {

    public static int DialogWindowTheme = 0x7f13011d;

    public static int FloatingDialogTheme = 0x7f130120;

    public static int FloatingDialogWindowTheme = 0x7f130121;

    private style() {}
  }
}
