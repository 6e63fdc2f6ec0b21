/*
 * Base for models: holds one OkHttp call and an attach/detach contract.
 */
package coupons.slon.com.myapplication.models

import okhttp3.Call

abstract class BaseModel {
    var httpCall: Call? = null

    interface Main {
        fun <T> attach(presenter: T)
        fun deattach()
    }
}
