package base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meldatro.apps.unitconverter.custom.toolbar.CustomToolbar;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;
import sync.ContextSync;

/**
 * Base of the converter's screens: sets the layout through its binding, makes the view model and
 * then calls preInitialize and initialize. The scroll arrow of a layout calls onClickScrollTop.
 */
public abstract class BaseActivity<B extends ViewDataBinding, VM extends ViewModel> extends AppCompatActivity {

    public interface OnScrollTopListener {
        void onScrollTop();
    }

    private final int layoutId;
    private final Class<VM> viewModelClass;
    protected B mBinding;
    private VM viewModel;
    private OnScrollTopListener onScrollTopListener;

    public BaseActivity(int layoutId, KClass<VM> viewModelClass) {
        this.layoutId = layoutId;
        this.viewModelClass = JvmClassMappingKt.getJavaClass(viewModelClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextSync.INSTANCE.sync(this);
        mBinding = DataBindingUtil.setContentView(this, layoutId);
        viewModel = new ViewModelProvider(this).get(viewModelClass);
        preInitialize(savedInstanceState);
        initialize(savedInstanceState);
    }

    protected abstract void preInitialize(Bundle savedInstanceState);

    protected abstract void initialize(Bundle savedInstanceState);

    public B getBinding() {
        return mBinding;
    }

    public VM getViewModel() {
        return viewModel;
    }

    public void setOnScrollTopListener(OnScrollTopListener listener) {
        onScrollTopListener = listener;
    }

    /**
     * Shows the toolbar's navigation icon, picked by its style; a tap on it reaches
     * onOptionsItemSelected as android.R.id.home.
     */
    public void initToolbar(CustomToolbar toolbar) {
        toolbar.setDisplayHomeAsUpEnabled(true);
    }

    public void onClickScrollTop(View view) {
        if (onScrollTopListener != null) onScrollTopListener.onScrollTop();
    }
}
