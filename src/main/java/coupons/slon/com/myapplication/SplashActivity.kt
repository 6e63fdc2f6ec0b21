/*
 * Entry screen that forwards at once to MainActivity and finishes itself. It passes force_load as
 * true only when started with a from_push extra.
 */
package coupons.slon.com.myapplication

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.yandex.metrica.YandexMetrica

class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Перевірка на наявність екстра параметра. Цей параметр буде лише при кліку на пуш повідомленні
        val intent = Intent(this, MainActivity::class.java)

        // Any non-null string counts, even an empty one. The open from a push is also reported to
        // YandexMetrica.
        if (this.intent.getStringExtra("from_push") != null) {
            YandexMetrica.reportEvent("from_push", "{\"status\" : \"true\"}")

            intent.putExtra("force_load", true)
        } else {
            intent.putExtra("force_load", false)
        }

        startActivity(intent)
        finish()
    }
}
