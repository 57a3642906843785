/*
 * Feeds a RecyclerView of document cards with native ad rows mixed in. setItems builds one flat
 * list of DocItem and AdItem rows, getItemViewType maps them to view type 0 or 1, and
 * onCreateViewHolder picks FileHolder or AdHolder to match. Ads load only while the list is idle:
 * attach and bind call checkItemVisibility, which either shows the ad at once or queues its
 * container in adContainers. The scroll listener drains that queue through releaseAds when
 * scrolling stops. Card clicks go to ItemListener, except that in selection mode a tap toggles the
 * item in selectedItems and rebinds that row.
 */
package zensavel;

import app.ads.BaseAd;

import app.adrevenue.AdPlacementShower;
import app.adrevenue.NativeAdViewFactory;

import ads.AdLoader2;

import androidx.collection.ArraySet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.AdKind;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.ui.bindings.FrameContainerBinding;
import app.ui.bindings.ItemCardBinding;

import com.tallator.free.viewer.db.data.DocEntity;
import com.tallator.free.viewer.documentreader.R;

import app.docs2.DocFiles;
import app.docs2.DocType;
import app.docs2.ReportStats;

import app.files.FileOpener;

import listitems.AdItem;
import listitems.DocItem;

import office.render.ListUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class DocListAdapter extends RecyclerView.Adapter {

    public final Activity activity;
    public RecyclerView list;
    /**
     * Last scroll state seen by the scroll listener; 0 is SCROLL_STATE_IDLE, the only state in
     * which checkItemVisibility loads an ad instead of queueing it.
     */
    public int scrollState;
    /**
     * Must equal the value getItemViewType returns for AdItem rows, or onCreateViewHolder would
     * build a FileHolder for an ad row.
     */
    public final int adViewType = 1;
    /**
     * Uses the locale in effect when the adapter was built.
     */
    public final SimpleDateFormat dateFormat;
    @NotNull
    public final ArraySet<ViewGroup> adContainers;
    public final NativeAdViewFactory adLoader;
    /**
     * Gate for ad loading: while false, containers are only queued and the scroll listener never
     * drains them.
     */
    public boolean hasAds;
    /**
     * Display rows: DocItem entries with AdItem.INSTANCE inserted by setItems, so indexes here are
     * adapter positions with ad rows counted.
     */
    public final ArrayList items;
    public final ItemListener listener;
    public boolean selectionMode;
    @NotNull
    public final ArrayList selectedItems;
    /**
     * Starts at 1 here; any value other than 5 makes bind force the icon visible outside selection
     * mode.
     */
    public int viewMode;

    public DocListAdapter(@NotNull FragmentActivity fragmentActivity, @NotNull ItemListener itemListener) {
        activity = fragmentActivity;
        viewMode = 1;
        listener = itemListener;

        dateFormat = new SimpleDateFormat("MM/dd/yyyy", (fragmentActivity.getResources().getConfiguration()).locale);
        items = new ArrayList();
        selectedItems = new ArrayList();
        adContainers = new ArraySet<>();
        adLoader = new NativeAdViewFactory(fragmentActivity);
    }

    // Shows the ad right away when the list is idle and the holder is on screen; otherwise queues its container.
    public final void checkItemVisibility(final AdHolder holder, boolean isBind) {
        View view = holder.itemView;
        if (view instanceof ViewGroup) {
            // Scrolling or ads turned off: falls through to the queue below so releaseAds can show
            // the ad later.
            if (scrollState == 0 && hasAds) {
                // Comes from AdHolder.bind only while the frame is attached, so the visible-range
                // check is skipped.
                if (isBind) {
                    loadAd((ViewGroup) view, true);
                    return;
                }
                RecyclerView recyclerView = list;
                boolean onScreen = false;
                if (recyclerView != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                        int firstVisible = manager.findFirstVisibleItemPosition();
                        int lastVisible = manager.findLastVisibleItemPosition();
                        // -1 means the layout manager has no visible item, so the holder stays
                        // queued.
                        if (firstVisible > -1 && lastVisible > -1) {
                            // Equal first and last means a single visible row and the holder
                            // counts as on screen without a position check; otherwise, e.g. range
                            // 3..7, a holder at 5 loads and one at 9 is queued.
                            if (firstVisible != lastVisible) {
                                if (lastVisible > firstVisible) {
                                    int pos = holder.getBindingAdapterPosition();
                                    if (firstVisible <= pos && pos <= lastVisible) {
                                        onScreen = true;
                                    }
                                }
                            } else {
                                onScreen = true;
                            }
                        }
                    }
                }
                if (onScreen) {
                    loadAd((ViewGroup) view, true);
                    return;
                }
            }
            // Reached when the list is not idle, ads are off, or the holder lies outside the
            // visible range; a non-ViewGroup itemView is never queued.
            adContainers.add((ViewGroup) view);
        }
    }

    // Shows ads in the queued containers that are still attached, then empties the queue.
    public final void releaseAds() {
        Iterator<ViewGroup> iterator = adContainers.iterator();
        while (iterator.hasNext()) {
            ViewGroup adContainer = iterator.next();
            // Containers already detached are dropped without loading; onViewDetachedFromWindow
            // normally removes them first.
            if (adContainer.isAttachedToWindow()) {
                loadAd(adContainer, true);
            }
        }
        // Clearing after the loop avoids changing the set while it is being iterated.
        adContainers.clear();
    }

    // An ad slot follows the items at index 0, 10, 20, ...; an empty list gets a single ad slot.
    public final void setItems(List<? extends DocItem> items) {
        // Replaces the rows without notifying the adapter, so RecyclerView sees them only after
        // the caller triggers a refresh.
        this.items.clear();
        int index = 0;
        Iterator<? extends DocItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            // Indexed loop: a negative index means the int counter wrapped, which
            // throwIndexOverflow reports.
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            } else {
                this.items.add(iterator.next());
                // Example: three docs give doc0, ad, doc1, doc2, four rows; twelve docs get ads
                // after doc0 and doc10, fourteen rows.
                if (index % 10 == 0) {
                    this.items.add(AdItem.INSTANCE);
                }
                index = nextIndex;
            }
        }
        if (this.items.size() == 0) {
            this.items.add(AdItem.INSTANCE);
        }
    }

    public final void loadAd(ViewGroup viewGroup, boolean isNotify) {
        AdPlacementShower adPlacementShower = AdPlacementShower.INSTANCE;

        // The listener names the show and click events; its reload callback reruns loadAd with
        // isNotify false, so the ad chance is not reported a second time.
        ReportStats.ReportListener reportListener = new ReportStats.ReportListener("ad_filelist_show", "ad_filelist_click", 2) {
            @Override
            public void reload() {
                loadAd(viewGroup, false);
            }
        };

        BaseAd baseAd;
        // Only calls driven by visibility report an ad opportunity; reloads skip it.
        if (isNotify) {
            adPlacementShower.getClass();
            AdKind.reportChance(2, "filelist");
        }

        adPlacementShower.getClass();
        baseAd = AdPlacementShower.adCache;

        // The shared cached ad is loaded on demand when it holds no ad info, and showNativeAd is
        // called either way.
        if (baseAd.getAdInfo() == null) {
            baseAd.load(true, adPlacementShower);
        }

        baseAd.getAdInfo();

        AdPlacementShower.showNativeAd((AdLoader2) baseAd, activity, viewGroup, adLoader, "filelist", reportListener);
    }

    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        // Kept so checkItemVisibility can read its LinearLayoutManager for the visible range.
        list = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView rv, int newState) {
                int lastState = scrollState;
                scrollState = newState;
                // Drains the queue only on the transition into idle, e.g. SETTLING to IDLE, not on
                // every idle callback.
                if (lastState != 0 && newState == 0 && hasAds) {
                    releaseAds();
                }
            }

            @Override
            public void onScrolled(@NotNull RecyclerView rv, int dx, int dy) {
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseHolder holderI = (BaseHolder) holder;

        DocItem notNull;
        // Positions outside items give an invisible row instead of an IndexOutOfBoundsException.
        if (position >= 0 && position < items.size()) {
            notNull = (DocItem) items.get(position);
        } else {
            notNull = null;
        }
        if (notNull != null) {
            holderI.itemView.setVisibility(View.VISIBLE);
            holderI.bind(notNull, position);
            return;
        }
        holderI.itemView.setVisibility(View.INVISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from((parent).getContext());
        // Ad rows get a bare frame wrapped as FrameContainerBinding; AdHolder fills it with the ad
        // layout on bind.
        if (viewType == adViewType) {
            View view = inflater.inflate(R.layout.cx, parent, false);
            if (view == null) {
                throw new NullPointerException("rootView");
            }
            FrameLayout frame = (FrameLayout) view;
            return new AdHolder(inflater, new FrameContainerBinding(frame, frame));
        }
        return new FileHolder(ItemCardBinding.inflate(inflater, parent));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        BaseHolder holderI = (BaseHolder) holder;
        super.onViewAttachedToWindow(holderI);
        if (holderI instanceof AdHolder) {
            // isBind is false here, so the visible-range check decides whether the ad loads now or
            // is queued.
            checkItemVisibility((AdHolder) holderI, false);
        }
        View view = holderI.itemView;
        int pos = holderI.getBindingAdapterPosition();
        // A holder with no valid position, such as -1 during removal, is hidden.
        if (pos >= items.size() || pos < 0) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        BaseHolder holderI = (BaseHolder) holder;
        super.onViewDetachedFromWindow(holderI);
        if (holderI instanceof AdHolder) {
            View adViewRoot = ((AdHolder) holderI).itemView;
            // Keeps releaseAds from loading into a container that has left the screen.
            adContainers.remove(adViewRoot);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only AdItem rows get the ad type; every document row is type 0.
        return items.get(position) instanceof AdItem ? adViewType : 0;
    }

    /**
     * Common base so onBindViewHolder can call bind without knowing the row kind.
     */
    public abstract static class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(@NotNull ViewBinding binding) {
            super(binding.getRoot());
        }

        public abstract void bind(@NotNull DocItem docItem, int position);
    }

    /**
     * Callbacks raised by FileHolder clicks; onOpen fires only outside selection mode, while
     * onSelect and onMore are not gated by it.
     */
    public interface ItemListener {
        void onMore(@NotNull DocEntity doc, int position);

        void onOpen(@NotNull DocEntity doc);

        void onSelect(@NotNull DocEntity doc, boolean selected);
    }

    public final class AdHolder extends BaseHolder {

        @NotNull
        public final FrameContainerBinding binding;
        @NotNull
        public final LayoutInflater inflater;

        public AdHolder(@NotNull final LayoutInflater li, @NotNull final FrameContainerBinding binding) {
            super(binding);
            inflater = li;
            this.binding = binding;
        }

        @Override
        public void bind(@NotNull DocItem docItem, int position) {
            final FrameLayout frameLayout = binding.contentFrame;
            // An attached frame keeps its current content and only reruns the visibility check; a
            // detached one is rebuilt here and its ad loads later through onViewAttachedToWindow.
            if (frameLayout.isAttachedToWindow()) {
                checkItemVisibility(this, true);
                return;
            }
            frameLayout.removeAllViews();
            View adView = inflater.inflate(R.layout.d7, frameLayout, false);
            frameLayout.addView(adView);
            // The inflated ad layout must contain all of its required views
            int missingId = R.id.b_;
            // missingId always holds the ID about to be checked, so when a lookup fails it names
            // the first absent view; e.g. if R.id.bb is absent, the chain stops with missingId set
            // to bb.
            if (ViewBindings.findChildViewById(adView, R.id.b_) != null) {
                missingId = R.id.ba;
                if (ViewBindings.findChildViewById(adView, R.id.ba) != null) {
                    missingId = R.id.bb;
                    if (ViewBindings.findChildViewById(adView, R.id.bb) != null) {
                        missingId = R.id.bc;
                        if (ViewBindings.findChildViewById(adView, R.id.bc) != null) {
                            missingId = R.id.f0;
                            if (ViewBindings.findChildViewById(adView, R.id.f0) != null) {
                                missingId = R.id.f1;
                                if (ViewBindings.findChildViewById(adView, R.id.f1) != null) {
                                    // All six IDs were found, so bind returns without throwing.
                                    ConstraintLayout root = (ConstraintLayout) adView;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a required child is absent; the exception message carries its
            // resource name.
            String resourceName = adView.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
    }

    public final class FileHolder extends BaseHolder implements View.OnClickListener {

        @NotNull
        public final ItemCardBinding binding;

        public FileHolder(@NotNull ItemCardBinding binding) {
            super(binding);
            this.binding = binding;
            // All three click targets share onClick, which dispatches on the clicked view's ID.
            binding.panel.setOnClickListener(this);
            binding.iconImage.setOnClickListener(this);
            binding.imageOne.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos;
            DocItem unit;
            if (view == null) {
                return;
            }
            // NO_POSITION (-1) or a stale position past the end is ignored, so a click during a
            // list update does nothing.
            pos = getBindingAdapterPosition();
            if (pos >= 0 && pos < items.size()) {
                unit = (DocItem) items.get(pos);

                switch (view.getId()) {
                    case R.id.ju:
                        // The view is toggled first and its new state is then reported, so the
                        // listener and the UI agree.
                        binding.imageOne.setSelected(!binding.imageOne.isSelected());
                        listener.onSelect(unit.doc, binding.imageOne.isSelected());
                        break;
                    case R.id.k1:
                        listener.onMore(unit.doc, pos);
                        break;
                    case R.id.k3:
                        if (selectionMode) {
                            // In selection mode a tap adds the item, or removes the selected one
                            // whose doc equalsByProp it.
                            Function1 same = new Function1() {
                                @Override
                                public Object invoke(Object any) {
                                    return ((DocItem) any).doc.equalsByProp(unit.doc);
                                }
                            };
                            if (!ListUtils.any(selectedItems, same)) {
                                selectedItems.add(unit);
                            } else {
                                // removeIf drops every selected entry matching the doc, not just
                                // the first.
                                selectedItems.removeIf(any -> Boolean.TRUE.equals(same.invoke(any)));
                            }

                            // Rebinds the row so imageThree shows the new selection state.
                            notifyItemChanged(pos);
                        } else {
                            listener.onOpen(unit.doc);
                        }
                        break;
                }
            }
        }

        @Override
        public void bind(@NotNull DocItem data, int position) {
            String subtitle;
            DocEntity doc;

            binding.labelText.setText(data.getTitle());

            doc = data.doc;

            DocType docType = doc.getDocType();
            doc.isLock();
            int typeIndex;
            // Maps the doc type to an icon: WORD gives 1 and gf, EXCEL 2 and gg, PPT 3 and fp; any
            // other or null type gives -1 and the default fo.
            if (docType == null) {
                typeIndex = -1;
            } else {
                typeIndex = docType == DocType.WORD ? 1 : docType == DocType.EXCEL ? 2 : docType == DocType.PPT ? 3 : -1;
            }
            int iconRes = typeIndex != 1 ? typeIndex != 2 ? typeIndex != 3 ? R.drawable.fo : R.drawable.fp : R.drawable.gg : R.drawable.gf;
            binding.imageTwo.setImageResource(iconRes);
            // Subtitle is the MM/dd/yyyy date, three spaces, then the size text from
            // DocFiles.formatSize.
            subtitle = dateFormat.format(doc.getDate()) + "   " + DocFiles.formatSize(doc.getSize(), activity);
            binding.titleText.setText(subtitle);

            // Hides the divider only on the final adapter row; with 4 rows position 3 gets GONE,
            // and since ad rows count, a doc followed by a trailing ad keeps its divider.
            binding.dividerView.setVisibility((position < getItemCount() - 1) ? View.VISIBLE : View.GONE);

            View icon = binding.iconImage;

            // Selection mode hides the icon and imageOne and shows imageThree instead.
            if (selectionMode) {
                icon.setVisibility(View.GONE);
                binding.imageOne.setVisibility(View.GONE);
                binding.imageThree.setVisibility(View.VISIBLE);
                ImageView imageThree = binding.imageThree;
                ArrayList listI = selectedItems;
                boolean isExists;
                // Linear scan with equalsByProp, the same rule onClick uses to add or remove; an
                // empty selection skips it.
                if (listI.size() > 0) {
                    Object found = null;
                    Iterator iterator = listI.iterator();
                    while (iterator.hasNext()) {
                        Object candidate = iterator.next();
                        if (((DocItem) candidate).doc.equalsByProp(doc)) {
                            found = candidate;
                            break;
                        }
                    }
                    isExists = found != null;
                } else {
                    isExists = false;
                }
                imageThree.setSelected(isExists);
            } else {
                // With viewMode 5 the icon's visibility is left as is, so it stays GONE if
                // selection mode hid it earlier on this recycled row.
                if (viewMode != 5) {
                    icon.setVisibility(View.VISIBLE);
                }
                binding.imageThree.setVisibility(View.GONE);
                binding.imageOne.setVisibility(View.VISIBLE);
                // imageOne reflects the bookmark flag: selected only when getBookmark() equals 1.
                binding.imageOne.setSelected(doc.getBookmark() == 1);
            }
        }
    }
}
