/*
 * Offers the user a choice between closing the dialog and opening the store listing for a package
 * whose id is read from the fragment arguments under "package". Closing dismisses the dialog and
 * then notifies mListener through OnCloseClick. The download button logs an analytics event, opens
 * the store and dismisses, but does not notify the listener.
 */
package com.briberel.gamepass.Fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.facebook.appevents.AppEventsLogger
import com.briberel.gamepass.R

class MigrateUsersDialog: DialogFragment() {

    var mCancelButton: View? = null
    var mDownloadPlugin: View? = null
    /**
     * Optional and set by whoever shows the dialog. It is only called from the cancel button.
     */
    var mListener: OnCloseClick? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val v = inflater.inflate(R.layout.migrate_users_dialog, container, false)

        mCancelButton = v.findViewById(R.id.cancel_action)
        mDownloadPlugin = v.findViewById(R.id.download_plugin)

        mCancelButton!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
                mListener?.onClose()
            }
        })

        mDownloadPlugin!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Arguments must be set before this click, since they are read with a non-null
                // assertion here and in both store intents.
                AppEventsLogger.newLogger(context).logEvent("Conversion: "
                        + arguments!!.getString("package"))

                // open the store app, falling back to the web store page
                try {
                    // The store-app scheme is tried first. If no app can handle it, the catch
                    // opens the same id as a web page, and the finally block dismisses the dialog
                    // in both cases.
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "market://details?id=" + arguments!!.getString("package")
                            )
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {

                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + arguments!!.getString(
                                    "package"
                                )
                            )
                        )
                    )
                }finally {
                    dismiss()
                }

            }
        })

        return v
    }

    /**
     * Callback for the cancel button. It is also used as the listener type in LoadingAdDialog.
     */
    interface OnCloseClick{
        fun onClose()
    }

}
