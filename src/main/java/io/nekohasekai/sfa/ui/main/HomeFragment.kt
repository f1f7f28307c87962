/*
 * Runs the home screen of the VPN client: the connect button starts or stops the service, and the
 * label and a loading dialog follow MainActivity's serviceStatus LiveData. When the status becomes
 * Started, the StatusClient stream is connected and traffic rates are written to the speed labels
 * until the view is destroyed. The server-list activity returns its choice through request code
 * 1000, and that choice is written into DataCenter and Settings. A banner ad is filled straight
 * away if it is already loaded, or later from EVENT_AD, which is received from attach to detach.
 */
package io.nekohasekai.sfa.ui.main

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras

import com.android.ads.ADCenter
import com.android.ads.AdData
import com.android.support.browser.WebBrowserActivity
import com.android.support.eventbus.EventBus
import com.android.support.utils.ScreenUtil

import io.nekohasekai.libbox.Libbox
import io.nekohasekai.libbox.StatusMessage
import io.nekohasekai.sfa.Application
import io.nekohasekai.sfa.R
import io.nekohasekai.sfa.bg.BoxService
import io.nekohasekai.sfa.constant.Status
import io.nekohasekai.sfa.database.Settings
import io.nekohasekai.sfa.databinding.FragmentHomeBinding
import io.nekohasekai.sfa.ktx.LoadingDialog
import io.nekohasekai.sfa.model.Server
import io.nekohasekai.sfa.ui.ConnectStatusActivity
import io.nekohasekai.sfa.ui.MainActivity
import io.nekohasekai.sfa.ui.ProxyAppActivity
import io.nekohasekai.sfa.ui.ServerListActivity
import io.nekohasekai.sfa.utils.CommandClient
import io.nekohasekai.sfa.utils.DataCenter

