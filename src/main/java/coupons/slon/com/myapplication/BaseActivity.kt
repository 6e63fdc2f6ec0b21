/*
 * Base screen that sets a shared layout, uses its toolbar as the action bar, and fills the HTTP
 * client, JSON parser, TinyDB store and OffersNotification fields from the application graph.
 */
package coupons.slon.com.myapplication

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar

import com.beust.klaxon.Parser

import coupons.slon.com.myapplication.dagger2.MyApplication
import coupons.slon.com.myapplication.libs.OffersNotification
import coupons.slon.com.myapplication.libs.TinyDB

import javax.inject.Inject

import okhttp3.OkHttpClient

abstract class BaseActivity : AppCompatActivity() {

    @Inject
    lateinit var okHttpClient: OkHttpClient

    @Inject
    lateinit var jsonParser: Parser

    @Inject
    lateinit var mTinyDB: TinyDB

    @Inject
    lateinit var mOffersNotification: OffersNotification

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // Injection happens last, so subclasses may read these lateinit fields only after
        // super.onCreate returns. Earlier reads throw UninitializedPropertyAccessException.
        MyApplication.graph.inject(this)
    }
}
