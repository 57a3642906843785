/*
 * Holds the subscription screen's views as typed final fields, with the three plan rows and the
 * loading overlay as nested bindings. It has only a constructor and getRoot, so whoever creates it
 * must supply every view already found.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

/**
 * The subscription screen (layout av): close, continue, restore, the trial offer, the three plans, the loading overlay, the four features and the plan tip.
 */
public final class SubscriptionBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final MaterialButton continueButton;

    @NonNull
    public final MaterialButton restoreButton;

    @NonNull
    public final LinearLayout offerLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * Each plan row is its own PlanItemBinding, so a plan's name and price are reached as
     * monthlyPlan.title and monthlyPlan.price.
     */
    @NonNull
    public final PlanItemBinding monthlyPlan;

    @NonNull
    public final PlanItemBinding weeklyPlan;

    @NonNull
    public final PlanItemBinding yearlyPlan;

    /**
     * The overlay as its own binding; its getRoot is the overlay view itself.
     */
    @NonNull
    public final LoadingLayoutBinding loadingLayout;

    @NonNull
    public final AppCompatTextView featureOne;

    @NonNull
    public final AppCompatTextView featureTwo;

    @NonNull
    public final AppCompatTextView featureThree;

    @NonNull
    public final AppCompatTextView featureFour;

    @NonNull
    public final AppCompatTextView offerTitle;

    @NonNull
    public final AppCompatTextView offerSubtitle;

    @NonNull
    public final AppCompatTextView planTips;

    /**
     * Arguments go straight into the final fields in the same order; the NonNull annotations are
     * not checked at run time.
     */
    public SubscriptionBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView closeButton, @NonNull MaterialButton continueButton, @NonNull MaterialButton restoreButton, @NonNull LinearLayout offerLayout, @NonNull LinearLayout bottomLayout, @NonNull PlanItemBinding monthlyPlan, @NonNull PlanItemBinding weeklyPlan, @NonNull PlanItemBinding yearlyPlan, @NonNull LoadingLayoutBinding loadingLayout, @NonNull AppCompatTextView featureOne, @NonNull AppCompatTextView featureTwo, @NonNull AppCompatTextView featureThree, @NonNull AppCompatTextView featureFour, @NonNull AppCompatTextView offerTitle, @NonNull AppCompatTextView offerSubtitle, @NonNull AppCompatTextView planTips) {
        this.root = root;
        this.closeButton = closeButton;
        this.continueButton = continueButton;
        this.restoreButton = restoreButton;
        this.offerLayout = offerLayout;
        this.bottomLayout = bottomLayout;
        this.monthlyPlan = monthlyPlan;
        this.weeklyPlan = weeklyPlan;
        this.yearlyPlan = yearlyPlan;
        this.loadingLayout = loadingLayout;
        this.featureOne = featureOne;
        this.featureTwo = featureTwo;
        this.featureThree = featureThree;
        this.featureFour = featureFour;
        this.offerTitle = offerTitle;
        this.offerSubtitle = offerSubtitle;
        this.planTips = planTips;
    }

    /**
     * ViewBinding's root: the ConstraintLayout that holds all the views above.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return root;
    }
}
