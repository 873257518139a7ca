package com.melmebex.taobaoer.utils

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager

class ViewUtils {

    companion object {

        /** The device's IMEI, or null where the phone state may not be read. */
        @SuppressLint("MissingPermission", "HardwareIds")
        fun getIMEI(context: Context?): String? {
            val manager = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? ?: return null
            return try {
                manager.deviceId
            } catch (e: SecurityException) {
                null
            }
        }
    }
}
