package com.welderia.coin360.helper;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class FragmentHelper {

    /**
     * With a null tag, the first added fragment of the class is returned.
     */
    public static <T extends Fragment> T findFragment(Class<T> cls, String tag, FragmentManager manager) {
        if (tag != null) {
            return cls.cast(manager.findFragmentByTag(tag));
        }
        for (Fragment fragment : manager.getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        return null;
    }

    /**
     * A fragment that is already added, such as one restored after recreation, is left as it is.
     */
    public static void addFragment(FragmentManager manager, @IdRes int containerId, Fragment fragment) {
        if (!fragment.isAdded()) {
            manager.beginTransaction().add(containerId, fragment, fragment.getClass().getName()).commit();
        }
    }
}
