/*
 * Shows document search results as cards in a RecyclerView, one row per DocItem in items, with no
 * ad rows. onBindViewHolder fills each card the way DocListAdapter does outside selection mode.
 * SearchHolder turns clicks on the panel, icon and imageOne into SearchListener calls, looking the
 * item up by the holder's current adapter position.
 */
package zensavel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.bindings.ItemCardBinding;

import com.tallator.free.viewer.db.data.DocEntity;
import com.tallator.free.viewer.documentreader.R;
import com.tallator.free.viewer.ui.search.DocSearchActivity;

import app.docs2.DocFiles;
import app.docs2.DocType;

import app.files.FileOpener;

import listitems.DocItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class DocSearchAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final SimpleDateFormat dateFormat;
    /**
     * Read by binding and click handling; each entry maps one-to-one to an adapter position.
     */
    @NotNull
    public final ArrayList items = new ArrayList();
    public final SearchListener listener;
    public int viewMode;

    public DocSearchAdapter(@NotNull Context context, @NotNull SearchListener searchListener) {
        this.context = context;
        // Default 5 means bind never forces the icon visible; any other value shows it.
        viewMode = 5;
        listener = searchListener;

        dateFormat = new SimpleDateFormat("MM/dd/yyyy", (context.getResources().getConfiguration()).locale);
        new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SearchHolder holderI = (SearchHolder) holder;

        DocItem data;
        // Out-of-range positions produce an invisible row rather than an exception.
        if (position >= 0 && position < items.size()) {
            data = (DocItem) items.get(position);
        } else {
            data = null;
        }
        if (data != null) {
            holderI.itemView.setVisibility(View.VISIBLE);
            holderI.binding.labelText.setText(data.getTitle());

            DocEntity doc = data.doc;

            DocType docType = doc.getDocType();
            doc.isLock();
            int typeIndex;
            // Same mapping as the list adapter: WORD gives gf, EXCEL gg, PPT fp, and any other or
            // null type fo.
            if (docType == null) {
                typeIndex = -1;
            } else {
                typeIndex = docType == DocType.WORD ? 1 : docType == DocType.EXCEL ? 2 : docType == DocType.PPT ? 3 : -1;
            }
            int iconRes = typeIndex != 1 ? typeIndex != 2 ? typeIndex != 3 ? R.drawable.fo : R.drawable.fp : R.drawable.gg : R.drawable.gf;
            holderI.binding.imageTwo.setImageResource(iconRes);
            // Date in MM/dd/yyyy, three spaces, then the size text from DocFiles.formatSize.
            String subtitle = dateFormat.format(doc.getDate()) + "   " + DocFiles.formatSize(doc.getSize(), context);
            holderI.binding.titleText.setText(subtitle);

            View divider = holderI.binding.dividerView;
            // The last row hides its divider; e.g. with 5 results only position 4 gets GONE.
            divider.setVisibility((position < getItemCount() - 1) ? View.VISIBLE : View.GONE);

            View icon = holderI.binding.iconImage;

            if (viewMode != 5) {
                icon.setVisibility(View.VISIBLE);
            }
            // There is no selection mode here: imageThree stays hidden, and imageOne shows the
            // bookmark, selected when getBookmark() is 1.
            holderI.binding.imageThree.setVisibility(View.GONE);
            holderI.binding.imageOne.setVisibility(View.VISIBLE);
            holderI.binding.imageOne.setSelected(doc.getBookmark() == 1);

            return;
        }
        holderI.itemView.setVisibility(View.INVISIBLE);
    }

    @Override
    public 
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from((parent).getContext());
        return new SearchHolder(ItemCardBinding.inflate(inflater, parent));
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        final SearchHolder holderI = (SearchHolder) holder;
        super.onViewAttachedToWindow(holderI);
        View view = holderI.itemView;
        int pos = holderI.getBindingAdapterPosition();
        // Hides a holder whose position is -1 or beyond items, matching the invisible branch in
        // binding.
        if (pos >= items.size() || pos < 0) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class SearchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @NotNull
        public final ItemCardBinding binding;

        public SearchHolder(@NotNull ItemCardBinding binding) {
            // The holder's itemView is binding.panel, which is also one of the click targets.
            super(binding.panel);
            this.binding = binding;

            binding.panel.setOnClickListener(this);
            binding.iconImage.setOnClickListener(this);
            binding.imageOne.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos;
            final DocItem unit;
            if (view == null) {
                return;
            }
            // Stale or missing positions are ignored, so clicks during updates do nothing.
            pos = getBindingAdapterPosition();
            if (pos >= 0 && pos < items.size()) {
                unit = (DocItem)items.get(pos);

                switch (view.getId()) {
                    case R.id.ju:
                        // Flips the selected state first so onSelect receives the new value.
                        binding.imageOne.setSelected(!binding.imageOne.isSelected());
                        listener.onSelect(unit.doc, binding.imageOne.isSelected());
                        break;
                    case R.id.k1:
                        final DocEntity docI = unit.doc;

                        // Passes no document or position to the listener.
                        listener.onItemAction();
                        break;
                    case R.id.k3:
                        // With no selection mode in this adapter, a tap on this target always
                        // opens the doc.
                        listener.onOpen(unit.doc);
                        break;
                }
            }
        }
    }
    public interface SearchListener {
        void onOpen(@NotNull DocEntity doc);

        void onSelect(@NotNull DocEntity doc, boolean selected);

        void onItemAction();
    }
}
