// Stand-in for B4A's ProgressBarWrapper: a typed view, with ViewWrapper's members.
package anywheresoftware.b4a.objects;

public class ProgressBarWrapper extends ViewWrapper<android.widget.ProgressBar> {
}
