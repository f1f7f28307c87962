/*
 * Lists the installed packages that request the INTERNET permission, user apps first and then
 * system apps, each as a row with a label, an icon and a switch, and saves the switch states as
 * the per-app proxy list. onCreate starts the scan on a six-thread pool, and loadInstalledApps
 * filters and orders the packages there. showAppList then builds an Adapter on the UI thread and
 * seeds its set from the saved entries. Each bind queues an InitViewHolder on the same pool to
 * load the label and icon. A user toggle edits the one set shared by the adapter and every
 * ViewHolder, and saves the whole set.
 */
package io.nekohasekai.sfa.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.support.activity.SystemUIActivity;

import io.nekohasekai.sfa.R;
import io.nekohasekai.sfa.database.Settings;
import io.nekohasekai.sfa.databinding.ActivityProxyAppBinding;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

public final class ProxyAppActivity extends SystemUIActivity {

    /**
     * Set in onCreate before the scan is started, so showAppList can always read it when the scan
     * posts back.
     */
    private ActivityProxyAppBinding binding;
    /**
     * Shared by the app scan and by every row's label and icon load. It is shut down in onDestroy.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(6);

    /**
     * Returns the saved entries in their stored order. Entries that are blank once trimmed
     * are skipped, and a repeated entry is kept only at its first position.
     */
    private final List<String> getDisallowProxyApps() {
        List<String> disallowApps = new ArrayList<>();
        for (String packageName : Settings.INSTANCE.getPerAppProxyList()) {
            // The blank test uses the trimmed text, but the entry is stored untrimmed. For
            // example, ["a", " ", "b", "a"] gives ["a", "b"].
            if (!Objects.equals(StringsKt.trim(packageName).toString(), "") && !disallowApps.contains(packageName)) {
                disallowApps.add(packageName);
            }
        }
        return disallowApps;
    }

    /**
     * Handler for the toolbar navigation button. The view argument is not read.
     */
    private static final void closeScreen(ProxyAppActivity activity, View view) {
        activity.finish();
    }

    /**
     * Runs the package queries off the UI thread. The result comes back through runOnUiThread.
     */
    private final void searchApplication() {
        pool.execute(() -> loadInstalledApps(this));
    }

    /**
     * Runs on a pool thread. The first query uses flags 0 and gives the package list and the
     * application flags. The per-package lookup gives the permissions. A package that declares no
     * permissions has a null requestedPermissions and is dropped, as is any package that does not
     * request INTERNET.
     */
    private static final void loadInstalledApps(ProxyAppActivity activity) {
        Context applicationContext = activity.getApplicationContext();
        PackageManager packageManager = applicationContext.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        List<PackageInfo> systemAppList = new ArrayList<>();
        List<PackageInfo> userAppList = new ArrayList<>();
        for (PackageInfo it : packages) {
            // requestedPermissions is read from this second lookup, not from the entry already
            // in the list. A package removed between the two calls is skipped.
            PackageInfo permissionsInfo;
            try {
                permissionsInfo = packageManager.getPackageInfo(it.packageName, PackageManager.GET_PERMISSIONS);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            String[] requestedPermissions = permissionsInfo.requestedPermissions;
            if (requestedPermissions != null) {
                if (ArraysKt.contains(requestedPermissions, "android.permission.INTERNET")) {
                    // Packages with FLAG_SYSTEM in their application flags go to the system
                    // list. All others are user apps, except this app itself.
                    if ((it.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                        String selfPackageName = activity.getApplicationContext().getPackageName();
                        if (!Objects.equals(it.packageName, selfPackageName)) {
                            userAppList.add(it);
                        }
                    } else {
                        systemAppList.add(it);
                    }
                }
            }
        }
        // User apps first, system apps after them
        userAppList.addAll(systemAppList);
        // showAppList touches views, so it must run on the main thread.
        activity.runOnUiThread(() -> showAppList(activity, userAppList));
    }

    /**
     * Builds a new Adapter on each call. The text shows the size of the whole combined list, so 40
     * user apps and 12 system apps give "USE VPN FOR: 52 Apps". The set is filled from the saved
     * entries before the adapter is attached, so the first bind already sees the stored switch
     * states.
     */
    private static final void showAppList(ProxyAppActivity activity, List<PackageInfo> userAppList) {
        TextView textView = activity.binding.tvAppSize;
        String STRING_FORMAT_SELECTEDAPPSSIZE = "USE VPN FOR: %d Apps";
        String format = String.format(STRING_FORMAT_SELECTEDAPPSSIZE, userAppList.size());
        textView.setText(format);
        // Adapter is an inner class, so it needs this activity for the pool and for
        // getPackageManager.
        Adapter adapter = activity.new Adapter(userAppList);
        adapter.getDisallowed().clear();
        adapter.getDisallowed().addAll(activity.getDisallowProxyApps());
        activity.binding.recyclerView.setAdapter(adapter);
    }

    /**
     * The binding must be inflated before the toolbar and list are set up. The scan starts last,
     * so the layout manager is in place when showAppList attaches the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityProxyAppBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        binding.toolbar.setNavigationOnClickListener(view -> closeScreen(this, view));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchApplication();
    }

    @Override
    protected void onDestroy() {
        // The scan and the row loads end with the screen.
        pool.shutdownNow();
        super.onDestroy();
    }

    /**
     * Holds the app list and the names of the packages whose switch is off. The same set instance
     * goes to every ViewHolder it creates, so a toggle in any row changes the set that bind reads.
     */
    public final class Adapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Kept by reference. setList only swaps it, so the caller must notify the RecyclerView
         * itself.
         */
        private List<PackageInfo> list;
        /**
         * Insertion order is kept, so the saved list follows the order in which entries were
         * added. Adding a name twice keeps one copy.
         */
        private final Set<String> disallowed = new LinkedHashSet<>();

        public Adapter(List<PackageInfo> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            PackageInfo info = list.get(position);
            // Set first, so the switch listener credits any later user change to this package.
            holder.setCurrentInfo(info);

            // Marks the package this holder now shows. InitViewHolder compares against it after
            // loading.
            holder.itemView.setTag(info.packageName);

            PackageManager packageManager = ProxyAppActivity.this.getPackageManager();
            // The name and icon are set only when this task posts back to the UI thread.
            pool.execute(new InitViewHolder(holder, packageManager, info));

            // A non-null tag makes the switch listener ignore this programmatic change
            holder.getBtnSwitch().setTag(new Object());
            // Checked means the package is not in the set.
            holder.getBtnSwitch().setChecked(!disallowed.contains(info.packageName));
            // Cleared again so that later user taps reach the set.
            holder.getBtnSwitch().setTag(null);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_app, parent, false);
            // Every holder gets the adapter's own set, not a copy.
            return new ViewHolder(view, this.disallowed);
        }

        /**
         * Returns the live set. showAppList clears and fills it directly.
         */
        public final Set<String> getDisallowed() {
            return this.disallowed;
        }

        public final List<PackageInfo> getList() {
            return this.list;
        }

        public final void setList(List<PackageInfo> list) {
            this.list = list;
        }
    }

