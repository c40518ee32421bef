/*
 * Mutable public static int fields named after drawables; nothing here reads or changes them.
 */
package unnamed;

public abstract class DrawableResources {
    public static int back_icon = 2131230800;
    public static int confirm_icon = 2131230828;
    public static int ic_launcher_foreground = 2131230838;
    public static int ic_notification = 2131230839;
    public static int launch_background = 2131230840;
}
