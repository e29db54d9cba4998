/*
 * Supplies the five tab fragments to a ViewPager2. Its constructor also stores the hosting
 * activity in MainActivity's companion mContext. Positions 0 to 3 map to the hide fragments, and
 * anything else falls to settings.
 */
package main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.telrovo.hp.anohideappsano.Hide.Hide_AppsFragment;
import com.telrovo.hp.anohideappsano.Hide.Hide_ImagesFragment;
import com.telrovo.hp.anohideappsano.Hide.Hide_MusicFragment;
import com.telrovo.hp.anohideappsano.Hide.Hide_VideosFragment;
import com.telrovo.hp.anohideappsano.MainActivity;
import com.telrovo.hp.anohideappsano.SettingFragment;

/** The program's five tabs for a ViewPager2, in FragmentAdapter's order: images, videos, music, apps, settings. */
public final class MainPagerAdapter extends FragmentStateAdapter {
    public MainPagerAdapter(FragmentActivity activity) {
        super(activity);
        // As FragmentAdapter does: the fragments read the hosting screen from MainActivity.mContext.
        MainActivity.Companion.setMContext(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        // Position 4 and any out-of-range position reach the default branch and get a
        // SettingFragment.
        switch (position) {
            case 0:
                return new Hide_ImagesFragment();
            case 1:
                return new Hide_VideosFragment();
            case 2:
                return new Hide_MusicFragment();
            case 3:
                return new Hide_AppsFragment();
            default:
                return new SettingFragment();
        }
    }

    @Override
    public int getItemCount() {
        // Must stay in step with the cases above. A larger count would add more settings pages
        // rather than new tabs.
        return 5;
    }
}
