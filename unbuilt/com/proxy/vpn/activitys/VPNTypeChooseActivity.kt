/*
 * Lets the user pick the VPN protocol type. The layout of the stored type has its second child
 * made visible as the selection marker. A click stores the matching index (0 auto, 1 IKEv2, 2 TCP,
 * 3 UDP), returns RESULT_OK and closes the screen.
 */
package com.proxy.vpn.activitys

import android.os.Bundle
import android.view.View

import com.proxy.vpn.d.VpnHelper

import free.vpn.proxy.unblock.svd.R

import kotlinx.android.synthetic.main.activity_vpn_type_choose.*

class VPNTypeChooseActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vpn_type_choose)
        toolbar.setNavigationOnClickListener { finish() }
        type_auto.setOnClickListener(this)
        type_tcp.setOnClickListener(this)
        type_udp.setOnClickListener(this)
        type_ikev2.setOnClickListener(this)
        selectCurrentType()
    }

    private fun selectCurrentType() {
        // An unknown stored value is shown as auto.
        val layout = when(VpnHelper.getVpnType()) {
            0 -> type_auto
            1 -> type_ikev2
            2 -> type_tcp
            3 -> type_udp
            else -> type_auto
        }
        // Only the current type's marker is shown; the other layouts keep their markers as the
        // layout file sets them.
        layout.getChildAt(1).visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        val index = when (v) {
            type_auto -> 0
            type_tcp -> 2
            type_udp -> 3
            type_ikev2 -> 1
            else -> 0
        }
        VpnHelper.saveVpnType(index)
        setResult(RESULT_OK)
        finish()
    }

}
