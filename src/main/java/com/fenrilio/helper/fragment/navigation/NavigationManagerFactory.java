/*
 * Builds the two NavigationManager variants. One adds fragments to a container and switches with
 * hide and show transactions; the other feeds them to a ViewPager through a FragmentPagerAdapter.
 * Both create fragments lazily through fragment(index), find fragments kept across activity
 * recreation by tag in restored, and report each switch through changed.
 */
package com.fenrilio.helper.fragment.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public class NavigationManagerFactory {

    /** Fragments shown and hidden in the container view containerId. */
    public static NavigationManager createV4(FragmentActivity activity, final int containerId) {
        return new NavigationManager(activity.getSupportFragmentManager()) {
            // Every fragment this manager has added or recovered by tag; show hides all of them
            // except the target.
            private final Set<Fragment> added = new HashSet<>();

            private String tag(int index) {
                // The tag is built from the class name so a recreated activity can find each
                // fragment again; index 0 holding class a.b.Home gets "navigation:a.b.Home".
                return "navigation:" + classes.get(index).getName();
            }

            @Override
            public boolean show(Bundle savedInstanceState) {
                // The first tagged fragment that is still visible is taken as the page to restore.
                // With a null bundle the loop does not run and the method returns false.
                for (int i = 0; savedInstanceState != null && i < classes.size(); i++) {
                    Fragment fragment = manager.findFragmentByTag(tag(i));
                    if (fragment != null && !fragment.isHidden()) {
                        show(i);
                        return true;
                    }
                }
                return false;
            }

            @Override
            void show(int index) {
                Fragment fragment = fragment(index);
                FragmentTransaction transaction = manager.beginTransaction();
                for (Fragment other : added) {
                    if (other != fragment) {
                        transaction.hide(other);
                    }
                }
                // Set.add returns true only for a fragment not yet in the set, so the first show
                // adds it under its tag and later shows only unhide it.
                if (added.add(fragment)) {
                    transaction.add(containerId, fragment, tag(index));
                } else {
                    transaction.show(fragment);
                }
                transaction.commitAllowingStateLoss();
                changed(index);
            }

            @Override
            Fragment restored(int index) {
                Fragment fragment = manager.findFragmentByTag(tag(index));
                if (fragment != null) {
                    // Recording the recovered fragment means later shows hide it instead of adding
                    // it a second time.
                    added.add(fragment);
                }
                return fragment;
            }

            @Override
            void drop(Fragment fragment) {
                if (added.remove(fragment)) {
                    manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                    // The removal runs at once, before a fresh instance of the same class can be
                    // added under the same tag.
                    manager.executePendingTransactions();
                }
            }
        };
    }

    /** Fragments as the pages of pager; swiping also reports the change. */
    public static NavigationManager createV4Pager(FragmentActivity activity, final ViewPager pager) {
        // A one-element array lets the adapter, built first, reach the manager created after it.
        final NavigationManager[] navigation = new NavigationManager[1];
        final FragmentPagerAdapter adapter = new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return navigation[0].fragment(position);
            }

            @Override
            public int getCount() {
                return navigation[0].classes.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Stores the instance the pager really uses, which may be a recovered one that the
                // adapter found by tag without calling getItem.
                navigation[0].fragments.set(position, fragment);
                return fragment;
            }

            @Override
            public int getItemPosition(Object object) {
                // A fragment dropped by a re-add is no longer in the list, so POSITION_NONE makes
                // the pager discard that page after notifyDataSetChanged.
                return navigation[0].fragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
            }
        };
        navigation[0] = new NavigationManager(activity.getSupportFragmentManager()) {
            @Override
            public boolean show(Bundle savedInstanceState) {
                if (savedInstanceState == null || classes.isEmpty()) {
                    return false;
                }
                changed(pager.getCurrentItem());
                return true;
            }

            @Override
            void show(int index) {
                // Setting the page that is already current fires no page-selected event, so the
                // change is reported here instead.
                if (pager.getCurrentItem() == index) {
                    changed(index);
                } else {
                    pager.setCurrentItem(index);
                }
            }

            @Override
            Fragment restored(int index) {
                // Matches the tag FragmentPagerAdapter gives a page when getItemId is the
                // position, which is its default.
                return manager.findFragmentByTag("android:switcher:" + pager.getId() + ":" + index);
            }

            @Override
            void drop(Fragment fragment) {
                if (fragment.isAdded()) {
                    manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                }
            }

            @Override
            void added() {
                adapter.notifyDataSetChanged();
            }
        };
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                navigation[0].changed(position);
            }
        });
        return navigation[0];
    }
}
