/*
 * Supplies a fragment pager with its page count and tab titles from a list of video categories.
 * The count is the list size, so the list must not be null. getPageTitle falls back to an empty
 * title when the lookup throws.
 */
package com.cybevan.freewifi.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.cybevan.freewifi.bean.VideoTypeBean;

import java.util.List;

public class VideoTypeAdapter extends FragmentStatePagerAdapter {
    List<VideoTypeBean> cateLists;

    public VideoTypeAdapter(@NonNull FragmentManager fm, List<VideoTypeBean> list) {
        super(fm);
        this.cateLists = list;


    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        // Defers to the default, which reports every page as unchanged, so notifyDataSetChanged
        // does not rebuild existing pages.
        return super.getItemPosition(object);
    }


    @Override
    public int getCount() {
        return cateLists.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        if (cateLists != null) {
            try {
                return cateLists.get(position).getName();
            } catch (Exception e) {
                // An out-of-range position or a failing getName yields an empty tab title.
                return "";
            }
        }
        return super.getPageTitle(position);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return null;
    }
}
