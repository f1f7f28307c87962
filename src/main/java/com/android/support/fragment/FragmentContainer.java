package com.android.support.fragment;

import androidx.fragment.app.a_2;
import androidx.fragment.app.d0_2;
import androidx.fragment.app.h1_2;
import androidx.fragment.app.y0_2;
import androidx.fragment.app.z_2;

import com.android.support.UnsafeAllocator;

import java.util.List;

/**
 * Every transaction built here is created on, and committed through, the single manager passed in.
 */
public class FragmentContainer {

    private final y0_2 mFragmentManager;

    public FragmentContainer(y0_2 fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public static FragmentContainer newBuilder(d0_2 fragmentActivity) {
        return new FragmentContainer(fragmentActivity.getSupportFragmentManager());
    }

    public static FragmentContainer newBuilder(z_2 fragment) {
        return new FragmentContainer(fragment.getFragmentManager());
    }

    public static FragmentContainer newBuilderChild(z_2 fragment) {
        return new FragmentContainer(fragment.getChildFragmentManager());
    }

    // Hides every managed fragment except the one about to be shown
    private void hide(h1_2 fragmentTransaction, z_2 show) {
        List<z_2> fragments = mFragmentManager.c.f();
        // A null or empty fragment list leaves the transaction unchanged.
        if (fragments != null && fragments.size() > 0) {
            for (z_2 fragment : fragments) {
                // Compared by identity, so a distinct instance that only looks equal is still
                // passed to d.
                if (fragment != show) {
                    fragmentTransaction.d(fragment);
                }
            }
        }
    }

    public void hide(z_2 fragment) {
        // A fragment that is not added is ignored, and no transaction is committed.
        if (fragment.isAdded()) {
            y0_2 fragmentManager = mFragmentManager;
            // getClass() throws NullPointerException here when the manager is null, before any
            // transaction is built.
            fragmentManager.getClass();
            a_2 fragmentTransaction = new a_2(fragmentManager);
            fragmentTransaction.d(fragment);
            fragmentTransaction.f(true);
        }
    }

    public void show(int containerId, z_2 show) {
        y0_2 fragmentManager = mFragmentManager;
        fragmentManager.getClass();
        a_2 fragmentTransaction = new a_2(fragmentManager);
        hide(fragmentTransaction, show);
        // An added fragment is reused; otherwise it goes into containerId with its simple class
        // name as tag.
        if (show.isAdded()) {
            fragmentTransaction.j(show);
        } else {
            fragmentTransaction.c(containerId, show, show.getClass().getSimpleName(), 1);
        }
        fragmentTransaction.f(true);
    }

    public void show(z_2 show) {
        y0_2 fragmentManager = mFragmentManager;
        fragmentManager.getClass();
        a_2 fragmentTransaction = new a_2(fragmentManager);
        hide(fragmentTransaction, show);
        // A fragment not yet added is never attached here, so the transaction then affects only
        // the other fragments.
        if (show.isAdded()) {
            fragmentTransaction.j(show);
        }
        fragmentTransaction.f(true);
    }

    public <T extends z_2> boolean show(int containerId, Class<T> show) {
        boolean success = false;
        // Reuses the first managed fragment of exactly this class; subclasses do not match.
        z_2 fragment = getFragment(show);
        if (fragment == null) {
            try {
                fragment = UnsafeAllocator.create().newInstance(show);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fragment != null) {
            y0_2 fragmentManager = mFragmentManager;
            fragmentManager.getClass();
            a_2 fragmentTransaction = new a_2(fragmentManager);
            hide(fragmentTransaction, fragment);
            if (fragment.isAdded()) {
                fragmentTransaction.j(fragment);
            } else {
                // The tag is the simple name of the requested class, the same tag that show(int,
                // z_2) uses.
                fragmentTransaction.c(containerId, fragment, show.getSimpleName(), 1);
            }
            fragmentTransaction.f(true);
            success = true;
        }
        return success;
    }

    public <T extends z_2> T getFragment(Class<T> clazz) {
        List<z_2> fragments = mFragmentManager.c.f();
        if (fragments != null && fragments.size() > 0) {
            for (z_2 fragment : fragments) {
                // equals on Class matches the exact runtime class only, and the first match wins.
                if (fragment.getClass().equals(clazz)) {
                    return (T) fragment;
                }
            }
        }
        return null;
    }

    public <T extends z_2> T getFragmentById(int id) {
        z_2 fragment = mFragmentManager.v(id);
        if (fragment != null) {
            // This cast is unchecked; a fragment that is not a T fails with ClassCastException
            // where the caller assigns the result.
            return (T) fragment;
        }
        return null;
    }

    public <T extends z_2> T getFragmentByTag(String tag) {
        z_2 fragment = mFragmentManager.w(tag);
        if (fragment != null) {
            return (T) fragment;
        }
        return null;
    }
}
