/*
 * Checks and requests Android runtime permissions for a fixed list of three (write storage, read
 * storage, phone state) or for any single permission name. The check members only read grant
 * state. The request methods start the system dialog and return at once, so the user's answer
 * comes later through the Activity's onRequestPermissionsResult. The stored Context must be an
 * Activity before any request method runs, or the cast throws.
 */
package com.melmebex.taobaoer.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import java.util.ArrayList

class PermissionUtil(private val activity: Context) {

    private val permissionList: MutableList<String> = ArrayList()
    val permissionSize: Int
        get() = permissionList.size

    init {
        // The order is write storage, read storage, then phone state, and requests pass them in
        // this order.
        permissionList.add(PERMISSIONS_STORAGE[1])
        permissionList.add(PERMISSIONS_STORAGE[0])
        permissionList.add(Manifest.permission.READ_PHONE_STATE)
    }

    val isAllPermission: Boolean
        get() {
            // The return false inside forEach leaves the getter itself, so checking stops at the
            // first permission not granted.
            permissionList.forEach { value ->
                if (ContextCompat.checkSelfPermission(activity, value) != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }

            return true
        }

    /**
     * Nothing is requested when every listed permission is already granted.
     */
    fun setAllPermission() {
        val count = permissionList.size
        for (i in 0..(count - 1))
            if (ContextCompat.checkSelfPermission(activity, permissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity as Activity, permissionList.toTypedArray(), REQUESTCODE)
            }
    }

    /**
     * True means already granted; false means a request was just started under REQUESTCODE.
     */
    fun setPermission(strPermission: String): Boolean {
        if (ActivityCompat.checkSelfPermission(activity, strPermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity as Activity, arrayOf(strPermission), REQUESTCODE)
            return false
        }
        return true
    }

    /**
     * The caller's own request code lets onRequestPermissionsResult tell this request apart from
     * those sent under REQUESTCODE.
     */
    fun setSDCardPermission(strPermission: String, requestCode: Int): Boolean {
        if (ActivityCompat.checkSelfPermission(activity, strPermission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity as Activity, arrayOf(strPermission), requestCode)
            return false
        }
        return true
    }

    fun isSetPermission(permission: String): Boolean {
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun isSinglePermission(per: String): Boolean {
        val permission = ContextCompat.checkSelfPermission(activity, per)
        return permission == PackageManager.PERMISSION_GRANTED
    }

    companion object {
        /**
         * Shared by setAllPermission and setPermission.
         */
        val REQUESTCODE = 100

        private val PERMISSIONS_STORAGE = arrayOf(

                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
