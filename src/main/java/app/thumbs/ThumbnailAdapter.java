/*
 * Supplies a RecyclerView with itemCount thumbnails drawn from a PdfFile and marks one selected
 * row with an overlay. Each row's image view is tagged with keyPrefix@position, and that key is
 * looked up in the shared LRU in ThumbnailCache under its holder lock. On a miss, a ThumbnailTask
 * is submitted to ThumbnailCache's executor and its Future is stored in pendingTasks under the
 * same key. When the row leaves the window, that Future is cancelled. Clicking an image moves the
 * selection, rebinds every row and tells the listener.
 */
package app.thumbs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.tallator.free.viewer.documentreader.R;

import app.pdf.BitmapLru;
import app.pdf.ThumbnailCache;
import app.pdf.ThumbnailTask;

import app.ui.bindings.ImageOverlayBinding;

import com.github.barteksc.pdfviewer.PdfFile;

import java.util.HashMap;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;

public final class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {
   /**
    * Starts at 0 by Java default, so the first row shows its overlay before any click.
    */
   public int selectedPosition;
   @NotNull
   public final Context context;
   @NotNull
   public final PdfFile imageSource;
   @NotNull
   public final String keyPrefix;
   /**
    * Fixed at construction. It is both the row count and the upper bound for a valid click.
    */
   public final int itemCount;
   @NotNull
   public final OnItemClickListener listener;

   @Override
   @NotNull
   public ThumbnailViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      // Both child views must exist. Otherwise a NullPointerException names the resource that was
      // missing, which missingId tracks.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cy, parent, false);
      int missingId = R.id.kn;
      AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.kn);
      if (imageView != null) {
         missingId = R.id.v8;
         View overlayView = ViewBindings.findChildViewById(view, R.id.v8);
         if (overlayView != null) {
            FrameLayout frameLayout = (FrameLayout)view;
            ImageOverlayBinding binding = new ImageOverlayBinding(frameLayout, imageView, overlayView);
            return this.new ThumbnailViewHolder(binding);
         }
      }
      String s = "Missing required view with ID: ";
      Resources resources = view.getResources();
      String resourceName = resources.getResourceName(missingId);
      String message = s.concat(resourceName);
      throw new NullPointerException(message);
   }

   @Override
   public void onBindViewHolder(@NotNull ThumbnailViewHolder holder, int position) {
      AppCompatImageView imageView = holder.binding.imageView;
      if (imageView != null) {
         PdfFile source = this.imageSource;
         // A negative position skips the image, but the overlay is still set below.
         if (source != null && position >= 0) {
            try {
               // For prefix "doc" and position 3 the key is "doc@3". The tag lets detach find the
               // matching pending task.
               String key = this.keyPrefix + "@" + position;
               imageView.setTag(key);
               Bitmap bitmap;
               // A missing LRU counts as a miss, so a task is submitted for every row.
               synchronized (ThumbnailCache.holder) {
                  BitmapLru lru = ThumbnailCache.holder.lru;
                  if (lru != null) {
                     bitmap = lru.get(key);
                  } else {
                     bitmap = null;
                  }
               }

               // A null bitmap clears whatever a recycled view showed before, until the task runs.
               imageView.setImageBitmap(bitmap);
               if (bitmap == null) {
                  Future future = ThumbnailCache.executor.submit(new ThumbnailTask(source, position, key, imageView));
                  ThumbnailCache.pendingTasks.put(key, future);
               }
            } catch (Exception e) {
               // Failures are only logged, and the overlay is still updated.
               e.printStackTrace();
            }
         }
      }

      int overlayVisibility;
      // Only the selected row shows its overlay.
      if (this.selectedPosition == position) {
         overlayVisibility = View.VISIBLE;
      } else {
         overlayVisibility = View.GONE;
      }

      holder.binding.overlayView.setVisibility(overlayVisibility);
   }

   @Override
   public void onViewDetachedFromWindow(@NotNull ThumbnailViewHolder holder) {
      super.onViewDetachedFromWindow(holder);

      try {
         // A view whose tag was never set throws here, and the outer catch logs it.
         String key = holder.binding.imageView.getTag().toString();
         if (key != null) {
            HashMap pendingTasks = ThumbnailCache.pendingTasks;
            if (pendingTasks.containsKey(key)) {
               try {
                  Future future = (Future) pendingTasks.get(key);
                  if (future != null) {
                     // cancel(true) may interrupt a running task. The entry stays in pendingTasks.
                     future.cancel(true);
                  }
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public int getItemCount() {
      return this.itemCount;
   }

   public ThumbnailAdapter(@NotNull Context context, @NotNull PdfFile imageSource, @NotNull String keyPrefix, int itemCount, @NotNull OnItemClickListener listener) {
      this.context = context;
      this.imageSource = imageSource;
      this.keyPrefix = keyPrefix;
      this.itemCount = itemCount;
      this.listener = listener;
   }

   public interface OnItemClickListener {
      void onItemClick(int position);
   }

   /**
    * An inner class, so clicks can read and change the adapter's selection and reach its listener.
    */
   public final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      @NotNull
      public final ImageOverlayBinding binding;

      @Override
      public final void onClick(View v) {
         // The overlay is shown at once on the clicked row, before the rebind.
         this.binding.overlayView.setVisibility(View.VISIBLE);
         int position = this.getBindingAdapterPosition();
         ThumbnailAdapter adapter = ThumbnailAdapter.this;
         boolean inRange;
         // getBindingAdapterPosition gives -1 for an unbound row. The selection then stays, but
         // the listener still receives -1.
         if (0 <= position && adapter.itemCount > position) {
            inRange = true;
         } else {
            inRange = false;
         }

         if (inRange) {
            if (adapter.selectedPosition != position) {
               adapter.selectedPosition = position;
               // A full rebind hides the previously selected row's overlay.
               adapter.notifyDataSetChanged();
            }
         }

         adapter.listener.onItemClick(position);
      }

      public ThumbnailViewHolder(@NotNull ImageOverlayBinding binding) {
         super(binding.rootLayout);
         this.binding = binding;
         // Only taps on the image view select a row.
         binding.imageView.setOnClickListener(this);
      }
   }
}
