/*
 * Binds one plan row: bind finds the title and price text views under a LinearLayout root, or
 * throws naming the first that is absent.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tallator.free.viewer.documentreader.R;

/**
 * One plan of the subscription screen (layout plan_item, included as uk/um/un): its name and price.
 */
public final class PlanItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final AppCompatTextView title;

    @NonNull
    public final AppCompatTextView price;

    public PlanItemBinding(@NonNull LinearLayout root, @NonNull AppCompatTextView title, @NonNull AppCompatTextView price) {
        this.root = root;
        this.title = title;
        this.price = price;
    }

    @NonNull
    public static PlanItemBinding bind(@NonNull View rootView) {
        // id holds the last id looked up, so the exception names the missing view, e.g. plan_price
        // when only the title is found.
        int id = R.id.plan_title;
        AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = R.id.plan_price;
            AppCompatTextView price = ViewBindings.findChildViewById(rootView, id);
            if (price != null) {
                // The root is cast to LinearLayout; a plan layout with another root type fails
                // here with ClassCastException.
                return new PlanItemBinding((LinearLayout) rootView, title, price);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
