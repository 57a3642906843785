/*
 * Holds the search screen's views so the activity can switch between history, results and the
 * empty state through fields. All nine are public, final and @NonNull, and each is set once in the
 * constructor. getRoot returns the ConstraintLayout root.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The search screen (R.layout.a9): search bar, history chips with their group, result list and
 * empty state.
 */
public final class DocSearchBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Clears the search text.
     */
    @NonNull
    public final AppCompatImageView actionButton;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final AppCompatImageView cleanHistoryButton;

    @NonNull
    public final AppCompatEditText searchText;

    /**
     * Setting a ConstraintLayout Group's visibility applies it to every view the Group references,
     * so the history views can be shown or hidden with one call instead of one call per view.
     */
    @NonNull
    public final Group historyGroup;

    @NonNull
    public final LinearLayout emptyView;

    @NonNull
    public final RecyclerView historyList;

    @NonNull
    public final RecyclerView resultList;

    /**
     * Three AppCompatImageView and two RecyclerView parameters come in sequence, so a swapped
     * argument still compiles. The order must follow the field names, or a click on the back
     * button could clear the text instead.
     */
    public DocSearchBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView actionButton, @NonNull AppCompatImageView backButton, @NonNull AppCompatImageView cleanHistoryButton, @NonNull AppCompatEditText searchText, @NonNull Group historyGroup, @NonNull LinearLayout emptyView, @NonNull RecyclerView historyList, @NonNull RecyclerView resultList) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.backButton = backButton;
        this.cleanHistoryButton = cleanHistoryButton;
        this.searchText = searchText;
        this.historyGroup = historyGroup;
        this.emptyView = emptyView;
        this.historyList = historyList;
        this.resultList = resultList;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootLayout;
    }
}
