// Stand-in for B4A's AbsObjectWrapper: only the members this app calls.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
	private T object;

	@SuppressWarnings("unchecked")
	public static AbsObjectWrapper<?> ConvertToWrapper(AbsObjectWrapper<?> wrapper, Object o) {
		((AbsObjectWrapper<Object>) wrapper).setObject(o);
		return wrapper;
	}
	public void setObject(T o) {
		object = o;
	}
	public T getObject() {
		return object;
	}
	public boolean IsInitialized() {
		return object != null;
	}
}
