package unnamed;

import android.app.Activity;
import android.view.MenuItem;
import android.widget.Toolbar;

import com.melvitor.voicecallerid.donate.R;

/**
 * Activity whose layout holds a Toolbar that serves as its action bar, with an up arrow that the
 * subclass shows while it has somewhere to go back to.
 */
public abstract class BaseActivity extends Activity {
    /**
     * There is one delegate per activity, so its HomeHelper always acts on this activity's action
     * bar.
     */
    private final Delegate delegate = new Delegate();

    /** Makes the layout's Toolbar the action bar; call it after setContentView. */
    protected final void setupToolbar() {
        setActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    public final Delegate getDelegate() {
        return delegate;
    }

    /** Runs when the up arrow is pressed; returns true when it was handled. */
    public boolean navigateUp() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow reports android.R.id.home. Any other item falls through to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            return navigateUp();
        }
        return super.onOptionsItemSelected(item);
    }

    public final class Delegate {
        private final HomeHelper homeHelper = new HomeHelper();

        public final HomeHelper getHomeHelper() {
            return homeHelper;
        }
    }

    public final class HomeHelper {
        /** Shows or hides the up arrow. */
        public final void setHomeVisible(boolean visible) {
            // This acts on the action bar that is in place now, so with the Toolbar layout call
            // setupToolbar first.
            getActionBar().setDisplayHomeAsUpEnabled(visible);
        }
    }
}
