package wd.love.videomaker.ui;

import androidx.fragment.app.Fragment;

/** A tool panel of the editor: the activity adds it hidden and shows it when its tab is chosen. */
public class ToolFragment extends Fragment {
    public boolean getShowFragment() {
        return !isHidden();
    }

    public void show() {
        getParentFragmentManager().beginTransaction().show(this).commit();
    }
}
