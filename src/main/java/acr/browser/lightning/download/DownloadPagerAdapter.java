/*
 * Feeds three fixed pages to a ViewPager as fragments. instantiateItem and destroyItem queue
 * attach, add and detach operations on one shared FragmentTransaction. finishUpdate then commits
 * and runs it at once, so each fragment's view exists by the time the pager calls
 * isViewFromObject. Fragments are tagged by container id and position so later calls can find them
 * again. Only the first page gets the url, as its "url" argument.
 */
package acr.browser.lightning.download;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jallemex.providers.downloads.ui.fragment.DownloadListFragment;
import com.jallemex.providers.downloads.ui.fragment.FragmentDownloadable;
import com.jallemex.providers.downloads.ui.fragment.FragmentFileManager;

/**
 * The hub's three pages: the files at the url, the downloads and the file manager, each a
 * fragment added to the pager through the activity's FragmentManager.
 */
public class DownloadPagerAdapter extends PagerAdapter {
    /**
     * The array's length sets the page count, and its order must match the positions used in
     * instantiateItem.
     */
    private static final String[] TITLES = {"Files", "Downloads", "File manager"};

    private final FragmentManager fragmentManager;
    private final String url;
    /**
     * Open only during one pager update; it is null between updates.
     */
    private FragmentTransaction transaction;

    public DownloadPagerAdapter(FragmentManager fragmentManager, String url) {
        this.fragmentManager = fragmentManager;
        this.url = url;
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // A page the FragmentManager still holds (detached, or restored with the activity) is
        // shown again rather than added twice.
        String tag = "page:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
            return fragment;
        }
        if (position == 0) {
            fragment = new FragmentDownloadable();
            Bundle arguments = new Bundle();
            arguments.putString("url", url);
            fragment.setArguments(arguments);
        } else if (position == 1) {
            fragment = new DownloadListFragment();
        } else {
            fragment = new FragmentFileManager();
        }
        // Adding under the tag is what lets findFragmentByTag return this fragment on a later
        // call.
        transaction.add(container.getId(), fragment, tag);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detaching rather than removing keeps the fragment in the manager, so the tag lookup can
        // reattach it with its state intact.
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // The pages' views join the pager when their transaction runs.
        if (transaction != null) {
            // This form of commit still works after the activity has saved its state. Running the
            // pending transactions right away attaches the views before the pager matches them.
            transaction.commitAllowingStateLoss();
            // Cleared so that the next update begins a fresh transaction.
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches a pager child view to the fragment whose root view it is.
        return ((Fragment) object).getView() == view;
    }
}
