package io.nekohasekai.sfa.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.support.adapter.BindViewHolder;

import io.nekohasekai.sfa.R;
import io.nekohasekai.sfa.databinding.ItemServerBinding;
import io.nekohasekai.sfa.model.Server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the server list: the country's flag with the server's name, its delay, and a mark on
 * the selected server. Taps are handled by the list view (RecyclerViewReal), which asks getServer.
 */
public class ServerListAdapter extends RecyclerView.Adapter<BindViewHolder<Server, ItemServerBinding>> {
    private final List<Server> servers = new ArrayList<>();
    private Server selectServer;

    /** Takes a copy of list; the caller notifies the change. */
    public void refresh(List<Server> list) {
        servers.clear();
        servers.addAll(list);
    }

    /** Null marks none, as in automatic choice. */
    public void setSelectServer(Server server) {
        selectServer = server;
        notifyDataSetChanged();
    }

    /** Null for a position outside the list, such as RecyclerView.NO_POSITION. */
    public Server getServer(int position) {
        return position >= 0 && position < servers.size() ? servers.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    @NonNull
    @Override
    public BindViewHolder<Server, ItemServerBinding> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new BindViewHolder<>(ItemServerBinding.inflate(inflater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BindViewHolder<Server, ItemServerBinding> holder, int position) {
        Server server = servers.get(position);
        ItemServerBinding binding = holder.getBinding();
        String name = server.getAlisa_name();
        binding.tvName.setText(flag(server.getCountry()) + (name.isEmpty() ? server.getCountry_name() : name));
        binding.tvTimeOut.setText(String.format(Locale.US, "%d ms", Math.round(server.getTimeOut())));
        // Compared by address, not by equals (host only), since several servers may share one host.
        boolean selected = selectServer != null && server.url().equals(selectServer.url());
        binding.ivSelected.setImageResource(selected ? R.drawable.ic_vpn_choice : R.drawable.ic_vpn_choice_x);
    }

    /** The flag emoji of a two-letter country code followed by a space, or "" for other codes. */
    private static String flag(String country) {
        String code = country.toUpperCase(Locale.US);
        if (!code.matches("[A-Z]{2}")) {
            return "";
        }
        StringBuilder flag = new StringBuilder();
        for (char letter : code.toCharArray()) {
            // Regional indicator symbols A to Z start at U+1F1E6; a pair of them draws the flag.
            flag.appendCodePoint(0x1F1E6 + letter - 'A');
        }
        return flag.append(' ').toString();
    }
}
