package androidx.databinding;

import android.view.View;

/**
 * Stand-in for the data-binding runtime (androidx.databinding), which no registry serves: a
 * binding holds the views of one layout and takes its variables through setVariable.
 */
public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public abstract boolean setVariable(int variableId, Object value);
}
