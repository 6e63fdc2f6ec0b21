/*
 * Error with an optional resource ID or text; code 404 gives message "404".
 */
package coupons.slon.com.myapplication

class MyException(val messageResID: Int? = null, val msg: String? = null, val code: Int)
    : Exception(code.toString())
