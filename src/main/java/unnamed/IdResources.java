/*
 * One public static int per name, every value distinct, rising strictly in declaration order from
 * 2131230735 for acceptButton to 2131231503 for wrap_content while the names run in ASCII order.
 * Because the fields are not final, they are not compile-time constants: reads happen at run time
 * rather than being inlined, any code can reassign them, and they cannot serve as switch case
 * labels. The class is abstract with only static members, so the values are reached through the
 * class name, never an instance.
 */
package unnamed;

public abstract class IdResources {
  /**
   * Neighbouring values often differ by one, as acceptButton and acceptTextView do, but the 34
   * between acceptTextView and action0 hold no field of this class, so a value inside the range
   * need not match any name.
   */
  public static int acceptButton = 2131230735;
  public static int acceptTextView = 2131230736;
  public static int action0 = 2131230770;
  /**
   * action_bar through action_mode_close_button are sixteen fields in steps of one, 2131230774 to
   * 2131230789.
   */
  public static int action_bar = 2131230774;
  public static int action_bar_activity_content = 2131230775;
  public static int action_bar_container = 2131230776;
  public static int action_bar_root = 2131230777;
  public static int action_bar_spinner = 2131230778;
  public static int action_bar_subtitle = 2131230779;
  public static int action_bar_title = 2131230780;
  public static int action_container = 2131230781;
  public static int action_context_bar = 2131230782;
  public static int action_divider = 2131230783;
  public static int action_image = 2131230784;
  public static int action_menu_divider = 2131230785;
  public static int action_menu_presenter = 2131230786;
  public static int action_mode_bar = 2131230787;
  public static int action_mode_bar_stub = 2131230788;
  public static int action_mode_close_button = 2131230789;
  /**
   * action_text, at 2131230791, skips 2131230790, which no field here holds.
   */
  public static int action_text = 2131230791;
  public static int actions = 2131230792;
  public static int activity_chooser_view_content = 2131230793;
  public static int add = 2131230794;
  public static int alertTitle = 2131230798;
  public static int async = 2131230813;
  public static int blocking = 2131230825;
  public static int bodyTextView = 2131230826;
  public static int bottomContainer = 2131230829;
  public static int buttonPanel = 2131230877;
  public static int cancelButton = 2131230887;
  public static int cancelTextView = 2131230888;
  public static int cancel_action = 2131230889;
  public static int checkbox = 2131230906;
  public static int chronometer = 2131230908;
  public static int container = 2131230932;
  public static int contentPanel = 2131230934;
  public static int custom = 2131230942;
  public static int customPanel = 2131230943;
  public static int decor_content_parent = 2131230949;
  public static int default_activity_button = 2131230950;
  public static int edit_query = 2131230986;
  public static int end_padder = 2131230991;
  public static int expand_activities_button = 2131230996;
  public static int expanded_menu = 2131230997;
  public static int forever = 2131231012;
  public static int home = 2131231046;
  public static int icon = 2131231052;
  public static int icon_group = 2131231053;
  public static int image = 2131231058;
  public static int info = 2131231076;
  public static int italic = 2131231082;
  public static int item_touch_helper_previous_elevation = 2131231083;
  /**
   * Values follow field order, not digits in the names: line1 and line3 hold 2131231095 and
   * 2131231096.
   */
  public static int line1 = 2131231095;
  public static int line3 = 2131231096;
  /**
   * listMode comes before list_item because uppercase letters precede underscore in ASCII, and its
   * value, 2131231098, is likewise one below list_item's.
   */
  public static int listMode = 2131231098;
  public static int list_item = 2131231099;
  public static int media_actions = 2131231173;
  public static int message = 2131231174;
  public static int multiply = 2131231208;
  public static int none = 2131231231;
  public static int normal = 2131231232;
  public static int notification_background = 2131231234;
  public static int notification_main_column = 2131231235;
  public static int notification_main_column_container = 2131231236;
  public static int numberTextView = 2131231237;
  public static int parentPanel = 2131231270;
  public static int policiesRecyclerView = 2131231280;
  public static int progress_circular = 2131231287;
  public static int progress_horizontal = 2131231288;
  public static int radio = 2131231289;
  public static int right_icon = 2131231313;
  public static int right_side = 2131231314;
  public static int screen = 2131231324;
  public static int scrollIndicatorDown = 2131231326;
  public static int scrollIndicatorUp = 2131231327;
  public static int scrollView = 2131231328;
  /**
   * search_badge through search_voice_btn are ten fields running consecutively from 2131231330 to
   * 2131231339.
   */
  public static int search_badge = 2131231330;
  public static int search_bar = 2131231331;
  public static int search_button = 2131231332;
  public static int search_close_btn = 2131231333;
  public static int search_edit_frame = 2131231334;
  public static int search_go_btn = 2131231335;
  public static int search_mag_icon = 2131231336;
  public static int search_plate = 2131231337;
  public static int search_src_text = 2131231338;
  public static int search_voice_btn = 2131231339;
  public static int select_dialog_listview = 2131231341;
  public static int shortcut = 2131231347;
  public static int spacer = 2131231361;
  public static int split_action_bar = 2131231365;
  public static int src_atop = 2131231370;
  public static int src_in = 2131231371;
  public static int src_over = 2131231372;
  public static int status_bar_latest_event_content = 2131231380;
  public static int submenuarrow = 2131231384;
  public static int submit_area = 2131231385;
  public static int tabMode = 2131231387;
  public static int termsOfServiceSubtitleTextView = 2131231401;
  public static int termsOfServiceTitle = 2131231402;
  public static int text = 2131231405;
  public static int text2 = 2131231406;
  public static int textSpacerNoButtons = 2131231416;
  public static int textSpacerNoTitle = 2131231417;
  public static int time = 2131231460;
  public static int title = 2131231461;
  public static int titleDividerNoCustom = 2131231462;
  public static int title_template = 2131231463;
  public static int topPanel = 2131231468;
  public static int uniform = 2131231481;
  public static int up = 2131231484;
  /**
   * wrap_content holds the largest value, 2131231503, above every AttrResources value and below
   * StyleResources' smallest, 2131886540.
   */
  public static int wrap_content = 2131231503;
}
