/*
 * Turns a list of prescription image paths into pager pages. Each page is a PrescriptionViewFrag
 * built from one path and its index, and the page count is the size of the list.
 */
package com.zalretia.heyvendor;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class PrescriptionPagerAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    ArrayList<String> prescrip = new ArrayList<String>();

    Context context;
    public PrescriptionPagerAdapter(FragmentManager fm, ArrayList<String> prescrip, Context context) {
        super(fm);
        // Keeps the caller's list in place of the empty initial one, so getCount and getItem read
        // whatever that list holds.
        this.prescrip = prescrip;
        this.context = context;

    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as changed makes the pager rebuild all pages after
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = new PrescriptionViewFrag(prescrip.get(position), position);

        return fragment;
    }

    @Override
    public int getCount(){
        return prescrip.size();
    }


}
