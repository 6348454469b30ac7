/*
 * Supplies the pager's pages from a sticker repository, one grid page per repository group, with
 * titles and the page count taken from the same repository. The repository is built lazily by
 * whichever of getItem, getCount or getPageTitle runs first, using the stored context. getItem
 * builds a new grid fragment each time, hands it the listener held at that moment and remembers it
 * so refreshCurrentFragment can release it, so the listener must be set before pages are created.
 */
package com.garreza.maker.resource.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garreza.maker.fragment.StickerGridFragment;
import com.selvarel.bitslice.StickerRepository;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;
    /**
     * Last fragment getItem built, which need not be the page on screen.
     */
    StickerGridFragment currentFragment;
    StickerGridFragment.StickerSelectListener gridListener;
    StickerRepository stickerRepository;

    /**
     * With this constructor context stays null, and the lazily built repository receives that
     * null.
     */
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void setGridListener(StickerGridFragment.StickerSelectListener listener) {
        this.gridListener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // Same lazy check as in getCount and getPageTitle, so the repository exists no matter
        // which the pager calls first.
        if (this.stickerRepository == null) {
            this.stickerRepository = new StickerRepository(this.context);
        }
        StickerRepository.StickerGroup group = this.stickerRepository.getGroup(position);
        this.currentFragment = new StickerGridFragment(group);
        this.currentFragment.setListener(this.gridListener);
        return this.currentFragment;
    }

    @Override
    public int getCount() {
        if (this.stickerRepository == null) {
            this.stickerRepository = new StickerRepository(this.context);
        }
        return this.stickerRepository.getCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (this.stickerRepository == null) {
            this.stickerRepository = new StickerRepository(this.context);
        }
        return this.stickerRepository.getTitle(position);
    }

    /**
     * Acts only on the last fragment built; with no page created yet it does nothing.
     */
    public void refreshCurrentFragment() {
        if (this.currentFragment != null) {
            this.currentFragment.release();
        }
    }
}
