/*
 * Pager adapter backed by two parallel lists, one of fragments and one of page titles, filled in
 * pairs by addFragment. The page count comes from the fragment list alone, and getItem and
 * getPageTitle read the same index from each list.
 */
package ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter
{
    public final List fragments;
    public final List titles;

    public TabPagerAdapter(final FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(final int position) {
        return (Fragment)this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        return (CharSequence)this.titles.get(position);
    }

    /**
     * Add pages only through here so both lists grow together. getItem and getPageTitle read the same index, and a
     * gap would throw.
     */
    public void addFragment(final Fragment fragment, final String s) {
        this.fragments.add(fragment);
        this.titles.add(s);
    }

    /**
     * Passes the behavior value through to FragmentPagerAdapter; the other constructor uses the
     * superclass's single-argument form.
     */
    public TabPagerAdapter(final FragmentManager fragmentManager, final int behavior) {
        super(fragmentManager, behavior);
        this.fragments = new ArrayList();
        this.titles = new ArrayList();
    }
}
