/*
 * Gives each screen a fixed start-up: onCreate sets the layout and then calls the five hooks in a
 * fixed order. Each hook does nothing unless a subclass overrides it, so a subclass overrides only
 * the steps it needs.
 */
package photoeditor.collagestorymaker.sitcker.leak.fancyselfie.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the home, store and detail screens. onCreate sets the layout from getLayoutId, then runs
 * the hooks in this order: initRecyclerViews, initHeader, initViews, bindClickListeners, initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before the hooks so that any view they look up is already in the layout.
        setContentView(getLayoutId());
        initRecyclerViews();
        initHeader();
        initViews();
        bindClickListeners();
        initData();
    }

    /**
     * The layout resource of the screen.
     */
    protected abstract int getLayoutId();

    /**
     * Finds the lists; runs first, since the header may bind them.
     */
    public void initRecyclerViews() {
    }

    public void initHeader() {
    }

    public void initViews() {
    }

    public void bindClickListeners() {
    }

    public void initData() {
    }
}
