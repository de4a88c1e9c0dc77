/*
 * Shows a loading layout over a transparent window background that the user cannot cancel by back
 * press or outside tap. The dialog never closes itself, so whoever shows it must dismiss it.
 */
package com.briberel.gamepass.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.briberel.gamepass.R

class LoadingAdDialog: DialogFragment() {

    var mCancelButton: View? = null
    var mDownloadPlugin: View? = null
    var mListener: MigrateUsersDialog.OnCloseClick? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val v = inflater.inflate(R.layout.loading_ad_layout, container, false)

        isCancelable = false
        return v
    }

}
