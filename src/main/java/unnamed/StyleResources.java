/*
 * Eight static, non-final int constants whose values rise in declaration order and lie above every
 * value in IdResources and AttrResources.
 */
package unnamed;

public abstract class StyleResources {
  public static int TextAppearance_Compat_Notification = 2131886540;
  public static int TextAppearance_Compat_Notification_Info = 2131886541;
  public static int TextAppearance_Compat_Notification_Line2 = 2131886543;
  public static int TextAppearance_Compat_Notification_Time = 2131886546;
  public static int TextAppearance_Compat_Notification_Title = 2131886548;
  public static int Widget_Compat_NotificationActionContainer = 2131886911;
  public static int Widget_Compat_NotificationActionText = 2131886912;
  public static int Widget_Support_CoordinatorLayout = 2131887214;
}
