/*
 * Shows the "mine" screen. onCreateView inflates the layout and hands it to initListen, which
 * registers the fragment itself as the one click listener for all five rows. onClick then routes
 * each tap by view id, either to a toast or to an activity launch. Apart from the binding, nothing
 * is kept between clicks.
 */
package com.fenrizo.ptclock.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.fenrizo.ptclock.R
import com.fenrizo.ptclock.databinding.FragmentMineBinding
import com.fenrizo.ptclock.ui.main.activity.AgreementActivity
import com.fenrizo.ptclock.ui.main.activity.FeedbackActivity
import com.fenrizo.ptclock.ui.main.base.BaseFragment

class MineFragment : BaseFragment(), View.OnClickListener {
    private lateinit var binding: FragmentMineBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMineBinding.inflate(layoutInflater)
        initListen()
        return binding.root
    }

    /**
     * Must run after binding is assigned, because every line reads a row view from it;
     * onCreateView calls it right after inflating.
     */
    fun initListen() {
        binding.rlVersionUpdate.setOnClickListener(this)
        binding.rlPrivacyPolicy.setOnClickListener(this)
        binding.rlUserAgreement.setOnClickListener(this)
        binding.rlFeedback.setOnClickListener(this)
        binding.rlContactUs.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or an id that matches no branch falls through the when and does nothing.
        when (v?.id) {
            R.id.rlVersionUpdate -> {
                // Shows a fixed message only; no version lookup happens here.
                Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show()
            }

            R.id.rlPrivacyPolicy -> {
                openPrivacyPolicy()
            }

            R.id.rlUserAgreement -> {
                openUserAgreement()
            }

            R.id.rlFeedback -> {
                openFeedback()
            }

            R.id.rlContactUs -> {
                openContactUs()
            }
        }
    }

    private fun openFeedback() {
        startActivity(Intent(requireContext(), FeedbackActivity::class.java))
    }

    private fun openUserAgreement() {
        // Returns early when the fragment is detached, so the requireContext call below cannot
        // throw.
        if (context == null) return
        AgreementActivity.startUserAgreement(requireContext())
    }

    private fun openContactUs() {
        // Shows the contact value from string resources as a short toast instead of opening
        // another screen.
        Toast.makeText(requireContext(), getString(R.string.mine_contact_value), Toast.LENGTH_SHORT).show()
    }

    private fun openPrivacyPolicy() {
        if (context == null) return
        AgreementActivity.startPrivacy(requireContext())
    }

}