import java.net.NetworkInterface

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeFragment : Fragment(), EventBus.OnEventListener {
    private lateinit var binding: FragmentHomeBinding

    private fun mainActivity(): MainActivity? {
        return super.getActivity() as MainActivity?
    }

    /**
     * Created on first use, either the first dismiss from the status observer or the first show on
     * connect; requireActivity means this must happen only while the fragment is attached.
     */
    val loading by lazy { LoadingDialog(requireActivity()) }

    /**
     * Records whether a VPN interface was already up when the view was created, so that reopening
     * the screen over a running tunnel does not open the status screen again.
     */
    private var started = false

    private fun getVersion(): String {
        val pManager: PackageManager = requireActivity().packageManager
        val pInfo: PackageInfo = pManager.getPackageInfo(requireActivity().packageName, 0)

        // A package with no versionName gives an empty string, so the drawer header then reads
        // "version: ".
        return pInfo.versionName ?: ""
    }

    /**
     * Receives the Status command stream; it only reacts to status updates and does nothing on
     * connect or disconnect.
     */
    inner class StatusClient : CommandClient.Handler {

        override fun onConnected() {
        }

        override fun onDisconnected() {
        }

        override fun updateStatus(status: StatusMessage) {
            // Switches to the main dispatcher because the update writes to views in the binding.
            lifecycleScope.launch(Dispatchers.Main) {
                // When traffic data is not available, the update is skipped and the labels keep
                // the last values shown.
                if (!status.trafficAvailable) {
                    return@launch
                }

                val upBytes: Long = status.uplink
                val downBytes: Long = status.downlink

                val connectionsIn = status.connectionsIn.toString()
                val connectionsOut = status.connectionsOut.toString()
                // formatBytes turns the raw byte count into readable text, and the "/s" suffix
                // makes it a per-second rate.
                val upSpeed = "${Libbox.formatBytes(upBytes)}/s"
                val downSpeed = "${Libbox.formatBytes(downBytes)}/s"
                val upTotal = Libbox.formatBytes(status.uplinkTotal)
                val downTotal = Libbox.formatBytes(status.downlinkTotal)

                binding.tvRx.text = upSpeed
                binding.tvTx.text = downSpeed
            }
        }
    }

    /**
     * Built when the fragment is constructed and tied to the fragment's lifecycleScope; it is
     * connected on each Started status and disconnected in onDestroyView.
     */
    private val statusClient = CommandClient(this.lifecycleScope, CommandClient.ConnectionType.Status, StatusClient())

    /**
     * Returns no extras, so view-model factories do not receive the default entries such as the
     * fragment arguments.
     */
    override fun getDefaultViewModelCreationExtras(): CreationExtras {
        return CreationExtras . Empty
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1000 is the request code used by openServerList; resultCode is not checked, and a null
        // intent leaves the selection unchanged.
        if (requestCode == 1000) {
            if (data != null) {
                // A missing "auto" extra defaults to true. For example, auto=false with a server
                // chooses that server, and auto=false with no server extra sets the selection to
                // null.
                val auto = data.getBooleanExtra("auto", true)
                val selectServer = data.getParcelableExtra<Server>("server")

                if (auto) {
                    DataCenter.getInstance().selectServer =
                        DataCenter.getInstance().getCurrentFastestServer()
                } else {
                    DataCenter.getInstance().selectServer = selectServer
                }
                // Saves the auto/manual choice so it is known to the rest of the app.
                Settings.autoSelectServer = auto
            }


        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered under EVENT_AD from attach to detach, which outlasts the view. onDetach
        // unregisters with the same code.
        EventBus.getDefault().register(this, ADCenter.EVENT_AD)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Disconnects before the view goes away, because updateStatus writes into the binding.
        statusClient.disconnect()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Uses the same event code as the registration in onAttach.
        EventBus.getDefault().unregister(this, ADCenter.EVENT_AD)
    }

    override fun onEvent(eventCode: Int, data: Any?) {
        // Events whose data is not AdData are ignored.
        if (data is  AdData) {
            ADCenter.fillBanner(binding.layoutAdContainer, listOf(data))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without a host activity, none of the wiring below is done.
        val mainActivity = mainActivity() ?: return
        val drawerToggle = ActionBarDrawerToggle(
            requireActivity(), binding.drawer, binding.toolbar,
            R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        binding.drawer.addDrawerListener(drawerToggle)
        drawerToggle.syncState()

        ScreenUtil.setStatusBarHeightToPadding(binding.toolbar)
        initMenu()

        binding.btnConnect.setOnClickListener { onConnectClick(mainActivity, this, it) }

        started = isDeviceVPNActive()

        // Sets the label from the current status; any other status leaves the text from the
        // layout.
        when (mainActivity.serviceStatus.value) {
            Status.Stopped -> {
                binding.btnConnect.setText(R.string.start)
            }
            Status.Started -> {
                binding.btnConnect.setText(R.string.stop)
            }
            else -> {}
        }
        mainActivity.serviceStatus.observe(viewLifecycleOwner) {
            when (it) {
                Status.Stopped -> {
                    // A connect that failed ends here too: closes the dialog opened by onConnectClick.
                    loading.dismiss()
                    binding.btnConnect.setText(R.string.start)
                }
                Status.Started -> {
                    loading.dismiss()
                    // Starts the traffic stream each time the service reports Started.
                    statusClient.connect()
                    binding.btnConnect.setText(R.string.stop)
                    // Only show the status screen when the VPN was not already up at view creation
                    if (!started) {
                        ConnectStatusActivity.start(mainActivity)
                    }
                }
                else -> {}
            }
        }

        binding.btnChangeServer.setOnClickListener { openServerList(this, it) }
        binding.btnProxyApp.setOnClickListener { openProxyApp(this, it) }

        // If the local server data has a loaded banner, it is shown now; otherwise a load is
        // requested, and onEvent fills the container when an AdData event arrives.
        val serverData = DataCenter.getInstance().getLocalServerData()
        val bannerAD = serverData?.bannerAD
        if (ADCenter.isLoaded(bannerAD)) {
            ADCenter.fillBanner(binding.layoutAdContainer, bannerAD)
        } else {
            ADCenter.loadAd(bannerAD)
        }

    }

    private fun initMenu() {
        val version = getVersion()
        // The version label is found in the first header view of the navigation drawer.
        val ver = binding.navView.getHeaderView(0).findViewById<TextView>(R.id.tv_version)
        ver.text = "version: $version"
        binding.navView.setNavigationItemSelectedListener { onNavigationItemSelected(this, it) }
    }

    companion object {
        // Any VPN (tun* or ppp0 interface) that is up and has addresses counts as active
        fun isDeviceVPNActive(): Boolean = try {
            val interfaceList = NetworkInterface.getNetworkInterfaces()
            // A null enumeration counts as no VPN.
            if (interfaceList != null) {
                interfaceList.toList().find {
                    it.isUp && it.interfaceAddresses.size != 0 && (it.name.startsWith("tun") || "ppp0" == it.name)
                } != null
            } else
                false
        } catch (e: Throwable) {
            // Any failure while reading the interfaces is printed and treated as no VPN.
            e.printStackTrace(); false
        }

        /**
         * Companion helpers take the fragment explicitly because they have no instance; the result
         * comes back to onActivityResult under code 1000.
         */
        private fun openServerList(fragment: HomeFragment, view: View) {
            val intent = Intent(fragment.requireContext(), ServerListActivity::class.java)
            fragment.startActivityForResult(intent, 1000)
        }

        private fun openProxyApp(fragment: HomeFragment, view: View) {
            fragment.startActivity(Intent(fragment.requireContext(), ProxyAppActivity::class.java))
        }

        /**
         * Stopped starts a connection only if local server data exists; without it, the tap does
         * nothing. Started stops the service. Any other status, such as a transition in progress,
         * ignores the tap.
         */
        private fun onConnectClick(
            mainActivity: MainActivity,
            fragment: HomeFragment,
            view: View,
        ) {
            when (mainActivity.serviceStatus.value) {
                Status.Stopped -> {
                    val serverData =
                        DataCenter.getInstance().getLocalServerData() ?: return
                    ADCenter.preloadAd(serverData.bannerAD)
                    // The dialog stays up until the status observer sees Started or Stopped.
                    fragment.loading.show()
                    mainActivity.startService()
                }
                Status.Started -> BoxService.stop()
                else -> {}
            }
        }

        /**
         * Returns true for every item, including ids that match no branch, so each selection
         * counts as handled.
         */
        private fun onNavigationItemSelected(fragment: HomeFragment, item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.nav_share -> {
                    // Sends plain text through a system chooser so the user picks the app to share
                    // with.
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.example.app"
                    )
                    intent.type = "text/plain"
                    fragment.startActivity(
                        Intent.createChooser(
                            intent,
                            fragment.resources.getText(R.string.share_this_app)
                        )
                    )
                }

                R.id.nav_help -> {
                    // Help and terms open pages bundled in the app assets, while the privacy
                    // policy opens a remote page.
                    WebBrowserActivity.open(
                        "file:///android_asset/faq.html",
                        "Help"
                    )
                }

                R.id.nav_terms_service -> {
                    WebBrowserActivity.open("file:///android_asset/ts.html", "Terms of service")
                }

                R.id.nav_privacy_policy -> {
                    WebBrowserActivity.open(
                        "https://site.example/privacy-policy.html", "Privacy policy"
                    )
                }

                // Feedback and contact both open the same email action.
                R.id.nav_feedback, R.id.nav_contact -> {
                    Application.sendEmail()
                }

                R.id.nav_rate -> {
                    Application.toGooglePlay()
                }
            }
            return true
        }
    }
}