    /**
     * Loads one row's label and icon on a pool thread, then posts them to the row's view.
     */
    public static final class InitViewHolder implements Runnable {
        private ViewHolder holder;
        private PackageManager pm;
        private PackageInfo info;

        public InitViewHolder(ViewHolder holder, PackageManager pm, PackageInfo info) {
            this.holder = holder;
            this.pm = pm;
            this.info = info;
        }

        private static void applyAppInfo(InitViewHolder task, CharSequence name, Drawable icon) {
            postAppInfo(task, name, icon);
        }

        @Override
        public void run() {
            // Captured from this task's package, for the tag check after the slow loads.
            String packageName = this.info.packageName;
            CharSequence name = this.info.applicationInfo.loadLabel(pm);
            Drawable icon = this.info.applicationInfo.loadIcon(pm);
            // Skip if the holder has been rebound to another package meanwhile
            if (Objects.equals(this.holder.itemView.getTag(), packageName)) {
                // The posted code runs on the UI thread and does not check the tag again.
                this.holder.itemView.post(() -> applyAppInfo(this, name, icon));
            }
        }

        /**
         * Runs on the UI thread through the post in run.
         */
        private static final void postAppInfo(InitViewHolder task, CharSequence name, Drawable icon) {
            task.holder.getTvName().setText(name);
            task.holder.getIvIcon().setImageDrawable(icon);
        }
    }

    /**
     * The listeners are wired once, at creation. info changes on each bind while the views and the
     * set stay fixed.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivIcon;
        private final TextView tvName;
        private final SwitchCompat btnSwitch;
        /**
         * Null until the first bind. While it is null, a switch change updates no entry but still
         * saves the set.
         */
        private PackageInfo info;

        public ViewHolder(View view, Set<String> disallowed) {
            super(view);
            this.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            this.tvName = (TextView) view.findViewById(R.id.tv_name);
            this.btnSwitch = (SwitchCompat) view.findViewById(R.id.btn_switch);
            // A tap anywhere on the row flips the switch, which in turn fires the check listener
            // below.
            view.setOnClickListener(v -> toggleSwitch(this, v));
            this.btnSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(this, disallowed, buttonView, isChecked));
        }

        private static final void toggleCheckedState(ViewHolder holder, View view) {
            holder.btnSwitch.setChecked(!holder.btnSwitch.isChecked());
        }

        /**
         * Skips changes made while the switch carries a tag, as in bind. Otherwise checking
         * removes the package from the set and unchecking adds it. For example, unchecking package
         * P adds P, and checking it again removes P.
         */
        private static final void onCheckedChanged(ViewHolder holder, Set<String> disallowed, CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getTag() != null) {
                return;
            }
            PackageInfo packageInfo = holder.info;
            if (packageInfo != null) {
                String packageName = packageInfo.packageName;
                if (isChecked) {
                    disallowed.remove(packageName);
                } else {
                    Objects.requireNonNull(packageName);
                    disallowed.add(packageName);
                }
            }
            // The whole set is written on every user change, so storage matches the set after each
            // toggle.
            Settings.INSTANCE.setPerAppProxyList(disallowed);
        }

        private static void toggleSwitch(ViewHolder holder, View view) {
            toggleCheckedState(holder, view);
        }

        public final SwitchCompat getBtnSwitch() {
            return btnSwitch;
        }

        public final PackageInfo getInfo() {
            return info;
        }

        public final ImageView getIvIcon() {
            return ivIcon;
        }

        public final TextView getTvName() {
            return tvName;
        }

        /**
         * Same assignment as setInfo. Bind uses this one.
         */
        public final void setCurrentInfo(PackageInfo packageInfo) {
            info = packageInfo;
        }

        public final void setInfo(PackageInfo packageInfo) {
            info = packageInfo;
        }
    }
}
