/*
 * Wraps one FragmentManager and switches which fragment is visible in a container. Each show call
 * opens a transaction, hides every other fragment the manager holds, then shows the target if it
 * is already added or adds it with its class's simple name as the tag, and commits with state loss
 * allowed. The static factories choose which manager is wrapped, and the lookup methods read
 * fragments back from that same manager, so one instance only sees the fragments of its own
 * manager.
 */
package com.android.support.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class FragmentContainer {

    /**
     * Set once in the constructor; every transaction and lookup goes through it, so one container
     * only ever mixes fragments of this manager.
     */
    private final FragmentManager mFragmentManager;

    public FragmentContainer(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public static FragmentContainer newBuilder(FragmentActivity fragmentActivity) {
        return new FragmentContainer(fragmentActivity.getSupportFragmentManager());
    }

    public static FragmentContainer newBuilder(Fragment fragment) {
        // Uses the manager that holds the given fragment, so that fragment's siblings are
        // switched; newBuilderChild instead switches the fragments nested inside it.
        return new FragmentContainer(fragment.getFragmentManager());
    }

    public static FragmentContainer newBuilderChild(Fragment fragment) {
        return new FragmentContainer(fragment.getChildFragmentManager());
    }

    // Hides every managed fragment except the one about to be shown
    private void hide(FragmentTransaction fragmentTransaction, Fragment show) {
        List<Fragment> fragments = mFragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                // Compared by identity, so a distinct instance that only looks equal is still
                // passed to hide.
                if (fragment != show) {
                    fragmentTransaction.hide(fragment);
                }
            }
        }
    }

    public void hide(Fragment fragment) {
        // A fragment that was never added is skipped, so no empty transaction is committed.
        if (fragment.isAdded()) {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            fragmentTransaction.hide(fragment);
            // commitAllowingStateLoss still commits after the host has saved its state, at the
            // cost that the change can be lost if that state is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void show(int containerId, Fragment show) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        hide(fragmentTransaction, show);
        if (show.isAdded()) {
            fragmentTransaction.show(show);
        } else {
            fragmentTransaction.add(containerId, show, show.getClass().getSimpleName());
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Only toggles visibility: if the fragment is not added yet, the others are still hidden and
     * nothing is added, so the container shows nothing.
     */
    public void show(Fragment show) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        hide(fragmentTransaction, show);
        if (show.isAdded()) {
            fragmentTransaction.show(show);
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    public <T extends Fragment> boolean show(int containerId, Class<T> show) {
        boolean success = false;
        // Reuses an instance whose runtime class equals the requested one exactly; a subclass
        // instance does not match, and a new one is created instead.
        Fragment fragment = getFragment(show);
        if (fragment == null) {
            try {
                // Needs an accessible no-argument constructor; if it is missing or throws, the
                // trace is printed, fragment stays null and the method returns false without a
                // transaction.
                fragment = show.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (fragment != null) {
                FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            hide(fragmentTransaction, fragment);
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                // The tag is the simple name of the requested class, the same tag that show(int,
                // Fragment) uses.
                fragmentTransaction.add(containerId, fragment, show.getSimpleName());
            }
            fragmentTransaction.commitAllowingStateLoss();
            // True means the transaction was committed, not that it has run yet; commits execute
            // later on the main thread.
            success = true;
        }
        return success;
    }

    public <T extends Fragment> T getFragment(Class<T> clazz) {
        List<Fragment> fragments = mFragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                // Returns the first match in the manager's list order; the unchecked cast holds
                // because the runtime class equals clazz.
                if (fragment.getClass().equals(clazz)) {
                    return (T) fragment;
                }
            }
        }
        return null;
    }

    public <T extends Fragment> T getFragmentById(int id) {
        Fragment fragment = mFragmentManager.findFragmentById(id);
        if (fragment != null) {
            // The cast is unchecked, so asking for the wrong T fails with a ClassCastException
            // where the caller assigns the result.
            return (T) fragment;
        }
        return null;
    }

    public <T extends Fragment> T getFragmentByTag(String tag) {
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            return (T) fragment;
        }
        return null;
    }
}
