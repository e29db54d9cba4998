/*
 * Supplies the five pages of a view pager in a fixed order: images, videos, music, apps and
 * settings. The array is built once per adapter, so each position always returns the same fragment
 * instance.
 */
package com.telrovo.hp.anohideappsano

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.telrovo.hp.anohideappsano.Hide.Hide_AppsFragment
import com.telrovo.hp.anohideappsano.Hide.Hide_ImagesFragment
import com.telrovo.hp.anohideappsano.Hide.Hide_MusicFragment
import com.telrovo.hp.anohideappsano.Hide.Hide_VideosFragment

class FragmentAdapter(context: Context?, fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
    var pages = arrayOf<Fragment>(Hide_ImagesFragment(), Hide_VideosFragment(), Hide_MusicFragment(), Hide_AppsFragment(), SettingFragment())

    init {
        // Stores the given context in a shared MainActivity field when the adapter is created.
        MainActivity.mContext = context
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return null
    }

    override fun getCount(): Int {
        return pages.size
    }

    override fun getItem(position: Int): Fragment {
        return pages[position]
    }

}
