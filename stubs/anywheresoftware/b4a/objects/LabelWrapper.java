// Stand-in for B4A's LabelWrapper: only the members this app calls.
package anywheresoftware.b4a.objects;

public class LabelWrapper extends ViewWrapper<android.widget.TextView> {
	public void setText(CharSequence text) {
		getObject().setText(text);
	}
}
