/*
 * Converts between Files and shareable Uris, using a FileProvider content Uri from Android N on
 * and a plain file Uri before that. getFileFromUri reverses a provider Uri: it reads the path tag
 * that follows the authority and maps it to the matching app or storage directory. The tags mirror
 * the element names of a FileProvider paths config.
 */
package com.melmebex.taobaoer.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import java.io.File
import java.net.URI

object UriUtil {
    private val TAG_ROOT_PATH = "root_path" // /
    private val TAG_FILES_PATH = "files_path" //getFilesDir()
    private val TAG_CACHE_PATH = "cache_path" //getCacheDir()
    private val TAG_EXTERNAL = "external_path" // getExternalStorageDirectory()
    private val TAG_EXTERNAL_FILES = "external_files_path" //getExternalFilesDirs()
    private val TAG_EXTERNAL_CACHE = "external_cache_path" //getExternalCacheDirs()
    private val TAG_EXTERNAL_MEDIA = "external_media_path" //getExternalMediaDirs()

    fun getUriForFile(context: Context?, file: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .fileProvider, which must match the authority
            // declared for the provider in the manifest.
            FileProvider.getUriForFile(context!!,
                    context.packageName + ".fileProvider", file)
        } else {
            Uri.fromFile(file)
        }
    }

    fun getFileFromUri(context: Context, uri: Uri, providerName: String): File? {
        var file: File? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Decoding first turns percent-escaped characters in the file path back into the real
            // names.
            val path = Uri.decode(uri.toString())
            val pre = "${context.packageName}.$providerName/"
            val index = path.indexOf(pre, 0, false) + pre.length
            val endIndex = path.indexOf("/", index, false)

            val prefix = path.substring(index, endIndex)
            val fileDir = path.substring(endIndex, path.length)

            var dir: File? = null
            if (TAG_ROOT_PATH == prefix) { // /
                dir = File("/")
            } else if (TAG_FILES_PATH == prefix) { //getFilesDir()
                dir = context.filesDir
            } else if (TAG_CACHE_PATH == prefix) { //getCacheDir()
                dir = context.cacheDir
            } else if (TAG_EXTERNAL == prefix) { // getExternalStorageDirectory()
                dir = Environment.getExternalStorageDirectory()
            } else if (TAG_EXTERNAL_FILES == prefix) { //getExternalFilesDirs()
                // Only the first entry, the primary storage volume, is used; an empty array leaves
                // dir null.
                val externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null)
                if (externalFilesDirs.isNotEmpty()) {
                    dir = externalFilesDirs[0]
                }
            } else if (TAG_EXTERNAL_CACHE == prefix) { //getExternalCacheDirs()
                val externalCacheDirs = ContextCompat.getExternalCacheDirs(context)
                if (externalCacheDirs.isNotEmpty()) {
                    dir = externalCacheDirs[0]
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && TAG_EXTERNAL_MEDIA == prefix) { //getExternalMediaDirs()
                val externalMediaDirs = context.externalMediaDirs

                if (externalMediaDirs.isNotEmpty()) {
                    dir = externalMediaDirs[0]
                }
            }
            // An unrecognised tag, or a directory lookup that found nothing, leaves dir null, and
            // the method then returns null.
            if (dir != null) {
                val fileName = dir.absolutePath + fileDir
                file = File(fileName)
            }
        } else {
            // Before N the Uri is expected to be a file: Uri, which java.net.URI turns straight
            // into a File.
            file = File(URI(uri.toString()))
        }
        return file
    }


}
