package cz.bellara.jay.generated.callback;

/**
 * Click listener created by the binding implementations. Each instance carries the source id it
 * was created with and hands every click to the binding's _internalCallbackOnClick with that id,
 * so one binding can tell its buttons apart.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId , callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
