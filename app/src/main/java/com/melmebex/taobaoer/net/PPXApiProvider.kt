package com.melmebex.taobaoer.net

/** Holds the Retrofit service of the PPX API, built once by the graph (NetworkModule). */
class PPXApiProvider private constructor(val service: PPXApiService) {

    companion object Factory {
        fun create(service: PPXApiService): PPXApiProvider = PPXApiProvider(service)
    }
}
