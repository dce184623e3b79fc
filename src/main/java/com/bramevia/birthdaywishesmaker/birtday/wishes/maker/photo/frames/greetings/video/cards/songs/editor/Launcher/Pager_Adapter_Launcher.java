/*
 * Supplies the launcher pager with one new fragment per tab position, with the title array setting
 * the tab count and labels. FragmentStatePagerAdapter can drop and later re-create off-screen
 * pages, so getItem may be called again for the same position.
 */
package com.bramevia.birthdaywishesmaker.birtday.wishes.maker.photo.frames.greetings.video.cards.songs.editor.Launcher;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class Pager_Adapter_Launcher  extends FragmentStatePagerAdapter {

    String[] titles;

    public Pager_Adapter_Launcher(FragmentManager fm,String[] titles) {
        super(fm);
        this.titles = titles;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


    /**
     * Positions 0 to 6 match the seven titles Launcher_Pager passes; a longer title array would
     * reach the null return.
     */
    @Override
    public Fragment getItem(int i) {
            switch (i){
                case 0:
                    return new Fragment_Frames();
                case 1:
                    return new Fragment_Greetings();
                case 2:
                    return new Fragment_Cakes();
                case 3:
                    return new Fragment_Messages();
                case 4:
                    return new Fragment_Video();

                case 5:
                    return new Fragment_Remainders();

                case 6:
                    return new Fragment_AgeCalculator();
            }
            return null;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

}
