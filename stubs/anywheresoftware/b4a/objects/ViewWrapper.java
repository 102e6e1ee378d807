// Stand-in for B4A's ViewWrapper: only the members this app calls.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import anywheresoftware.b4a.AbsObjectWrapper;

/** Left and top are the view's layout margins in its parent. */
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	private ViewGroup.MarginLayoutParams params() {
		getObject().requestLayout();
		return (ViewGroup.MarginLayoutParams) getObject().getLayoutParams();
	}
	public int getLeft() {
		return params().leftMargin;
	}
	public void setLeft(int left) {
		params().leftMargin = left;
	}
	public int getTop() {
		return params().topMargin;
	}
	public void setTop(int top) {
		params().topMargin = top;
	}
	public int getWidth() {
		return params().width;
	}
	public void setWidth(int width) {
		params().width = width;
	}
	public void setHeight(int height) {
		params().height = height;
	}
	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
