/*
 * Turns a string into its MD5 digest, written as 32 lowercase hex characters. Callers go through
 * the companion's encipher, which makes a new Md5 and passes the text to encryption through a
 * private wrapper.
 */
package com.melmebex.taobaoer.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Md5加密
 * 通过 Md5.encipher(String s) 调用
 */
class Md5 {

    /**
     * 数据加密
     */
    private fun encipherString(s: String): String {
        return encryption(s)
    }

    fun encryption(plain: String): String {
        var re_md5 = ""
        try {
            var messageDigest = MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray uses UTF-8, so the hash is that of the UTF-8 bytes.
            messageDigest.update(plain.toByteArray())
            var digest = messageDigest.digest()

            // 32位
            var buf = StringBuffer("")
            for (offset in 0 until digest.size) {
                var i = digest[offset].toInt()
                // Bytes are signed; adding 256 maps -1 to 255, which prints as "ff".
                if (i < 0) {
                    i += 256
                }
                // Values below 16 get a leading zero, so 10 becomes "0a" and every byte gives two
                // characters.
                if (i < 16) {
                    buf.append("0")
                }
                buf.append(Integer.toHexString(i))
            }
            re_md5 = buf.toString()

        } catch (e: NoSuchAlgorithmException) {
            // If MD5 is unavailable, the method returns the empty string.
            e.printStackTrace()
        }

        return re_md5
    }

    companion object {
        /**
         * 用到的方法就是传入需要加密的字符串
         */
        fun encipher(s: String?): String {
            val md5 = Md5()
            // A null argument throws NullPointerException here.
            return md5.encipherString(s!!)
        }
    }
}
