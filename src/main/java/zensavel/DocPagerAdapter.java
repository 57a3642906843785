/*
 * Serves a fixed number of fragment pages to a ViewPager, delegating titles and fragment creation
 * to a PagerSource and reporting back each fragment the pager actually uses.
 */
package zensavel;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import org.jetbrains.annotations.NotNull;

public final class DocPagerAdapter extends FragmentPagerAdapter {

    public final int pageCount;
    @NotNull
    public final PagerSource pageSource;

    public DocPagerAdapter(@NotNull FragmentManager fm, int pages, @NotNull PagerSource source) {
        super(fm);
        pageCount = pages;
        pageSource = source;
    }

    @Override @NotNull
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        // The superclass may return a fragment the FragmentManager restored rather than one from
        // getItem, so setFragment tells the source which instance is live.
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            pageSource.setFragment(position, (Fragment)item);
        }
        return item;
    }

    @Override @NotNull
    public Fragment getItem(int position) {
        return pageSource.getFragment(position);
    }

    @Override
    public int getCount() {
        // Set once in the constructor; the source must serve every position below it.
        return pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageSource.getTitle(position);
    }

    public interface PagerSource {
        String getTitle(int position);

        @NotNull
        public Fragment getFragment(int position);

        void setFragment(int position, @NotNull Fragment fragment);
    }
}
