/*
 * Shows the servers DataCenter has available, with pull-to-refresh and a refresh button, and
 * returns the user's choice through the activity result. Tapping a row stores that server in
 * DataCenter and returns it with "auto" false. The optimal button returns only "auto" true.
 * request asks DataCenter for new servers with an empty callback. The answer arrives as an
 * EventBus event, which is registered between onStart and onStop. onEvent stops the spinner and
 * reloads the list on a zero payload, and the flipper moves to child 1 once a list is shown.
 */
package io.nekohasekai.sfa.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.support.activity.SystemUIActivity;
import com.android.support.eventbus.EventBus;

import io.nekohasekai.sfa.R;
import io.nekohasekai.sfa.database.Settings;
import io.nekohasekai.sfa.ktx.RecyclerViewReal;
import io.nekohasekai.sfa.model.Server;
import io.nekohasekai.sfa.ui.adapters.ServerListAdapter;
import io.nekohasekai.sfa.utils.DataCenter;

import java.util.List;

public class ServerListActivity extends SystemUIActivity implements View.OnClickListener, RecyclerViewReal.OnItemClickListener, EventBus.OnEventListener {
    private ServerListAdapter adapter;
    private ViewFlipper flipper;
    /**
     * Read from Settings in onCreate. When true, initViews clears mSelectServer so that no row is
     * marked.
     */
    private boolean isAuto;
    private Server mSelectServer;
    /**
     * Its refreshing state also tells onClick whether a refresh is already running.
     */
    private SwipeRefreshLayout refresh_layout;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_list);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        // Both values are read before initViews, which uses them.
        this.mSelectServer = DataCenter.getInstance().getSelectServer();
        this.isAuto = Settings.INSTANCE.getAutoSelectServer();
        initViews();
    }

    /**
     * The callback does nothing. Completion is handled in onEvent through EVENT_SERVERS_UPDATED.
     */
    private void request() {
        DataCenter.getInstance().updateServers(new Runnable() {
            public void run() {
            }
        });
    }

    private void initViews() {
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ServerListActivity.this.finish();
            }
        });
        this.flipper = (ViewFlipper) findViewById(R.id.view_flipper);
        SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ServerListActivity.this.request();
            }
        };
        this.refresh_layout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        this.refresh_layout.setOnRefreshListener(refreshListener);
        RecyclerViewReal recyclerViewReal = (RecyclerViewReal) findViewById(R.id.recycler_view);
        recyclerViewReal.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        DividerItemDecoration divider = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        // A half-dp black line. At density 2.0 it is 2.0 × 0.5 + 0.5 = 1.5, which becomes 1 px. At
        // density 3.0 it is 2.0, which becomes 2 px.
        Drawable lineDrawable = getLineDrawable(0.5f);
        if (lineDrawable != null) {
            divider.setDrawable(lineDrawable);
            recyclerViewReal.addItemDecoration(divider);
            recyclerViewReal.setOnItemClickListener(this);
            this.adapter = new ServerListAdapter();
            findViewById(R.id.btn_refresh).setOnClickListener(this);
            findViewById(R.id.btn_optimal).setOnClickListener(this);
            ImageView check_view = (ImageView) findViewById(R.id.iv_selected);
            // Auto mode shows ic_vpn_choice in the check view. Otherwise it shows ic_vpn_choice_x.
            if (this.isAuto) {
                this.mSelectServer = null;
                check_view.setImageResource(R.drawable.ic_vpn_choice);
            } else {
                check_view.setImageResource(R.drawable.ic_vpn_choice_x);
            }
            List<Server> list = DataCenter.getInstance().getCurrentAvailableServerList();
            // With no cached servers, the fetch starts without the spinner, and the flipper stays
            // on its first child until onEvent finds servers. With a cached list, it is shown at
            // once on child 1 while a fresh fetch runs under the spinner.
            if (list.isEmpty()) {
                request();
            } else {
                this.adapter.refresh(list);
                this.flipper.setDisplayedChild(1);
                this.refresh_layout.setRefreshing(true);
                request();
            }
            // Called after the list is loaded and before attaching. It is null in auto mode.
            this.adapter.setSelectServer(this.mSelectServer);
            recyclerViewReal.setAdapter(this.adapter);
            return;
        }
        throw new IllegalArgumentException("Drawable cannot be null.");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop. The id must match the one onEvent
        // checks.
        EventBus.getDefault().register(this, DataCenter.EVENT_SERVERS_UPDATED);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this, DataCenter.EVENT_SERVERS_UPDATED);
        super.onStop();
    }

    @Override
    public void onItemClick(View view, int pos) {
        Server server = this.adapter.getServer(pos);
        if (server != null) {
            DataCenter.getInstance().setSelectServer(server);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("server", server);
            resultIntent.putExtra("auto", false);
            // The chosen server is stored in DataCenter and also returned in the intent.
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void onItemLongClick(View view, int pos) {
    }

    private Drawable getLineDrawable(float dp) {
        // Adding 0.5 before the int cast in getIntrinsicHeight rounds to the nearest pixel.
        final float lineWidth = (getResources().getDisplayMetrics().density * dp) + 0.5f;
        return new ColorDrawable(Color.BLACK) {
            @Override
            public int getIntrinsicHeight() {
                // DividerItemDecoration draws a vertical list's divider at this height.
                return (int) lineWidth;
            }
        };
    }

    @Override
    public void onEvent(int eventIdentifier, Object object) {
        if (eventIdentifier != DataCenter.EVENT_SERVERS_UPDATED) {
            return;
        }
        // Any result ends the refresh, so that it can be asked again. Only an Integer 0 payload
        // reloads the list. An empty list only shows a toast.
        this.refresh_layout.setRefreshing(false);
        if (object instanceof Integer && ((Integer) object).intValue() == 0) {
            List<Server> list = DataCenter.getInstance().getCurrentAvailableServerList();
            if (!list.isEmpty()) {
                this.adapter.refresh(list);
                // Redraws every row after the adapter has the new list.
                this.adapter.notifyDataSetChanged();
                this.flipper.setDisplayedChild(1);
            } else {
                Toast.makeText(this, "not found servers!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.btn_optimal) {
            // A tap is ignored while a refresh runs.
            if (id == R.id.btn_refresh && !this.refresh_layout.isRefreshing()) {
                this.refresh_layout.setRefreshing(true);
                request();
            }
        } else {
            Intent data = new Intent();
            data.putExtra("auto", true);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
